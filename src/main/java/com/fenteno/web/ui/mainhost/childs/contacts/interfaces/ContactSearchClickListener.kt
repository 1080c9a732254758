/*
 * Single callback for a tapped search result, passing its id and the result's type.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.interfaces

import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ContactSearchModel

interface ContactSearchClickListener {

    fun onFoundContactClicked(id: String, type: ContactSearchModel.Type)

}
