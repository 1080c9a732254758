/*
 * Assigns a given IChatWorkerInteractor to the interactor field of an existing ChatWorker in one
 * static call.
 */
package com.fenteno.web.workmanagers.chat;

import com.fenteno.web.domain.interactors.chatworker.IChatWorkerInteractor;

public final class ChatWorker_MembersInjector {
  public static void injectInteractor(ChatWorker instance, IChatWorkerInteractor interactor) {
    instance.interactor = interactor;
  }
}
