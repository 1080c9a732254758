package com.fenteno.web.domain.interactors.chat

import com.fenteno.web.host.Connection
import com.fenteno.web.host.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** Signs in and holds the XMPP connection as an open chat screen does (XmppFragment captures it), waiting until it is up. */
fun signInOnline(login: String = "ivanov", password: String = "alpha1") {
    Session.signIn(login, password)
    Connection.open()
}

/** Runs the main looper until [condition] holds (60 s at most). */
fun waitUntil(condition: () -> Boolean) = Connection.waitFor(condition)

/** Runs [block] off the main thread, as the presenters' background dispatcher does (Room refuses the main thread). */
fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
