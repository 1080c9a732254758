/*
 * Binding property delegate for activities, which ties the cached binding to the activity's own
 * lifecycle.
 */
package com.fenteno.web.utils.viewbinding

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

class ActivityViewBindingProperty<A : ComponentActivity, T : ViewBinding>(
    viewBinder: (A) -> T
) : LifecycleOwnerBindingProperty<A, T>(viewBinder) {
    override fun getLifecycleOwner(ref: A): LifecycleOwner {
        return ref
    }
}
