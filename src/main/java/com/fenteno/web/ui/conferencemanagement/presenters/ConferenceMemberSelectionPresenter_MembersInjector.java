/*
 * Stores a conference management interactor in a ConferenceMemberSelectionPresenter's field, with
 * no null check and an overwrite on repeat calls.
 */
package com.fenteno.web.ui.conferencemanagement.presenters;

import com.fenteno.web.domain.interactors.conferencemanagement.IConferenceManagementInteractor;

public final class ConferenceMemberSelectionPresenter_MembersInjector {
  public static void injectInteractor(
      ConferenceMemberSelectionPresenter instance, IConferenceManagementInteractor interactor) {
    instance.interactor = interactor;
  }
}
