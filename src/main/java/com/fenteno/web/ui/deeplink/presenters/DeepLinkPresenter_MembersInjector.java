/*
 * Sets a DeepLinkPresenter's interactor field to the given deep link interactor without any
 * validation.
 */
package com.fenteno.web.ui.deeplink.presenters;

import com.fenteno.web.domain.interactors.deeplink.IDeepLinkInteractor;

public final class DeepLinkPresenter_MembersInjector {
  public static void injectInteractor(DeepLinkPresenter instance, IDeepLinkInteractor interactor) {
    instance.interactor = interactor;
  }
}
