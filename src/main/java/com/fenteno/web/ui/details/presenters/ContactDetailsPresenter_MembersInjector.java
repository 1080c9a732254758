/*
 * Static helper that assigns the given IContactDetailsInteractor to the instance's interactor
 * field, replacing any value set before.
 */
package com.fenteno.web.ui.details.presenters;

import com.fenteno.web.domain.interactors.contactdetails.IContactDetailsInteractor;

public final class ContactDetailsPresenter_MembersInjector {
  public static void injectInteractor(ContactDetailsPresenter instance,
      IContactDetailsInteractor interactor) {
    instance.interactor = interactor;
  }
}
