/*
 * Supplies an IExceptionUtils from UtilsModule, which needs no other dependencies. Each get()
 * calls the module again and rejects a null result.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.utils.IExceptionUtils;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideExceptionUtilsFactory implements Provider<IExceptionUtils> {
  private final UtilsModule module;

  public UtilsModule_ProvideExceptionUtilsFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public IExceptionUtils get() {
    return provideExceptionUtils(module);
  }

  public static UtilsModule_ProvideExceptionUtilsFactory create(UtilsModule module) {
    return new UtilsModule_ProvideExceptionUtilsFactory(module);
  }

  public static IExceptionUtils provideExceptionUtils(UtilsModule instance) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideExceptionUtils());
  }
}
