/*
 * Assigns the interactor passed in to the presenter's interactor field, with no checks of its own.
 */
package com.fenteno.web.ui.mainhost.presenters;

import com.fenteno.web.domain.interactors.mainhost.NewMainHostInteractor;

public final class MainHostPresenter_MembersInjector {
  public static void injectInteractor(MainHostPresenter instance, NewMainHostInteractor interactor) {
    instance.interactor = interactor;
  }
}
