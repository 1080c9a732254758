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
    fun file(backend: Backend, id: String): Map<String, Any?>? = record(backend.state<Map<String, Any>>("files")[id])
    fun message(backend: Backend, id: String): Map<String, Any?>? = record(backend.state<Map<String, Any>>("messages")[id])
    private fun record(r: Any?) = r?.javaClass?.declaredFields?.associate { f -> f.isAccessible = true; f.name to f.get(r) }
}
