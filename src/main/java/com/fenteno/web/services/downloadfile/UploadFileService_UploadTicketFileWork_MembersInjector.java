/*
 * Assigns the single ticket file repository field of an UploadFileService.UploadTicketFileWork
 * instance, storing whatever value is passed, null included.
 */
package com.fenteno.web.services.downloadfile;

import com.fenteno.web.data.repositories.ticketfile.ITicketFileRepository;

public final class UploadFileService_UploadTicketFileWork_MembersInjector {
  public static void injectTicketFileRepository(
      UploadFileService.UploadTicketFileWork instance,
      ITicketFileRepository ticketFileRepository) {
    instance.ticketFileRepository = ticketFileRepository;
  }
}
