/*
 * Supplies the contacts interactor to a Dagger graph from fifteen use cases and the interactor
 * module. The constructor only stores the module and one provider per use case; nothing is
 * resolved until get(). Each get() resolves all fifteen providers in declaration order and passes
 * the instances to the static provideContactsInteractor. That method forwards them to the module
 * method of the same name and turns a null result into an exception. create builds a factory from
 * the same sixteen arguments. Code that already holds the use case instances can call the static
 * provide method directly.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.web.domain.new_arch.use_cases.areclosedconferencesvisible.IAreClosedConferencesVisibleUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactlastmessage.IGetBusinessContactLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontacts.IGetBusinessContactsUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactwithlastmessage.IGetBusinessContactWithLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguelastmessage.IGetColleagueLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getcolleagues.IGetColleaguesUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguewithlastmessage.IGetColleagueWithLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconference.IGetConferenceUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconferencelastmessage.IGetConferenceLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconferences.IGetConferencesUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconferenceslastmessages.IGetConferencesLastMessagesUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser.IGetFullCurrentUserUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getlastselectedcontactsfilter.IGetLastSelectedContactsFilterUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getp2plastmessages.IGetP2PLastMessagesUseCase;
import com.fenteno.web.domain.new_arch.use_cases.savelastselectedcontactsfilter.ISaveLastSelectedContactsFilterUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements javax.inject.Provider, so a graph can use it like any other provider of
 * IContactsInteractor. Every get() runs the module method again.
 */
public final class InteractorModule_ProvideContactsInteractorFactory implements Provider<IContactsInteractor> {
  /**
   * The module whose provideContactsInteractor does the actual construction. It is kept as given
   * and, being final, never replaced.
   */
  private final InteractorModule module;

  /**
   * The use case providers stay unresolved in these fields. Each is asked for an instance only
   * inside get(), once per get() call.
   */
  private final Provider<IGetColleaguesUseCase> getColleaguesUseCaseProvider;

  /**
   * Every dependency this factory takes is a use case; none of them is a repository, unlike the
   * other interactor factories in this package.
   */
  private final Provider<IGetBusinessContactsUseCase> getBusinessContactsUseCaseProvider;

  private final Provider<IGetP2PLastMessagesUseCase> getP2PLastMessagesUseCaseProvider;

  private final Provider<IGetConferencesUseCase> getConferencesUseCaseProvider;

  /**
   * The plural conferences-last-messages use case is a different type from the single-conference
   * one further down, and the module receives both.
   */
  private final Provider<IGetConferencesLastMessagesUseCase> getConferencesLastMessagesUseCaseProvider;

  /**
   * The single conference lookup comes sixth. Right after it come the three single last-message
   * use cases, for colleague, business contact and conference.
   */
  private final Provider<IGetConferenceUseCase> getConferenceUseCaseProvider;

  private final Provider<IGetColleagueLastMessageUseCase> getColleagueLastMessageUseCaseProvider;

  private final Provider<IGetBusinessContactLastMessageUseCase> getBusinessContactLastMessageUseCaseProvider;

  private final Provider<IGetConferenceLastMessageUseCase> getConferenceLastMessageUseCaseProvider;

  /**
   * The colleague and business contact with-last-message use cases are passed next to each other,
   * after the three single last-message use cases.
   */
  private final Provider<IGetColleagueWithLastMessageUseCase> getColleagueWithLastMessageUseCaseProvider;

  private final Provider<IGetBusinessContactWithLastMessageUseCase> getBusinessContactWithLastMessageUseCaseProvider;

  /**
   * The full current user and closed-conference visibility use cases come twelfth and thirteenth,
   * just before the filter pair.
   */
  private final Provider<IGetFullCurrentUserUseCase> getFullCurrentUserUseCaseProvider;

  private final Provider<IAreClosedConferencesVisibleUseCase> areClosedConferencesVisibleUseCaseProvider;

  /**
   * The get and save last-selected-filter use cases are passed as a pair and end every argument
   * list in this class.
   */
  private final Provider<IGetLastSelectedContactsFilterUseCase> getLastSelectedContactsFilterUseCaseProvider;

  private final Provider<ISaveLastSelectedContactsFilterUseCase> saveLastSelectedContactsFilterUseCaseProvider;

