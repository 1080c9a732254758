/*
 * Static helper that stores the given IClientDetailsInteractor in the instance's interactor field,
 * overwriting any earlier value.
 */
package com.fenteno.web.ui.details.presenters;

import com.fenteno.web.domain.interactors.clientdetails.IClientDetailsInteractor;

public final class ClientDetailsPresenter_MembersInjector {
  public static void injectInteractor(ClientDetailsPresenter instance,
      IClientDetailsInteractor interactor) {
    instance.interactor = interactor;
  }
}
