/*
 * Runs the contacts presenters on a local backend with a signed-in session, reading each
 * presenter's output from a recording view by call name. The list presenter is refiltered and
 * checked for order and content. The container presenter's chosen filter must reach a second
 * instance created later. The search presenter is checked for cloud results and the filter's
 * reach. Where a second reading has to reflect a later action, view.calls is cleared first, so
 * earlier recorded calls cannot match.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import backend.Backend
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.BaseContactModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ContactSearchModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The contacts tab with its filter, and the contacts search (local and cloud). */
@RunWith(RobolectricTestRunner::class)
class ContactsPresentersTest {

    /**
     * Started before and stopped after each test.
     */
    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        // The router property must point at this backend before Session.signIn.
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun listsContactsByLastMessageAndFilters() {
        val presenter = ContactsListPresenter()
        val view = Views.attach(presenter)

        presenter.applyFilter(ContactsFilter.ALL)
        // sidorova 10:00, petrov 09:06, "Support team" 08:01 (May 6), smirnov (May 5), "Alpha and Beta" (May 2).
        assertEquals(listOf("00000000-0000-0000-0000-000000001003", "00000000-0000-0000-0000-000000001002", "4001", "00000000-0000-0000-0000-000000001004", "4002"), contacts(view))
        // Clearing the recorded calls makes the next read come from the BUSINESS_CONTACTS
        // refilter, not the ALL list.
        view.calls.clear()
        presenter.applyFilter(ContactsFilter.BUSINESS_CONTACTS)
        assertEquals(listOf("00000000-0000-0000-0000-000000001004"), contacts(view))

        // Selecting a colleague opens a chat whose object id is the colleague's id itself.
        presenter.selectColleague("00000000-0000-0000-0000-000000001002")
        val chat = view.last("openChat").single() as ChatInitialModel
        assertEquals("00000000-0000-0000-0000-000000001002", chat.chatObjectID)
    }

    @Test
    fun keepsSelectedFilter() {
        val container = ContactsContainerPresenter()
        val view = Views.attach(container)
        container.selectFilter(ContactsFilter.CONFERENCES)
        // The only argument of onFilterSelected is the chosen filter.
        assertEquals(listOf(ContactsFilter.CONFERENCES), view.last("onFilterSelected"))

        // The tab opens again with the filter chosen last.
        val again = ContactsContainerPresenter()
        val view2 = Views.attach(again)
        // A fresh container gets the last chosen filter through applySavedFilter, so the choice is
        // kept outside the presenter instance.
        again.applySavedFilter()
        assertEquals(listOf(ContactsFilter.CONFERENCES), view2.last("applySavedFilter"))
    }

    @Test
    fun searchFindsCloudContactsOutsideContacts() {
        val presenter = ContactsSearchPresenter(ContactsFilter.ALL)
        val view = Views.attach(presenter)
        // The initial results are read before clearing, so later reads can only match the search.
        view.last("setResults")

        view.calls.clear()
        presenter.search("kuznetsova")
        view.last("onPagingMoreOldContactsExist")
        // One cloud match is counted, and the single result is typed as a cloud business contact.
        assertEquals(listOf(1), view.last("setCloudCounter"))
        val found = results(view).single()
        assertEquals("00000000-0000-0000-0000-000000001005" to ContactSearchModel.Type.BUSINESS_CONTACT_CLOUD, found.id to found.type)

        // Clicking a cloud hit opens a chat with that contact's id.
        presenter.handleContactClicked("00000000-0000-0000-0000-000000001005", ContactSearchModel.Type.BUSINESS_CONTACT_CLOUD)
        assertEquals("00000000-0000-0000-0000-000000001005", (view.last("openChat").single() as ChatInitialModel).chatObjectID)
    }

    @Test
    fun searchKeepsToFilterArea() {
        val colleagues = ContactsSearchPresenter(ContactsFilter.COLLEAGUES)
        val view = Views.attach(colleagues)
        view.last("setResults")
        view.calls.clear()
        colleagues.search("kuznetsova")
        view.last("onPagingMoreOldContactsExist")
        // Under COLLEAGUES the same name finds nothing, so the no-results flag is true.
        assertEquals(listOf(true), view.last("showNoResultsFound"))

        // Conferences are searched only locally.
        val conferences = ContactsSearchPresenter(ContactsFilter.CONFERENCES)
        val view2 = Views.attach(conferences)
        view2.last("setResults")
        view2.calls.clear()
        conferences.search("team")
        view2.last("showNoResultsFound")
        // Only the local conference whose name matches comes back.
        assertEquals(listOf("4001"), results(view2).map { it.id })
        // Every setCloudCounter call here must carry 0, so the cloud is never counted for
        // conferences.
        assertEquals(emptyList<Any>(), view2.calls.filter { it.first == "setCloudCounter" && it.second != listOf(0) })
    }

    @Suppress("UNCHECKED_CAST")
    private fun contacts(view: Views.Recorded) = (view.last("updateList").first() as List<BaseContactModel>).map { it.id }

    @Suppress("UNCHECKED_CAST")
    private fun results(view: Views.Recorded) = view.last("setResults").single() as List<ContactSearchModel>
}
