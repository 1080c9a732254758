/*
 * Assigns the new auth interactor to an AuthPresenter's authInteractor field, replacing any
 * earlier value without checks.
 */
package com.fenteno.web.ui.auth.presenters;

import com.fenteno.web.domain.interactors.auth.INewAuthInteractor;

public final class AuthPresenter_MembersInjector {
  public static void injectAuthInteractor(
      AuthPresenter instance, INewAuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }
}
