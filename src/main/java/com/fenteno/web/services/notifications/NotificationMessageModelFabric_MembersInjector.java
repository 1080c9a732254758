/*
 * Sets the message fabric interactor of a NotificationMessageModelFabric by writing its field
 * directly, with no check on the value.
 */
package com.fenteno.web.services.notifications;

import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor;

public final class NotificationMessageModelFabric_MembersInjector {
  public static void injectInteractor(
      NotificationMessageModelFabric instance, IMessageFabricInteractor interactor) {
    instance.interactor = interactor;
  }
}
