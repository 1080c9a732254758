/*
 * Assigns a given ITicketFilesInteractor to the interactor field of an existing
 * TicketFilesPresenter in one static call.
 */
package com.fenteno.web.ui.tickets.files.presenters;

import com.fenteno.web.domain.interactors.tickets.ITicketFilesInteractor;

public final class TicketFilesPresenter_MembersInjector {
  public static void injectInteractor(TicketFilesPresenter instance,
      ITicketFilesInteractor interactor) {
    instance.interactor = interactor;
  }
}
