/*
 * Static helper that stores the given IContactsInteractor in a ContactsContainerPresenter's
 * contactsInteractor field, overwriting any value set before.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters;

import com.fenteno.web.domain.interactors.contacts.IContactsInteractor;

public final class ContactsContainerPresenter_MembersInjector {
  public static void injectContactsInteractor(ContactsContainerPresenter instance,
      IContactsInteractor contactsInteractor) {
    instance.contactsInteractor = contactsInteractor;
  }
}
