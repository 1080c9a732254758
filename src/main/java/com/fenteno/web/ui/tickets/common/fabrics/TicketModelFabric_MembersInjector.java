/*
 * Writes a given ITicketModelFabricInteractor into the interactor field of an existing
 * TicketModelFabric, overwriting any earlier value.
 */
package com.fenteno.web.ui.tickets.common.fabrics;

import com.fenteno.web.domain.interactors.tickets.ITicketModelFabricInteractor;

public final class TicketModelFabric_MembersInjector {
  public static void injectInteractor(TicketModelFabric instance,
      ITicketModelFabricInteractor interactor) {
    instance.interactor = interactor;
  }
}
