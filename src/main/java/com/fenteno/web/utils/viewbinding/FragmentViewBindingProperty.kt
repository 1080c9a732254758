/*
 * Binding property delegate for fragments, which clears the cached binding with the fragment's
 * view lifecycle rather than the fragment's own.
 */
package com.fenteno.web.utils.viewbinding

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

class FragmentViewBindingProperty<F : Fragment, T : ViewBinding>(
    viewBinder: (F) -> T
) : LifecycleOwnerBindingProperty<F, T>(viewBinder) {

    override fun getLifecycleOwner(ref: F): LifecycleOwner {
        return ref.viewLifecycleOwner
    }
}
