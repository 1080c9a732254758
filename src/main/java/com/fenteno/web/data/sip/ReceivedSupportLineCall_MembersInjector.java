/*
 * Writes a support-line message repository into the field of a ReceivedSupportLineCall instance
 * through a single static setter that assigns it directly without any null check.
 */
package com.fenteno.web.data.sip;

import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ReceivedSupportLineCall_MembersInjector {
  public static void injectSupportLineMessageRepository(ReceivedSupportLineCall instance,
      ISupportLineMessageRepository supportLineMessageRepository) {
    instance.supportLineMessageRepository = supportLineMessageRepository;
  }
}
