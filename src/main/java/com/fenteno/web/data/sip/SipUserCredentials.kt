package com.fenteno.web.data.sip

import android.gov.nist.javax.sip.clientauthutils.UserCredentials

/**
 * The account name, password and realm that SipAccountManager answers a SIP challenge with.
 */
class SipUserCredentials(
    private val userName: String,
    private val password: String,
    private val sipDomain: String
) : UserCredentials {
    override fun getUserName(): String = userName

    override fun getPassword(): String = password

    override fun getSipDomain(): String = sipDomain
}
