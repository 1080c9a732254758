/*
 * Drives the contacts container screen by setting the toolbar and search state on attach,
 * restoring the last saved contacts filter and tracking the chosen filter. Filter changes run in a
 * coroutine that skips repeats, stores the choice through the interactor and then tells the view.
 * prepareSearch reads the remembered filter and does nothing until selectFilter has stored one.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.domain.interactors.contacts.IContactsInteractor
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.ui.base.presenters.BasePresenter
import com.fenteno.web.ui.mainhost.childs.contacts.views.ContactsContainerView
import com.fenteno.web.utils.Utils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.InjectViewState
import javax.inject.Inject

@InjectViewState
class ContactsContainerPresenter : BasePresenter<ContactsContainerView>() {

    //region injections

    @Inject
    lateinit var contactsInteractor: IContactsInteractor

    //endregion

    //region fields

    private var currentFilter: ContactsFilter? = null

    //endregion

    //region init

    init {
        // Fills the lateinit contactsInteractor, which every filter method reads.
        BaseApp.component.inject(this)
    }

    //endregion

    //region attach / detach

    override suspend fun attach() {
        viewState.setToolbarTitle(Utils.getString(R.string.activity_main_bottom_menu_contacts))
        viewState.setToolbarSubtitle("")
        viewState.setSearchAvailability(true)
    }

    override suspend fun firstAttach() {
    }

    //endregion

    //region methods

    fun applySavedFilter() {
        viewState.applySavedFilter(contactsInteractor.getLastSelectedContactsFilter())
    }

    fun selectFilter(filter: ContactsFilter): Job = launch {
        // If this equals the requested filter, the coroutine returns without saving or notifying.
        val currentFilter = this@ContactsContainerPresenter.currentFilter

        if (currentFilter == filter)
            return@launch

        try {
            // This is set before saving, so if saving throws, the filter is remembered but the
            // view gets no onFilterSelected call.
            this@ContactsContainerPresenter.currentFilter = filter

            contactsInteractor.saveLastSelectedContactsFilter(filter)

            viewState.onFilterSelected(filter)
        } catch (ex: Exception) {
            handleError(ex)
        }
    }


    fun prepareSearch() {
        // This stays null until selectFilter runs, because applySavedFilter never sets it.
        currentFilter?.let { viewState.onSearchReady(it) }
    }

    //endregion
}
