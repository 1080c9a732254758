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
