/*
 * Builds the deep link interactor for a Dagger graph from the auth, support line and conference
 * repositories. get() resolves the three stored providers and hands the instances to the static
 * provideDeepLinkInteractor. That method calls the module method of the same name and rejects a
 * null result. create is a static wrapper around the constructor.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.auth.IAuthRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.domain.interactors.deeplink.IDeepLinkInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideDeepLinkInteractorFactory implements Provider<IDeepLinkInteractor> {
  private final InteractorModule module;

  private final Provider<IAuthRepository> authRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  public InteractorModule_ProvideDeepLinkInteractorFactory(InteractorModule module,
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider) {
    this.module = module;
    this.authRepositoryProvider = authRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
  }

  @Override
  public IDeepLinkInteractor get() {
    // Providers are resolved left to right on every call. A throwing provider stops the call
    // before the module runs.
    return provideDeepLinkInteractor(module, authRepositoryProvider.get(),
        supportLineRepositoryProvider.get(), conferenceRepositoryProvider.get());
  }

  public static InteractorModule_ProvideDeepLinkInteractorFactory create(InteractorModule module,
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider) {
    return new InteractorModule_ProvideDeepLinkInteractorFactory(module, authRepositoryProvider,
        supportLineRepositoryProvider, conferenceRepositoryProvider);
  }

  /**
   * Takes resolved repositories, so it can be used without a factory instance.
   */
  public static IDeepLinkInteractor provideDeepLinkInteractor(InteractorModule instance,
      IAuthRepository authRepository, ISupportLineRepository supportLineRepository,
      IConferenceRepository conferenceRepository) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDeepLinkInteractor(authRepository,
        supportLineRepository, conferenceRepository));
  }
}
