/*
 * Static helper that writes the given ISupportLinesInteractor into a ClientsSearchPresenter's
 * interactor field, replacing any value it had.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.presenters;

import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor;

public final class ClientsSearchPresenter_MembersInjector {
  public static void injectInteractor(ClientsSearchPresenter instance,
      ISupportLinesInteractor interactor) {
    instance.interactor = interactor;
  }
}
