/*
 * Stores a given IClientSelectionInteractor in the interactor field of an existing
 * ClientSelectionPresenter, replacing any earlier value.
 */
package com.fenteno.web.ui.tickets.management.presenters;

import com.fenteno.web.domain.interactors.tickets.IClientSelectionInteractor;

public final class ClientSelectionPresenter_MembersInjector {
  public static void injectInteractor(ClientSelectionPresenter instance,
      IClientSelectionInteractor interactor) {
    instance.interactor = interactor;
  }
}
