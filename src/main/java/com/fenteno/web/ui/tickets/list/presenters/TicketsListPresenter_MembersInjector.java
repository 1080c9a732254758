/*
 * Assigns a given ITicketsListInteractor to the interactor field of an existing
 * TicketsListPresenter in one static call.
 */
package com.fenteno.web.ui.tickets.list.presenters;

import com.fenteno.web.domain.interactors.tickets.ITicketsListInteractor;

public final class TicketsListPresenter_MembersInjector {
  public static void injectInteractor(TicketsListPresenter instance,
      ITicketsListInteractor interactor) {
    instance.interactor = interactor;
  }
}
