package com.fenteno.web.ui.chat.presenters

// Добавление клиента из облака в чат
internal suspend fun ChatClientUserPresenter.addClientFromCloudRequest() {
    // The client is added to the chat given by the initial model's chat object ID.
    interactor.addClientFromCloud(initialModel.chatObjectID)
}
