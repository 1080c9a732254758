package com.fenteno.web.ui.mainhost.models

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor

/**
 * Builds a model M from a configuration C with the lookups of the message-fabric interactor.
 */
interface IModelFabric<C, M> {

    var interactor: IMessageFabricInteractor

    suspend fun createModel(configuration: C): M

    /**
     * Which chat the last message is built for.
     */
    class LastMessageModelConfiguration(
        val chatContactID: String,
        val chatContactType: ChatContactType
    )
}
