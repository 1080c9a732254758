/*
 * Builds the navigation action from the contacts list to the search screen, carrying a
 * ContactsFilter under the key "filters". The companion factory returns a private NavDirections
 * implementation, whose argument bundle is rebuilt each time it is read.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenteno.web.R
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import java.io.Serializable

class ContactsListFragmentDirections {
  companion object {
    fun actionContactsListToSearch(filters: ContactsFilter): NavDirections =
        ActionContactsListToSearch(filters)
  }

  private class ActionContactsListToSearch(
    private val filters: ContactsFilter
  ) : NavDirections {
    override val actionId: Int = R.id.action_contacts_list_to_search

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is made at run time, when arguments are read. Parcelable is tried first, then
        // Serializable, which every enum satisfies; otherwise reading arguments throws.
        if (Parcelable::class.java.isAssignableFrom(ContactsFilter::class.java)) {
          result.putParcelable("filters", this.filters as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ContactsFilter::class.java)) {
          result.putSerializable("filters", this.filters as Serializable)
        } else {
          throw UnsupportedOperationException(ContactsFilter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionContactsListToSearch) return false
      // Two actions are equal only when they hold the very same filter instance. hashCode uses the
      // filter's own hashCode.
      return this.filters === other.filters
    }

    override fun hashCode(): Int {
      return filters.hashCode()
    }

    override fun toString(): String =
        "ActionContactsListToSearch(filters=$filters)"
  }
}
