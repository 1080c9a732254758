package com.fenteno.web.host

import java.util.Collections

/** A screen for a presenter under test: implements the view interface and records each command it is given. */
class ViewRecorder<T : Any>(type: Class<T>) {
    val calls: MutableList<Pair<String, List<Any?>>> = Collections.synchronizedList(mutableListOf())

    val view: T = recordingProxy(type) { name, args -> calls.add(name to args) }

    /** The arguments of the latest call of the command, or null if it was not given. */
    fun last(name: String): List<Any?>? = synchronized(calls) { calls.lastOrNull { it.first == name }?.second }
}
