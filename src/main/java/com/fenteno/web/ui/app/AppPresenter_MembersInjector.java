/*
 * Writes the app interactor into an AppPresenter's field, storing null unchecked if it is passed.
 */
package com.fenteno.web.ui.app;

import com.fenteno.web.domain.interactors.app.IAppInteractor;

public final class AppPresenter_MembersInjector {
  public static void injectInteractor(AppPresenter instance, IAppInteractor interactor) {
    instance.interactor = interactor;
  }
}
