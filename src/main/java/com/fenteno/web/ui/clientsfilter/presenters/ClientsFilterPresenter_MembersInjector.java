/*
 * Writes the clients filter interactor into a ClientsFilterPresenter's field, which the presenter
 * must receive before it reads that field.
 */
package com.fenteno.web.ui.clientsfilter.presenters;

import com.fenteno.web.domain.interactors.clientsfilter.IClientsFilterInteractor;

public final class ClientsFilterPresenter_MembersInjector {
  public static void injectClientsFilterInteractor(
      ClientsFilterPresenter instance, IClientsFilterInteractor clientsFilterInteractor) {
    instance.clientsFilterInteractor = clientsFilterInteractor;
  }
}
