/*
 * Assigns dependencies to fields of a Call instance, with one static setter per dependency: seven
 * repositories and services, each written straight into the matching field of the given instance.
 * The setters share no state and can be called in any order. Each simply overwrites its field, so
 * a later call for the same field replaces the earlier value.
 */
package com.fenteno.web.data.sip;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.web.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.web.services.audio.IMediaService;
import com.fenteno.web.services.sip.ISignalingService;
import com.fenteno.web.services.xmpp.XmppService;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class Call_MembersInjector {
  // None of the setters checks its arguments: a null instance throws NullPointerException, and a
  // null dependency is stored as null.
  public static void injectCurrentUserRepository(Call instance,
      ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }

  public static void injectEndpointRepository(Call instance,
      IEndpointRepository endpointRepository) {
    instance.endpointRepository = endpointRepository;
  }

  public static void injectIceServerRepository(Call instance,
      IIceServerRepository iceServerRepository) {
    instance.iceServerRepository = iceServerRepository;
  }

  public static void injectAgentRepository(Call instance, IAgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }

  public static void injectMediaService(Call instance, IMediaService mediaService) {
    instance.mediaService = mediaService;
  }

  public static void injectSignalingService(Call instance, ISignalingService signalingService) {
    instance.signalingService = signalingService;
  }

  public static void injectXmppService(Call instance, XmppService xmppService) {
    instance.xmppService = xmppService;
  }
}
