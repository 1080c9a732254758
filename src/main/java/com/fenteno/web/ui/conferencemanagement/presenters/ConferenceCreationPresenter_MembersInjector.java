/*
 * Assigns a conference management interactor to a ConferenceCreationPresenter; the member
 * selection presenter takes an interactor of the same type.
 */
package com.fenteno.web.ui.conferencemanagement.presenters;

import com.fenteno.web.domain.interactors.conferencemanagement.IConferenceManagementInteractor;

public final class ConferenceCreationPresenter_MembersInjector {
  public static void injectInteractor(
      ConferenceCreationPresenter instance, IConferenceManagementInteractor interactor) {
    instance.interactor = interactor;
  }
}
