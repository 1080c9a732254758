/*
 * Drives the clients filter screen. It loads the saved filter settings into a ClientsFilterModel,
 * sends each flag with its description and the reset-button visibility to the view, and applies
 * the user's toggles to that model. Edits stay in memory until provideSaveClick, which stores the
 * four flags through the interactor and then closes the screen with the same flags. attach does
 * nothing, so the full state is sent only on first attach and after a reset.
 */
package com.fenteno.web.ui.clientsfilter.presenters

import com.fenteno.web.BaseApp
import com.fenteno.web.domain.interactors.clientsfilter.IClientsFilterInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.clientsfilter.models.ClientsFilterModel
import com.fenteno.web.ui.clientsfilter.views.ClientsFilterView
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import javax.inject.Inject

import moxy.InjectViewState

@InjectViewState
class ClientsFilterPresenter : XmppPresenter<ClientsFilterView>() {

    @Inject
    lateinit var clientsFilterInteractor: IClientsFilterInteractor

    private val clientsFilterModel: ClientsFilterModel

    /**
     * Injection must run before the model is built, because clientsFilterInteractor is lateinit
     * and reading it earlier throws.
     */
    init {
        BaseApp.component.inject(this)
        clientsFilterModel = ClientsFilterModel(clientsFilterInteractor.getFilterSettings())
    }

    override suspend fun attach() {
    }

    override suspend fun firstAttach() {
        updateFilters(clientsFilterModel)
    }

    private fun updateFilters(model: ClientsFilterModel) {
        viewState.setFavoritesFilter(model.isFavoritesEnabled, model.favoritesDesc)
        viewState.setOpenTreatmentsFilter(model.isOpenTreatmentsEnabled, model.openTreatmentsDesc)
        viewState.setUnreadFilter(model.isUnreadEnabled, model.unreadDesc)
        viewState.setMyClientsFilter(model.isMyClientsEnabled, model.myClientsDesc)
        viewState.showResetButton(model.isShowResetButton)
    }

    /**
     * Each toggle handler updates one flag and resends only that row. It then resends the reset
     * button, because its visibility depends on all four flags.
     */
    fun provideFavoritesFilterChanged(enabled: Boolean) {
        clientsFilterModel.isFavoritesEnabled = enabled
        viewState.setFavoritesFilter(clientsFilterModel.isFavoritesEnabled, clientsFilterModel.favoritesDesc)
        viewState.showResetButton(clientsFilterModel.isShowResetButton)
    }

    fun provideOpenTreatmentsFilterChanged(enabled: Boolean) {
        clientsFilterModel.isOpenTreatmentsEnabled = enabled
        viewState.setOpenTreatmentsFilter(clientsFilterModel.isOpenTreatmentsEnabled, clientsFilterModel.openTreatmentsDesc)
        viewState.showResetButton(clientsFilterModel.isShowResetButton)
    }

    fun provideUnreadFilterChanged(enabled: Boolean) {
        clientsFilterModel.isUnreadEnabled = enabled
        viewState.setUnreadFilter(clientsFilterModel.isUnreadEnabled, clientsFilterModel.unreadDesc)
        viewState.showResetButton(clientsFilterModel.isShowResetButton)
    }

    fun provideMyClientsFilterChanged(enabled: Boolean) {
        clientsFilterModel.isMyClientsEnabled = enabled
        viewState.setMyClientsFilter(clientsFilterModel.isMyClientsEnabled, clientsFilterModel.myClientsDesc)
        viewState.showResetButton(clientsFilterModel.isShowResetButton)
    }

    fun provideResetClick() {
        clientsFilterModel.reset()
        updateFilters(clientsFilterModel)
    }

    /**
     * Saves first and closes second. Both calls take the four flags by position in the order
     * favorites, open treatments, unread, my clients, so reordering either argument list swaps
     * filters.
     */
    fun provideSaveClick() {
        clientsFilterInteractor.saveFilterSettings(clientsFilterModel.isFavoritesEnabled,
                clientsFilterModel.isOpenTreatmentsEnabled,
                clientsFilterModel.isUnreadEnabled,
                clientsFilterModel.isMyClientsEnabled)
        viewState.closeFiltersScreen(
                ClientLinesFilterModel(clientsFilterModel.isFavoritesEnabled,
                        clientsFilterModel.isOpenTreatmentsEnabled,
                        clientsFilterModel.isUnreadEnabled,
                        clientsFilterModel.isMyClientsEnabled))
    }
}
