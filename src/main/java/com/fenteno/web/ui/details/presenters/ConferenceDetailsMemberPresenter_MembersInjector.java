/*
 * Static helper that writes the given IConferenceMemberDetailsInteractor into the presenter's
 * interactor field, overwriting whatever value it held before.
 */
package com.fenteno.web.ui.details.presenters;

import com.fenteno.web.domain.interactors.conferencememberdetails.IConferenceMemberDetailsInteractor;

public final class ConferenceDetailsMemberPresenter_MembersInjector {
  public static void injectInteractor(ConferenceDetailsMemberPresenter instance,
      IConferenceMemberDetailsInteractor interactor) {
    instance.interactor = interactor;
  }
}
