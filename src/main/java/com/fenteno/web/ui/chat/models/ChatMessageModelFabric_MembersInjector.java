/*
 * Gives a ChatMessageModelFabric its message fabric interactor by plain assignment; the
 * notification fabric receives the same interactor type.
 */
package com.fenteno.web.ui.chat.models;

import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor;

public final class ChatMessageModelFabric_MembersInjector {
  public static void injectInteractor(
      ChatMessageModelFabric instance, IMessageFabricInteractor interactor) {
    instance.interactor = interactor;
  }
}
