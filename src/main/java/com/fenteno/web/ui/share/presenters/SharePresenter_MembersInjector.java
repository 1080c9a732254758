/*
 * Sets the interactor field of an existing SharePresenter to a given IShareInteractor through one
 * static method.
 */
package com.fenteno.web.ui.share.presenters;

import com.fenteno.web.domain.interactors.share.IShareInteractor;

public final class SharePresenter_MembersInjector {
  public static void injectInteractor(SharePresenter instance, IShareInteractor interactor) {
    instance.interactor = interactor;
  }
}
