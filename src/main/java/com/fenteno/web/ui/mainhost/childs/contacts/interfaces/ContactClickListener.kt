/*
 * Click callbacks for each contact kind; each receives the clicked contact's id.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.interfaces

interface ContactClickListener {

    fun onConferenceClicked(id: String)

    fun onColleagueClicked(id: String)

    fun onBusinessContactClicked(id: String)

}
