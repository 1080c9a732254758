package com.fenteno.web.services.sip

import android.gov.nist.core.StackLogger

import java.util.Properties

/**
 * StackLogger that discards everything, so the SIP stack itself writes no log. SIP traffic is
 * logged by the message channel instead.
 */
class SipStackLogger : StackLogger
{
    private val TAG = "SipStackLogger"
    override fun disableLogging()
    {
        //No implementation needed
    }

    override fun enableLogging()
    {
        //No implementation needed
    }

    // Nothing is ever written, so the count stays zero.
    override fun getLineCount(): Int
    {
        //No implementation needed
        return 0
    }

    // Both overloads report logging as off for every level, so the stack treats each log call as
    // disabled.
    override fun isLoggingEnabled(): Boolean
    {
        //No implementation needed
        return false
    }

    override fun isLoggingEnabled(logLevel: Int): Boolean
    {
        //No implementation needed
        return false
    }

    override fun logDebug(message: String?)
    {
        //No implementation needed
    }

    override fun logDebug(message: String?, exception: Exception?)
    {
        //No implementation needed
    }

    override fun logError(message: String?)
    {
        //No implementation needed
    }

    override fun logError(message: String?, exception: Exception?)
    {
        //No implementation needed
    }

    override fun logException(e: Throwable?)
    {
        //No implementation needed
    }

    override fun logFatalError(message: String?)
    {
        //No implementation needed
    }

    override fun logInfo(message: String?)
    {
        //No implementation needed
    }

    override fun logStackTrace()
    {
        //No implementation needed
    }

    override fun logStackTrace(i1: Int)
    {
        //No implementation needed
    }

    override fun logTrace(message: String?)
    {
        //No implementation needed
    }

    override fun logWarning(message: String?)
    {
        //No implementation needed
    }

    override fun setBuildTimeStamp(timestamp: String?)
    {
        //No implementation needed
    }

    override fun setStackProperties(properties: Properties?)
    {
        //No implementation needed
    }

    override fun getLoggerName(): String = TAG
}
