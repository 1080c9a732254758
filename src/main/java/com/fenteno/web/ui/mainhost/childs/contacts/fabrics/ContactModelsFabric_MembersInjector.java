/*
 * Static helper that assigns the given IColleagueModelFabricInteractor to a ContactModelsFabric's
 * interactor field, replacing any earlier value.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.fabrics;

import com.fenteno.web.domain.interactors.colleaguemodelfabric.IColleagueModelFabricInteractor;

public final class ContactModelsFabric_MembersInjector {
  public static void injectInteractor(ContactModelsFabric instance,
      IColleagueModelFabricInteractor interactor) {
    instance.interactor = interactor;
  }
}
