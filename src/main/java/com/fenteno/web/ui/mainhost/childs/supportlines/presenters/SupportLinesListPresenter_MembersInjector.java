package com.fenteno.web.ui.mainhost.childs.supportlines.presenters;

import com.fenteno.web.domain.interactors.supportlines.ISupportLinesListInteractor;

public final class SupportLinesListPresenter_MembersInjector {
  public static void injectSupportLinesListInteractor(SupportLinesListPresenter instance,
      ISupportLinesListInteractor supportLinesListInteractor) {
    instance.supportLinesListInteractor = supportLinesListInteractor;
  }
}
