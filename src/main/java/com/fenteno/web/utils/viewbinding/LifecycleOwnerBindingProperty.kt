/*
 * Creates a view binding on its first property read and caches it while the owner's lifecycle is
 * alive. An observer drops the cached binding when that lifecycle is destroyed. Subclasses choose
 * which LifecycleOwner governs the cache.
 */
package com.fenteno.web.utils.viewbinding

import android.os.Looper
import androidx.core.os.HandlerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

abstract class LifecycleOwnerBindingProperty<O, T : ViewBinding>(
    private val viewBinder: (O) -> T
) {
    private val lifecycleObserver = BindingLifecycleObserver()
    private var viewBinding: T? = null

    abstract fun getLifecycleOwner(ref: O): LifecycleOwner

    operator fun getValue(thisRef: O, property: KProperty<*>): T {
        viewBinding?.let { return it }
        val binder = viewBinder(thisRef)
        val lifecycleOwner = getLifecycleOwner(thisRef)
        val lifecycle = lifecycleOwner.lifecycle
        // When the lifecycle is already destroyed, the binding is returned but not cached, so each
        // later read builds a new one.
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
            lifecycle.addObserver(lifecycleObserver)
            this.viewBinding = binder
        }
        return binder
    }

    private inner class BindingLifecycleObserver : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            // Clearing is posted to the main looper so that code still running in the same
            // onDestroy can read the binding; if posting fails, it is cleared at once.
            if (!handler.post(this::clear)) {
                clear()
            }
        }

        private fun clear() {
            viewBinding = null
        }
    }

    companion object {
        private val handler = HandlerCompat.createAsync(Looper.getMainLooper())
    }
}
