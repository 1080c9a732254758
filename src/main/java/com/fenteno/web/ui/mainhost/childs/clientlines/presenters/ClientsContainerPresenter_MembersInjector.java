/*
 * Static helper that assigns the given ISupportLinesInteractor to a ClientsContainerPresenter's
 * interactor field, replacing any value set before.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.presenters;

import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor;

public final class ClientsContainerPresenter_MembersInjector {
  public static void injectInteractor(ClientsContainerPresenter instance,
      ISupportLinesInteractor interactor) {
    instance.interactor = interactor;
  }
}
