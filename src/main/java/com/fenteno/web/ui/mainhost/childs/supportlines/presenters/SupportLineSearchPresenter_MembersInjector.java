package com.fenteno.web.ui.mainhost.childs.supportlines.presenters;

import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor;

public final class SupportLineSearchPresenter_MembersInjector {
  public static void injectInteractor(SupportLineSearchPresenter instance,
      ISupportLinesInteractor interactor) {
    instance.interactor = interactor;
  }
}
