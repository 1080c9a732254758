/*
 * Stores the given interactor in the presenter's mutualConferenceInteractor field as it is, since
 * nothing here checks or wraps the argument.
 */
package com.fenteno.web.ui.mutualconference.presenters;

import com.fenteno.web.domain.interactors.mutualconferences.IMutualConferencesInteractor;

public final class MutualConferencesPresenter_MembersInjector {
  public static void injectMutualConferenceInteractor(MutualConferencesPresenter instance,
      IMutualConferencesInteractor mutualConferenceInteractor) {
    instance.mutualConferenceInteractor = mutualConferenceInteractor;
  }
}
