/*
 * Sets the interactor field of an existing TreatmentRerouteBotOptionsListPresenter to a given
 * ITreatmentRerouteInteractor, the same type the full-list presenter takes.
 */
package com.fenteno.web.ui.treatmentreroute.presenters;

import com.fenteno.web.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;

public final class TreatmentRerouteBotOptionsListPresenter_MembersInjector {
  public static void injectInteractor(TreatmentRerouteBotOptionsListPresenter instance,
      ITreatmentRerouteInteractor interactor) {
    instance.interactor = interactor;
  }
}
