package com.fenteno.web.host

import java.lang.reflect.Proxy

/** A Moxy view that records each call it gets as "name" or "name:arg" (first argument). */
class RecordingView<T : Any>(type: Class<T>) {
    val calls = java.util.concurrent.CopyOnWriteArrayList<String>()
    /** The first argument of the last call of each name. */
    val last = java.util.concurrent.ConcurrentHashMap<String, Any>()

    @Suppress("UNCHECKED_CAST")
    val view: T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, m, args ->
        when (m.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args!![0]
            "toString" -> "RecordingView(${type.simpleName})"
            else -> { args?.firstOrNull()?.let { last[m.name] = it }; calls += if (args.isNullOrEmpty()) m.name else "${m.name}:${args[0]}"; null }
        }
    } as T

    /** Runs the main looper until a call named [name] came in (30 s at most). */
    fun await(name: String) {
        val deadline = System.currentTimeMillis() + 30_000
        while (calls.none { it == name || it.startsWith("$name:") }) {
            check(System.currentTimeMillis() < deadline) { "No $name; calls: $calls" }
            Host.idle()
        }
    }
}
