/*
 * Sets the ticketsFilterInteractor field of an existing TicketsContainerPresenter to a given
 * ITicketsFilterInteractor, the same interactor type the filter presenter receives.
 */
package com.fenteno.web.ui.tickets.list.presenters;

import com.fenteno.web.domain.interactors.tickets.ITicketsFilterInteractor;

public final class TicketsContainerPresenter_MembersInjector {
  public static void injectTicketsFilterInteractor(TicketsContainerPresenter instance,
      ITicketsFilterInteractor ticketsFilterInteractor) {
    instance.ticketsFilterInteractor = ticketsFilterInteractor;
  }
}
