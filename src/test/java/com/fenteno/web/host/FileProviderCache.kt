package com.fenteno.web.host

import androidx.core.content.FileProvider

/**
 * androidx FileProvider keeps each authority's roots in a static cache. Robolectric gives every test
 * new app directories in the same JVM, so a test that serves files clears it first.
 */
object FileProviderCache {
    fun clear() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}
