package com.fenteno.web.host

import java.lang.reflect.Proxy

/** A Moxy view that records each call it gets as "name" or "name:arg" (first argument). */
class RecordingView<T : Any>(type: Class<T>) {
    val calls = java.util.concurrent.CopyOnWriteArrayList<String>()
    /** The first argument of the last call of each name. */
    val last = java.util.concurrent.ConcurrentHashMap<String, Any>()

    val view: T = recordingProxy(type) { name, args ->
        args.firstOrNull()?.let { last[name] = it }
        calls += if (args.isEmpty()) name else "$name:${args[0]}"
    }

    /** Runs the main looper until a call named [name] came in (60 s at most). */
    fun await(name: String) {
        val deadline = System.currentTimeMillis() + 60_000
        while (calls.none { it == name || it.startsWith("$name:") }) {
            check(System.currentTimeMillis() < deadline) { "No $name; calls: $calls" }
            Host.idle()
        }
    }
}

/** An instance of the view interface [type] that hands each call (name, arguments) to [record] and does nothing else. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> recordingProxy(type: Class<T>, record: (String, List<Any?>) -> Unit): T =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, m, args ->
        when (m.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args!![0]
            "toString" -> type.simpleName
            else -> { record(m.name, args?.toList() ?: emptyList()); null }
        }
    } as T
