/*
 * Rebuilds the search fragment's navigation arguments from a Bundle, which must hold a non-null
 * "filters" entry. The bundle's class loader is set first so that the stored value can be
 * unmarshalled. A missing key or a null value raises IllegalArgumentException.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import java.io.Serializable

data class ContactsSearchFragmentArgs(
    val filters: ContactsFilter,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContactsSearchFragmentArgs {
            bundle.classLoader = ContactsSearchFragmentArgs::class.java.classLoader
            val __filters : ContactsFilter?
            if (bundle.containsKey("filters")) {
                // Runtime guard on the filter class; enums are Serializable, so they pass.
                if (!Parcelable::class.java.isAssignableFrom(ContactsFilter::class.java) &&
                    !Serializable::class.java.isAssignableFrom(ContactsFilter::class.java)) {
                    throw UnsupportedOperationException(ContactsFilter::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A value of some other type fails this cast with ClassCastException.
                __filters = bundle.get("filters") as ContactsFilter?
                if (__filters == null) {
                    throw IllegalArgumentException("Argument \"filters\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"filters\" is missing and does not have an android:defaultValue")
            }
            return ContactsSearchFragmentArgs(__filters)
        }
    }
}
