package com.fenteno.web.ui.mainhost.childs.home.models;

import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor;

public final class HomeLastMessageModelFabric_MembersInjector {
  public static void injectInteractor(HomeLastMessageModelFabric instance,
      IMessageFabricInteractor interactor) {
    instance.interactor = interactor;
  }
}
