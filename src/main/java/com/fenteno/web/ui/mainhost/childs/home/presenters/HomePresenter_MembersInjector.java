package com.fenteno.web.ui.mainhost.childs.home.presenters;

import com.fenteno.web.domain.interactors.home.IHomeInteractor;

public final class HomePresenter_MembersInjector {
  public static void injectInteractor(HomePresenter instance, IHomeInteractor interactor) {
    instance.interactor = interactor;
  }
}
