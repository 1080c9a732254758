/*
 * Fills the ten collaborator fields of an UploadFileService.UploadFileWork by direct assignment,
 * with one static method per field. Each method takes the instance and the value to store. The
 * type parameter T only carries through to the instance type, so the methods accept any
 * parameterisation of the work object and never use T otherwise. The first five setters match the
 * download injector in this package, and five more cover the conference, current user, support
 * line, agent and voice record repositories. Each call writes a separate field, so order is free,
 * but every one must run before the work object reads that field.
 */
package com.fenteno.web.services.downloadfile;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
import com.fenteno.web.services.api.ConnectApiService;

/**
 * The static methods declare their own T, so the class-level T is never used by them.
 */
public final class UploadFileService_UploadFileWork_MembersInjector<T> {
  public static <T> void injectApi(
      UploadFileService.UploadFileWork<T> instance, ConnectApiService api) {
    // There is no null check: a null collaborator is stored, and a repeat call overwrites the
    // field.
    instance.api = api;
  }

  public static <T> void injectFileRepository(
      UploadFileService.UploadFileWork<T> instance, IFileRepository fileRepository) {
    instance.fileRepository = fileRepository;
  }

  public static <T> void injectP2pMessagesRepository(
      UploadFileService.UploadFileWork<T> instance,
      IP2PMessagesRepository p2pMessagesRepository) {
    instance.p2pMessagesRepository = p2pMessagesRepository;
  }

  public static <T> void injectSupportLineMessagesRepository(
      UploadFileService.UploadFileWork<T> instance,
      ISupportLineMessageRepository supportLineMessagesRepository) {
    instance.supportLineMessagesRepository = supportLineMessagesRepository;
  }

  public static <T> void injectConferenceMessagesRepository(
      UploadFileService.UploadFileWork<T> instance,
      IConferenceMessageRepository conferenceMessagesRepository) {
    instance.conferenceMessagesRepository = conferenceMessagesRepository;
  }

  /**
   * The repositories from here on are set only on the upload work, not on the download work.
   */
  public static <T> void injectConferenceRepository(
      UploadFileService.UploadFileWork<T> instance,
      IConferenceRepository conferenceRepository) {
    instance.conferenceRepository = conferenceRepository;
  }

  public static <T> void injectCurrentUserRepository(
      UploadFileService.UploadFileWork<T> instance,
      ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }

  public static <T> void injectSupportLineRepository(
      UploadFileService.UploadFileWork<T> instance,
      ISupportLineRepository supportLineRepository) {
    instance.supportLineRepository = supportLineRepository;
  }

  public static <T> void injectAgentRepository(
      UploadFileService.UploadFileWork<T> instance, IAgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }

  public static <T> void injectVoiceRecordRepository(
      UploadFileService.UploadFileWork<T> instance,
      IVoiceRecordRepository voiceRecordRepository) {
    instance.voiceRecordRepository = voiceRecordRepository;
  }
}
