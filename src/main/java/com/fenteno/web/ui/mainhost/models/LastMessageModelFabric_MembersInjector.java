package com.fenteno.web.ui.mainhost.models;

import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor;

public final class LastMessageModelFabric_MembersInjector {
  public static void injectInteractor(LastMessageModelFabric instance,
      IMessageFabricInteractor interactor) {
    instance.interactor = interactor;
  }
}
