package com.fenteno.web.ui.chat.presenters

// Проверка, разрешено ли линией поддержки специалисту добавлять черновики
internal suspend fun ChatClientUserPresenter.allowSpecialistAddDraft(): Boolean =
    interactor.isSupportLineAllowSpecialistAddDraft(initialModel.chatObjectID)
