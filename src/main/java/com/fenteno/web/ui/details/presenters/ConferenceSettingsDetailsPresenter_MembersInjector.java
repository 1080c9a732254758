/*
 * Static helper that sets a ConferenceSettingsDetailsPresenter's interactor field to the given
 * IConferenceSettingsDetailsInteractor, overwriting any value set earlier.
 */
package com.fenteno.web.ui.details.presenters;

import com.fenteno.web.domain.interactors.conferencesettingsdetails.IConferenceSettingsDetailsInteractor;

public final class ConferenceSettingsDetailsPresenter_MembersInjector {
  public static void injectInteractor(ConferenceSettingsDetailsPresenter instance,
      IConferenceSettingsDetailsInteractor interactor) {
    instance.interactor = interactor;
  }
}
