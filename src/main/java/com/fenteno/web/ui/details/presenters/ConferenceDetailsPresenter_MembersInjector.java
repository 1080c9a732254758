/*
 * Static helper that assigns the given IConferenceDetailsInteractor to the presenter's interactor
 * field; a later call overwrites the earlier value.
 */
package com.fenteno.web.ui.details.presenters;

import com.fenteno.web.domain.interactors.conferencedetails.IConferenceDetailsInteractor;

public final class ConferenceDetailsPresenter_MembersInjector {
  public static void injectInteractor(ConferenceDetailsPresenter instance,
      IConferenceDetailsInteractor interactor) {
    instance.interactor = interactor;
  }
}
