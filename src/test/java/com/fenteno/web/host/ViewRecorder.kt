package com.fenteno.web.host

import java.lang.reflect.Proxy
import java.util.Collections

/** A screen for a presenter under test: implements the view interface and records each command it is given. */
class ViewRecorder<T : Any>(type: Class<T>) {
    val calls: MutableList<Pair<String, List<Any?>>> = Collections.synchronizedList(mutableListOf())

    @Suppress("UNCHECKED_CAST")
    val view: T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args!![0]
            "toString" -> type.simpleName
            else -> { calls.add(method.name to (args?.toList() ?: emptyList())); null }
        }
    } as T

    /** The arguments of the latest call of the command, or null if it was not given. */
    fun last(name: String): List<Any?>? = synchronized(calls) { calls.lastOrNull { it.first == name }?.second }
}
