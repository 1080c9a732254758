/*
 * Writes two dependencies, a client user repository and a support-line message repository,
 * directly into the fields of a ClientUserCall; the two static setters are independent and may run
 * in either order.
 */
package com.fenteno.web.data.sip;

import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ClientUserCall_MembersInjector {
  public static void injectClientUserRepository(ClientUserCall instance,
      IClientUserRepository clientUserRepository) {
    instance.clientUserRepository = clientUserRepository;
  }

  public static void injectSupportLineMessageRepository(ClientUserCall instance,
      ISupportLineMessageRepository supportLineMessageRepository) {
    instance.supportLineMessageRepository = supportLineMessageRepository;
  }
}
