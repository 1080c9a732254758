/*
 * Builds a connect.local.PreferenceService from an Android Context. get() fetches the Context from
 * its provider and passes it to ServiceModule.provideCorePreferencesService. No instance is kept
 * here, so repeated get() calls run the module method each time.
 */
package com.fenteno.web.di.modules;

import android.content.Context;

import connect.local.PreferenceService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideCorePreferencesServiceFactory implements Provider {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideCorePreferencesServiceFactory(ServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceService get() {
    return provideCorePreferencesService(module, contextProvider.get());
  }

  public static ServiceModule_ProvideCorePreferencesServiceFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvideCorePreferencesServiceFactory(module, contextProvider);
  }

  /**
   * Fails with NullPointerException when the module returns null, instead of passing null to the
   * caller.
   */
  public static PreferenceService provideCorePreferencesService(ServiceModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideCorePreferencesService(context));
  }
}
