/*
 * Wraps ServiceModule.providePreferencesService so that a Context provider can yield a preference
 * service on demand. get() fetches the Context and delegates to the static method, which makes the
 * actual module call.
 */
package com.fenteno.web.di.modules;

import android.content.Context;

import com.fenteno.web.services.preferences.PreferenceService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the app's com.fenteno.web.services.preferences.PreferenceService, not
 * connect.local.PreferenceService. The Context provider is asked again on each get().
 */
public final class ServiceModule_ProvidePreferencesServiceFactory implements Provider {
  private final ServiceModule module;

  /**
   * Kept as a Provider rather than a Context, so no Context is fetched until get() runs.
   */
  private final Provider<Context> contextProvider;

  public ServiceModule_ProvidePreferencesServiceFactory(ServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceService get() {
    return providePreferencesService(module, contextProvider.get());
  }

  public static ServiceModule_ProvidePreferencesServiceFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvidePreferencesServiceFactory(module, contextProvider);
  }

  /**
   * Usable without a factory instance. A null from the module throws NullPointerException.
   */
  public static PreferenceService providePreferencesService(ServiceModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferencesService(context));
  }
}