  /**
   * Performs no checks: a null provider is stored as given and only fails when get() dereferences
   * it.
   */
  public InteractorModule_ProvideContactsInteractorFactory(InteractorModule module,
      Provider<IGetColleaguesUseCase> getColleaguesUseCaseProvider,
      Provider<IGetBusinessContactsUseCase> getBusinessContactsUseCaseProvider,
      Provider<IGetP2PLastMessagesUseCase> getP2PLastMessagesUseCaseProvider,
      Provider<IGetConferencesUseCase> getConferencesUseCaseProvider,
      Provider<IGetConferencesLastMessagesUseCase> getConferencesLastMessagesUseCaseProvider,
      Provider<IGetConferenceUseCase> getConferenceUseCaseProvider,
      Provider<IGetColleagueLastMessageUseCase> getColleagueLastMessageUseCaseProvider,
      Provider<IGetBusinessContactLastMessageUseCase> getBusinessContactLastMessageUseCaseProvider,
      Provider<IGetConferenceLastMessageUseCase> getConferenceLastMessageUseCaseProvider,
      Provider<IGetColleagueWithLastMessageUseCase> getColleagueWithLastMessageUseCaseProvider,
      Provider<IGetBusinessContactWithLastMessageUseCase> getBusinessContactWithLastMessageUseCaseProvider,
      Provider<IGetFullCurrentUserUseCase> getFullCurrentUserUseCaseProvider,
      Provider<IAreClosedConferencesVisibleUseCase> areClosedConferencesVisibleUseCaseProvider,
      Provider<IGetLastSelectedContactsFilterUseCase> getLastSelectedContactsFilterUseCaseProvider,
      Provider<ISaveLastSelectedContactsFilterUseCase> saveLastSelectedContactsFilterUseCaseProvider) {
    this.module = module;
    this.getColleaguesUseCaseProvider = getColleaguesUseCaseProvider;
    this.getBusinessContactsUseCaseProvider = getBusinessContactsUseCaseProvider;
    this.getP2PLastMessagesUseCaseProvider = getP2PLastMessagesUseCaseProvider;
    this.getConferencesUseCaseProvider = getConferencesUseCaseProvider;
    this.getConferencesLastMessagesUseCaseProvider = getConferencesLastMessagesUseCaseProvider;
    this.getConferenceUseCaseProvider = getConferenceUseCaseProvider;
    this.getColleagueLastMessageUseCaseProvider = getColleagueLastMessageUseCaseProvider;
    this.getBusinessContactLastMessageUseCaseProvider = getBusinessContactLastMessageUseCaseProvider;
    this.getConferenceLastMessageUseCaseProvider = getConferenceLastMessageUseCaseProvider;
    this.getColleagueWithLastMessageUseCaseProvider = getColleagueWithLastMessageUseCaseProvider;
    this.getBusinessContactWithLastMessageUseCaseProvider = getBusinessContactWithLastMessageUseCaseProvider;
    this.getFullCurrentUserUseCaseProvider = getFullCurrentUserUseCaseProvider;
    this.areClosedConferencesVisibleUseCaseProvider = areClosedConferencesVisibleUseCaseProvider;
    this.getLastSelectedContactsFilterUseCaseProvider = getLastSelectedContactsFilterUseCaseProvider;
    this.saveLastSelectedContactsFilterUseCaseProvider = saveLastSelectedContactsFilterUseCaseProvider;
  }

  @Override
  public IContactsInteractor get() {
    // Java evaluates these arguments left to right, so the providers are resolved in declaration
    // order. If one throws, later providers are not resolved and the module is never invoked for
    // that call. Whether two get() calls share use case instances depends only on the providers.
    return provideContactsInteractor(module, getColleaguesUseCaseProvider.get(),
        getBusinessContactsUseCaseProvider.get(), getP2PLastMessagesUseCaseProvider.get(),
        getConferencesUseCaseProvider.get(), getConferencesLastMessagesUseCaseProvider.get(),
        getConferenceUseCaseProvider.get(), getColleagueLastMessageUseCaseProvider.get(),
        getBusinessContactLastMessageUseCaseProvider.get(),
        getConferenceLastMessageUseCaseProvider.get(),
        getColleagueWithLastMessageUseCaseProvider.get(),
        getBusinessContactWithLastMessageUseCaseProvider.get(),
        getFullCurrentUserUseCaseProvider.get(), areClosedConferencesVisibleUseCaseProvider.get(),
        getLastSelectedContactsFilterUseCaseProvider.get(),
        saveLastSelectedContactsFilterUseCaseProvider.get());
  }

