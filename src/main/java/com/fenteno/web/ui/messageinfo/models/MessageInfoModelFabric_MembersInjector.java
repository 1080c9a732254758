/*
 * Sets the fabric model's interactor field to the interactor passed in; nothing here checks the
 * argument.
 */
package com.fenteno.web.ui.messageinfo.models;

import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor;

public final class MessageInfoModelFabric_MembersInjector {
  public static void injectInteractor(MessageInfoModelFabric instance,
      IMessageFabricInteractor interactor) {
    instance.interactor = interactor;
  }
}
