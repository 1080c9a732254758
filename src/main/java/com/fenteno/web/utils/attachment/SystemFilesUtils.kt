/*
 * Extension that builds a DialogFragmentProperty for use with `by`; the argument factory defaults
 * to supplying no arguments.
 */
package com.fenteno.web.utils.attachment

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

fun <P : Fragment, D : DialogFragment> P.dialog(clazz: Class<D>, tag: String, argsFabric: () -> Bundle? = { null }) =
    DialogFragmentProperty<P, D>(clazz, tag, argsFabric)
