/*
 * Builds the file interactor from the file repository through the interactor module. get()
 * resolves the single provider on every call and passes the result to the static
 * provideFileInteractor, which rejects a null interactor.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.domain.interactors.file.IFileInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideFileInteractorFactory implements Provider<IFileInteractor> {
  private final InteractorModule module;

  private final Provider<IFileRepository> fileRepositoryProvider;

  public InteractorModule_ProvideFileInteractorFactory(InteractorModule module,
      Provider<IFileRepository> fileRepositoryProvider) {
    this.module = module;
    this.fileRepositoryProvider = fileRepositoryProvider;
  }

  @Override
  public IFileInteractor get() {
    return provideFileInteractor(module, fileRepositoryProvider.get());
  }

  public static InteractorModule_ProvideFileInteractorFactory create(InteractorModule module,
      Provider<IFileRepository> fileRepositoryProvider) {
    return new InteractorModule_ProvideFileInteractorFactory(module, fileRepositoryProvider);
  }

  public static IFileInteractor provideFileInteractor(InteractorModule instance,
      IFileRepository fileRepository) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFileInteractor(fileRepository));
  }
}
