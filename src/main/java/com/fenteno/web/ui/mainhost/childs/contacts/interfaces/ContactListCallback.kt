/*
 * Lets callers filter the contacts list or scroll it back to the top.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.interfaces

import com.fenteno.web.domain.new_arch.enums.ContactsFilter

interface ContactListCallback {

    fun applyFilter(filter: ContactsFilter)

    fun scrollToTop()
}
