/*
 * Static helper that stores an ISupportLinesInteractor in a ClientsListPresenter's interactor
 * field, overwriting any earlier value.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.presenters;

import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor;

public final class ClientsListPresenter_MembersInjector {
  public static void injectInteractor(ClientsListPresenter instance,
      ISupportLinesInteractor interactor) {
    instance.interactor = interactor;
  }
}
