/*
 * Puts a given ITicketsFilterInteractor into the interactor field of an existing
 * TicketsFilterPresenter, overwriting any earlier value.
 */
package com.fenteno.web.ui.tickets.filters.presenters;

import com.fenteno.web.domain.interactors.tickets.ITicketsFilterInteractor;

public final class TicketsFilterPresenter_MembersInjector {
  public static void injectInteractor(TicketsFilterPresenter instance,
      ITicketsFilterInteractor interactor) {
    instance.interactor = interactor;
  }
}
