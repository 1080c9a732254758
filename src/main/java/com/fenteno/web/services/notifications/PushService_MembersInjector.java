/*
 * Stores the push service interactor in a PushService instance's field, and a later call replaces
 * it.
 */
package com.fenteno.web.services.notifications;

import com.fenteno.web.domain.interactors.pushservice.IPushServiceInteractor;

public final class PushService_MembersInjector {
  public static void injectInteractor(PushService instance, IPushServiceInteractor interactor) {
    instance.interactor = interactor;
  }
}
