/*
 * Sets the dependencies of a DownloadFileService.DownloadFileWork object one field at a time. Each
 * static method takes the instance and one collaborator and assigns it straight to the matching
 * field, with no check and no return value. The work object needs all five calls before it uses
 * the API client or any of the repositories. Each call touches a separate field, so their order
 * does not matter.
 */
package com.fenteno.web.services.downloadfile;

import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.services.api.ConnectApiService;

/**
 * Holds only static methods and no state of its own, so the fields it writes must be visible from
 * this package.
 */
public final class DownloadFileService_DownloadFileWork_MembersInjector {
  public static void injectApi(
      DownloadFileService.DownloadFileWork instance, ConnectApiService api) {
    // A null argument is stored as is, and a second call replaces the earlier value.
    instance.api = api;
  }

  public static void injectFileRepository(
      DownloadFileService.DownloadFileWork instance, IFileRepository fileRepository) {
    instance.fileRepository = fileRepository;
  }

  public static void injectP2pMessagesRepository(
      DownloadFileService.DownloadFileWork instance,
      IP2PMessagesRepository p2pMessagesRepository) {
    instance.p2pMessagesRepository = p2pMessagesRepository;
  }

  public static void injectSupportLineMessagesRepository(
      DownloadFileService.DownloadFileWork instance,
      ISupportLineMessageRepository supportLineMessagesRepository) {
    instance.supportLineMessagesRepository = supportLineMessagesRepository;
  }

  public static void injectConferenceMessagesRepository(
      DownloadFileService.DownloadFileWork instance,
      IConferenceMessageRepository conferenceMessagesRepository) {
    instance.conferenceMessagesRepository = conferenceMessagesRepository;
  }
}
