package com.fenteno.web.ui.mainhost.childs.contacts.presenters;

import com.fenteno.web.domain.interactors.contacts.IContactsInteractor;

public final class ContactsListPresenter_MembersInjector {
  public static void injectContactsInteractor(ContactsListPresenter instance,
      IContactsInteractor contactsInteractor) {
    instance.contactsInteractor = contactsInteractor;
  }
}
