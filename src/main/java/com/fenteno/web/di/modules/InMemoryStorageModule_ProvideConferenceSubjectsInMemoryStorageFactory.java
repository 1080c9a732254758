/*
 * Supplies the ConferenceSubjectsInMemoryStorage held by InMemoryStorageModule, which takes no
 * dependencies. Each get() calls the module again and rejects a null result. Any sharing of one
 * storage across callers depends on the module, since nothing is cached here.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.domain.eventproviders.ConferenceSubjectsInMemoryStorage;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InMemoryStorageModule_ProvideConferenceSubjectsInMemoryStorageFactory implements Provider<ConferenceSubjectsInMemoryStorage> {
  private final InMemoryStorageModule module;

  public InMemoryStorageModule_ProvideConferenceSubjectsInMemoryStorageFactory(
      InMemoryStorageModule module) {
    this.module = module;
  }

  @Override
  public ConferenceSubjectsInMemoryStorage get() {
    // Calls the module on every request; this class holds no storage of its own.
    return provideConferenceSubjectsInMemoryStorage(module);
  }

  public static InMemoryStorageModule_ProvideConferenceSubjectsInMemoryStorageFactory create(
      InMemoryStorageModule module) {
    return new InMemoryStorageModule_ProvideConferenceSubjectsInMemoryStorageFactory(module);
  }

  public static ConferenceSubjectsInMemoryStorage provideConferenceSubjectsInMemoryStorage(
      InMemoryStorageModule instance) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceSubjectsInMemoryStorage());
  }
}
