/*
 * Sets four collaborators on an existing XmppController, one static method per field: the XMPP
 * interactor, the auth interactor, the message-hint interactor and the SIP signaling service. Each
 * method writes only its own field, so the methods can be called in any order. Calling one again
 * replaces that field's earlier value.
 */
package com.fenteno.web.utils.xmpp;

import com.fenteno.web.domain.interactors.auth.IAuthInteractor;
import com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor;
import com.fenteno.web.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.web.services.sip.ISignalingService;

public final class XmppController_MembersInjector {
  public static void injectXmppInteractor(XmppController instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  public static void injectAuthInteractor(XmppController instance,
      IAuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  public static void injectHintForMessageInteractor(XmppController instance,
      IHintForMessageInteractor hintForMessageInteractor) {
    instance.hintForMessageInteractor = hintForMessageInteractor;
  }

  public static void injectSignalingService(XmppController instance,
      ISignalingService signalingService) {
    instance.signalingService = signalingService;
  }
}
