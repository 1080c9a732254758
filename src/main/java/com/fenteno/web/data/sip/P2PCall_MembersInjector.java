/*
 * Writes three dependencies into a P2PCall instance: a P2P messages repository, a colleague
 * repository and a business contact repository. Each static setter assigns one field directly with
 * no checks, so calling one twice keeps only the last value, and the order of calls does not
 * matter.
 */
package com.fenteno.web.data.sip;

import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class P2PCall_MembersInjector {
  public static void injectP2pMessagesRepository(P2PCall instance,
      IP2PMessagesRepository p2pMessagesRepository) {
    instance.p2pMessagesRepository = p2pMessagesRepository;
  }

  public static void injectColleagueRepository(P2PCall instance,
      IColleagueRepository colleagueRepository) {
    instance.colleagueRepository = colleagueRepository;
  }

  public static void injectBusinessContactRepository(P2PCall instance,
      IBusinessContactRepository businessContactRepository) {
    instance.businessContactRepository = businessContactRepository;
  }
}
