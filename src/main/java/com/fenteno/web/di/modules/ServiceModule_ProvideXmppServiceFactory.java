/*
 * Supplies an XmppService straight from ServiceModule.provideXmppService, with no dependencies to
 * fetch first.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideXmppServiceFactory implements Provider {
  private final ServiceModule module;

  public ServiceModule_ProvideXmppServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public XmppService get() {
    return provideXmppService(module);
  }

  public static ServiceModule_ProvideXmppServiceFactory create(ServiceModule module) {
    return new ServiceModule_ProvideXmppServiceFactory(module);
  }

  /**
   * Shared by get() and by callers that hold only a module. A null from the module throws
   * NullPointerException.
   */
  public static XmppService provideXmppService(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideXmppService());
  }
}
