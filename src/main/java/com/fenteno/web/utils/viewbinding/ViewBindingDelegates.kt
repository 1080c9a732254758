package com.fenteno.web.utils.viewbinding

import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/*
 * `by viewBinding(...)` delegates for fragments and activities: the binding is made on first
 * read and dropped with the view (fragment) or the activity.
 */

fun <F : Fragment, T : ViewBinding> F.viewBinding(viewBinder: (F) -> T): FragmentViewBindingProperty<F, T> =
    FragmentViewBindingProperty(viewBinder)

fun <F : Fragment, T : ViewBinding> F.viewBinding(
    vbFactory: (View) -> T,
    viewProvider: (F) -> View = Fragment::requireView
): FragmentViewBindingProperty<F, T> = FragmentViewBindingProperty { vbFactory(viewProvider(it)) }

/**
 * Binds through the generated static bind(View) of the binding class.
 */
inline fun <reified T : ViewBinding> Fragment.viewBinding(): FragmentViewBindingProperty<Fragment, T> {
    val bind = T::class.java.getMethod("bind", View::class.java)
    return FragmentViewBindingProperty { bind.invoke(null, it.requireView()) as T }
}

fun <A : ComponentActivity, T : ViewBinding> A.viewBinding(vbFactory: (View) -> T): ActivityViewBindingProperty<A, T> =
    ActivityViewBindingProperty { vbFactory(getRoot(it)) }
