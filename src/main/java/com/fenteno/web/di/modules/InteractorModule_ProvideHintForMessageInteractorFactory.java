/*
 * Supplies an IHintForMessageInteractor by resolving four repositories (hint-for-message, client
 * user, support line and support-line message) and handing them to
 * InteractorModule.provideHintForMessageInteractor. get() pulls a value from each stored provider
 * on every call and routes them through the static provideHintForMessageInteractor. That method
 * rejects a null module result with Dagger's checkNotNullFromProvides. The factory keeps no state
 * beyond its final fields.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.hintformessage.IHintForMessageRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideHintForMessageInteractorFactory
    implements Provider<IHintForMessageInteractor> {
  /**
   * Receiver of the module method. A null here is only noticed inside the static helper, after the
   * four providers have already run.
   */
  private final InteractorModule module;

  private final Provider<IHintForMessageRepository> hintForMessageRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  public InteractorModule_ProvideHintForMessageInteractorFactory(
      InteractorModule module,
      Provider<IHintForMessageRepository> hintForMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider) {
    // Fields are assigned once without validation, so the factory holds exactly the references
    // given to the constructor or create().
    this.module = module;
    this.hintForMessageRepositoryProvider = hintForMessageRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
  }

  /**
   * Providers are evaluated left to right, hint repository first and support-line messages last. A
   * throwing provider stops the ones after it, and the module method is not reached.
   */
  @Override
  public IHintForMessageInteractor get() {
    return provideHintForMessageInteractor(
        module,
        hintForMessageRepositoryProvider.get(),
        clientUserRepositoryProvider.get(),
        supportLineRepositoryProvider.get(),
        supportLineMessageRepositoryProvider.get());
  }

  /**
   * Equivalent to calling the constructor. No provider is invoked until get().
   */
  public static InteractorModule_ProvideHintForMessageInteractorFactory create(
      InteractorModule module,
      Provider<IHintForMessageRepository> hintForMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider) {
    return new InteractorModule_ProvideHintForMessageInteractorFactory(
        module,
        hintForMessageRepositoryProvider,
        clientUserRepositoryProvider,
        supportLineRepositoryProvider,
        supportLineMessageRepositoryProvider);
  }

  /**
   * Usable without providers when the four repositories are already at hand. The result is checked
   * for null just as it is on the get() path.
   */
  public static IHintForMessageInteractor provideHintForMessageInteractor(
      InteractorModule instance,
      IHintForMessageRepository hintForMessageRepository,
      IClientUserRepository clientUserRepository,
      ISupportLineRepository supportLineRepository,
      ISupportLineMessageRepository supportLineMessageRepository) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideHintForMessageInteractor(
            hintForMessageRepository,
            clientUserRepository,
            supportLineRepository,
            supportLineMessageRepository));
  }
}
