/*
 * Static helper that stores the given IReceivedSupportLineDetailsInteractor in the presenter's
 * interactor field; calling it again replaces the earlier value.
 */
package com.fenteno.web.ui.details.presenters;

import com.fenteno.web.domain.interactors.receivedlinedetails.IReceivedSupportLineDetailsInteractor;

public final class ReceivedSupportLineDetailsPresenter_MembersInjector {
  public static void injectInteractor(ReceivedSupportLineDetailsPresenter instance,
      IReceivedSupportLineDetailsInteractor interactor) {
    instance.interactor = interactor;
  }
}