  /**
   * The static counterpart of the constructor, with the same sixteen parameters in the same order.
   * It only calls new.
   */
  public static InteractorModule_ProvideContactsInteractorFactory create(InteractorModule module,
      Provider<IGetColleaguesUseCase> getColleaguesUseCaseProvider,
      Provider<IGetBusinessContactsUseCase> getBusinessContactsUseCaseProvider,
      Provider<IGetP2PLastMessagesUseCase> getP2PLastMessagesUseCaseProvider,
      Provider<IGetConferencesUseCase> getConferencesUseCaseProvider,
      Provider<IGetConferencesLastMessagesUseCase> getConferencesLastMessagesUseCaseProvider,
      Provider<IGetConferenceUseCase> getConferenceUseCaseProvider,
      Provider<IGetColleagueLastMessageUseCase> getColleagueLastMessageUseCaseProvider,
      Provider<IGetBusinessContactLastMessageUseCase> getBusinessContactLastMessageUseCaseProvider,
      Provider<IGetConferenceLastMessageUseCase> getConferenceLastMessageUseCaseProvider,
      Provider<IGetColleagueWithLastMessageUseCase> getColleagueWithLastMessageUseCaseProvider,
      Provider<IGetBusinessContactWithLastMessageUseCase> getBusinessContactWithLastMessageUseCaseProvider,
      Provider<IGetFullCurrentUserUseCase> getFullCurrentUserUseCaseProvider,
      Provider<IAreClosedConferencesVisibleUseCase> areClosedConferencesVisibleUseCaseProvider,
      Provider<IGetLastSelectedContactsFilterUseCase> getLastSelectedContactsFilterUseCaseProvider,
      Provider<ISaveLastSelectedContactsFilterUseCase> saveLastSelectedContactsFilterUseCaseProvider) {
    // The argument order here mirrors the constructor's parameter list exactly.
    return new InteractorModule_ProvideContactsInteractorFactory(module,
        getColleaguesUseCaseProvider, getBusinessContactsUseCaseProvider,
        getP2PLastMessagesUseCaseProvider, getConferencesUseCaseProvider,
        getConferencesLastMessagesUseCaseProvider, getConferenceUseCaseProvider,
        getColleagueLastMessageUseCaseProvider, getBusinessContactLastMessageUseCaseProvider,
        getConferenceLastMessageUseCaseProvider, getColleagueWithLastMessageUseCaseProvider,
        getBusinessContactWithLastMessageUseCaseProvider, getFullCurrentUserUseCaseProvider,
        areClosedConferencesVisibleUseCaseProvider, getLastSelectedContactsFilterUseCaseProvider,
        saveLastSelectedContactsFilterUseCaseProvider);
  }

  /**
   * Callable without a factory instance. It takes already resolved use cases plus the module, and
   * returns exactly what the module builds once that passes the null check.
   */
  public static IContactsInteractor provideContactsInteractor(InteractorModule instance,
      IGetColleaguesUseCase getColleaguesUseCase,
      IGetBusinessContactsUseCase getBusinessContactsUseCase,
      IGetP2PLastMessagesUseCase getP2PLastMessagesUseCase,
      IGetConferencesUseCase getConferencesUseCase,
      IGetConferencesLastMessagesUseCase getConferencesLastMessagesUseCase,
      IGetConferenceUseCase getConferenceUseCase,
      IGetColleagueLastMessageUseCase getColleagueLastMessageUseCase,
      IGetBusinessContactLastMessageUseCase getBusinessContactLastMessageUseCase,
      IGetConferenceLastMessageUseCase getConferenceLastMessageUseCase,
      IGetColleagueWithLastMessageUseCase getColleagueWithLastMessageUseCase,
      IGetBusinessContactWithLastMessageUseCase getBusinessContactWithLastMessageUseCase,
      IGetFullCurrentUserUseCase getFullCurrentUserUseCase,
      IAreClosedConferencesVisibleUseCase areClosedConferencesVisibleUseCase,
      IGetLastSelectedContactsFilterUseCase getLastSelectedContactsFilterUseCase,
      ISaveLastSelectedContactsFilterUseCase saveLastSelectedContactsFilterUseCase) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a null
    // interactor never reaches the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideContactsInteractor(getColleaguesUseCase,
        getBusinessContactsUseCase, getP2PLastMessagesUseCase, getConferencesUseCase,
        getConferencesLastMessagesUseCase, getConferenceUseCase, getColleagueLastMessageUseCase,
        getBusinessContactLastMessageUseCase, getConferenceLastMessageUseCase,
        getColleagueWithLastMessageUseCase, getBusinessContactWithLastMessageUseCase,
        getFullCurrentUserUseCase, areClosedConferencesVisibleUseCase,
        getLastSelectedContactsFilterUseCase, saveLastSelectedContactsFilterUseCase));
  }
}
