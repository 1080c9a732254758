/*
 * Gives an existing ClientsListPresenter its interactor, which is typed as ISupportLinesInteractor
 * rather than a tickets interactor.
 */
package com.fenteno.web.ui.tickets.management.presenters;

import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor;

public final class ClientsListPresenter_MembersInjector {
  public static void injectInteractor(ClientsListPresenter instance,
      ISupportLinesInteractor interactor) {
    instance.interactor = interactor;
  }
}
