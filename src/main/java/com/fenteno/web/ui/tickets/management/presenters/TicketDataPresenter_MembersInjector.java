/*
 * Stores a given ITicketDataInteractor in the interactor field of an existing TicketDataPresenter,
 * replacing any earlier value.
 */
package com.fenteno.web.ui.tickets.management.presenters;

import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor;

public final class TicketDataPresenter_MembersInjector {
  public static void injectInteractor(TicketDataPresenter instance,
      ITicketDataInteractor interactor) {
    instance.interactor = interactor;
  }
}
