/*
 * Writes a conference repository and a conference message repository directly into the fields of a
 * ConferenceCall instance; the two static setters keep no state of their own, check nothing, and
 * may run in either order.
 */
package com.fenteno.web.data.sip;

import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ConferenceCall_MembersInjector {
  public static void injectConferenceRepository(ConferenceCall instance,
      IConferenceRepository conferenceRepository) {
    instance.conferenceRepository = conferenceRepository;
  }

  public static void injectConferenceMessageRepository(ConferenceCall instance,
      IConferenceMessageRepository conferenceMessageRepository) {
    instance.conferenceMessageRepository = conferenceMessageRepository;
  }
}
