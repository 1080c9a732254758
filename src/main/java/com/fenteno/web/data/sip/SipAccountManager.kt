/*
 * Answers JAIN-SIP authentication requests with one fixed username and password, building new
 * credentials for whichever realm each request names.
 */
package com.fenteno.web.data.sip

import android.gov.nist.javax.sip.clientauthutils.AccountManager
import android.gov.nist.javax.sip.clientauthutils.UserCredentials
import android.javax.sip.ClientTransaction

class SipAccountManager(private val userName: String, private val password: String) : AccountManager {

    override fun getCredentials(clientTransaction: ClientTransaction, realm: String): UserCredentials = SipUserCredentials(userName, password, realm)

}
