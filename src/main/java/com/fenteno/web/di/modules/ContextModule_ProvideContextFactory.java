/*
 * Supplies the Context held by a ContextModule. get() asks the module through the static helper,
 * which throws NullPointerException if the module returns null.
 */
package com.fenteno.web.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvideContextFactory implements Provider<Context> {
  private final ContextModule module;

  public ContextModule_ProvideContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Nothing is cached here; the module returns its one stored Context each time.
    return provideContext(module);
  }

  public static ContextModule_ProvideContextFactory create(ContextModule module) {
    return new ContextModule_ProvideContextFactory(module);
  }

  public static Context provideContext(ContextModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
