/*
 * Assigns a given ISupportLineTicketsInteractor to the interactor field of an existing
 * SupportLineTicketsPresenter through one static method.
 */
package com.fenteno.web.ui.tickets.supportline.presenters;

import com.fenteno.web.domain.interactors.tickets.ISupportLineTicketsInteractor;

public final class SupportLineTicketsPresenter_MembersInjector {
  public static void injectInteractor(SupportLineTicketsPresenter instance,
      ISupportLineTicketsInteractor interactor) {
    instance.interactor = interactor;
  }
}
