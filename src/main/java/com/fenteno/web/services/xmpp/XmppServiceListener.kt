package com.fenteno.web.services.xmpp

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.data.xmpp.presences.FentenoPresence
import kotlinx.coroutines.Job

interface XmppServiceListener {
    /** Server close the connection. */
    fun onConnectionClosed()

    /** When we have problems connected to the server. */
    suspend fun onConnectionClosedOnError(error: Throwable)

    /** New [FentenoXmppExt] received. */
    fun onMessage(message: FentenoXmppExt): Job

    /**
     * Like onMessage, this returns the Job of the work it starts, so the caller can wait on it or
     * cancel it.
     */
    fun onPresence(presence: FentenoPresence): Job
}
