/*
 * Supplies an IMediaService by calling ServiceModule.provideAudioService, which takes no
 * dependencies, on every get(). Dagger's Preconditions turns a null result into a
 * NullPointerException.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.services.audio.IMediaService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideAudioServiceFactory implements Provider<IMediaService> {
  private final ServiceModule module;

  public ServiceModule_ProvideAudioServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public IMediaService get() {
    // No instance is kept here, so whether the media service is shared depends on the module or on
    // scoping around this provider.
    return provideAudioService(module);
  }

  public static ServiceModule_ProvideAudioServiceFactory create(ServiceModule module) {
    return new ServiceModule_ProvideAudioServiceFactory(module);
  }

  public static IMediaService provideAudioService(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAudioService());
  }
}
