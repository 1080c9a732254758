package com.fenteno.web.ui.mainhost.childs.contacts.presenters;

import com.fenteno.web.domain.interactors.searchcontacts.ISearchContactsInteractor;

public final class ContactsSearchPresenter_MembersInjector {
  public static void injectInteractor(ContactsSearchPresenter instance,
      ISearchContactsInteractor interactor) {
    instance.interactor = interactor;
  }
}
