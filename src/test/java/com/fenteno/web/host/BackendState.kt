package com.fenteno.web.host

import backend.Backend

/** Reads a field of the backend stand-in's state (backend.Store, package-private) to check what the app sent. */
@Suppress("UNCHECKED_CAST")
fun <T> Backend.state(field: String): T {
    val store = Backend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(this)
    return store.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(store) as T
}

/** A field of a backend record (Store.Msg and the like). */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

/** The stand-in's stored file and message records by id, as maps of their fields. */
object BackendState {
    fun file(backend: Backend, id: String) = find(backend.state<Map<String, Any>>("files").values) { it["id"] == id || it["transfer"] == id }
    fun message(backend: Backend, id: String) = find(backend.state<Map<String, Any>>("messages").values) { it["id"] == id || it["fileId"] == id }
    private fun find(records: Collection<Any>, match: (Map<String, Any?>) -> Boolean) =
        records.map { r -> r.javaClass.declaredFields.associate { f -> f.isAccessible = true; f.name to f.get(r) } }.firstOrNull(match)
}
