/*
 * Sets the interactor field of an existing TreatmentRerouteFullListPresenter to a given
 * ITreatmentRerouteInteractor, the same type the bot-options presenter takes.
 */
package com.fenteno.web.ui.treatmentreroute.presenters;

import com.fenteno.web.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;

public final class TreatmentRerouteFullListPresenter_MembersInjector {
  public static void injectInteractor(TreatmentRerouteFullListPresenter instance,
      ITreatmentRerouteInteractor interactor) {
    instance.interactor = interactor;
  }
}
