/*
 * Puts the given interactor into the message info presenter's interactor field, replacing whatever
 * it held.
 */
package com.fenteno.web.ui.messageinfo.presenters;

import com.fenteno.web.domain.interactors.messageinfo.IMessageInfoInteractor;

public final class MessageInfoPresenter_MembersInjector {
  public static void injectInteractor(MessageInfoPresenter instance,
      IMessageInfoInteractor interactor) {
    instance.interactor = interactor;
  }
}
