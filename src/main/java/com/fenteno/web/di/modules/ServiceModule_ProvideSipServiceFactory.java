/*
 * Supplies an ISignalingService by calling ServiceModule.provideSipService. That method takes no
 * arguments, so this factory needs only the module.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.services.sip.ISignalingService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideSipServiceFactory implements Provider {
  private final ServiceModule module;

  public ServiceModule_ProvideSipServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public ISignalingService get() {
    return provideSipService(module);
  }

  public static ServiceModule_ProvideSipServiceFactory create(ServiceModule module) {
    return new ServiceModule_ProvideSipServiceFactory(module);
  }

  /**
   * Every call reaches the module method afresh, and a null return throws NullPointerException.
   */
  public static ISignalingService provideSipService(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSipService());
  }
}
