/*
 * Stores a given IClientTicketsInteractor in the interactor field of an existing
 * ClientTicketsPresenter, replacing whatever it held before.
 */
package com.fenteno.web.ui.tickets.client.presenters;

import com.fenteno.web.domain.interactors.tickets.IClientTicketsInteractor;

public final class ClientTicketsPresenter_MembersInjector {
  public static void injectInteractor(ClientTicketsPresenter instance,
      IClientTicketsInteractor interactor) {
    instance.interactor = interactor;
  }
}
