/*
 * A delegated property that hands a parent fragment its dialog fragment of the given class. It
 * first looks the dialog up by tag in the child fragment manager, then falls back to a cached
 * instance, then creates one with arguments from the factory. It registers itself on the
 * lifecycles of both the parent and the dialog, so that destroying either clears the cache. Once
 * the parent is destroyed, it returns null.
 */
package com.fenteno.web.utils.attachment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KProperty

class DialogFragmentProperty<P : Fragment, D : DialogFragment>(
    private val clazz: Class<D>,
    private val tag: String,
    private val argsFabric: () -> Bundle?
) : DefaultLifecycleObserver {

    private var dialog: D? = null

    operator fun getValue(thisRef: P, property: KProperty<*>): D? {
        var dialog = thisRef.childFragmentManager.findFragmentByTag(tag) as? D
        if (dialog == null) {
            dialog =
                if (thisRef.lifecycle.currentState == Lifecycle.State.DESTROYED) null
                else {
                    thisRef.lifecycle.addObserver(this)
                    if (this.dialog != null) this.dialog!! else clazz.newInstance().apply {
                        arguments = argsFabric()
                    }
                }
            // Observing the dialog too means onDestroy also runs when only the dialog is
            // destroyed.
            dialog?.lifecycle?.addObserver(this)
            this.dialog = dialog
        }
        return dialog
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        // The cache is cleared on the next main-loop pass. If posting fails, for example because
        // the looper is quitting, it is cleared at once instead.
        val dialogFragmentDestroyed = Handler(Looper.getMainLooper()).post { dialog = null }
        if (!dialogFragmentDestroyed) dialog = null
    }

}
