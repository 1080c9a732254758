/*
 * Supplies an INewAuthInteractor by holding the InteractorModule instance and nine use-case
 * providers covering routing and API client setup, session data, full data refresh, login, saving
 * the login, logged-in and migration checks, reading the login and clearing local data. Each get()
 * resolves all nine providers and passes them to the module's provideNewAuthInteractor through the
 * static method below, which rejects a null result. The constructor and create only store the
 * providers, so no use case is built until an interactor is requested. Every request repeats the
 * whole resolution.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.domain.interactors.auth.INewAuthInteractor;
import com.fenteno.web.domain.new_arch.use_cases.clearlocaldataandstopservices.IClearLocalDataUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getauthsessiondata.IGetAuthSessionDataUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getrouteandinitapiclient.IGetRouteAndInitApiClientUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getuserlogin.IGetUserLoginUseCase;
import com.fenteno.web.domain.new_arch.use_cases.isdatabaseneedmigration.IIsDatabaseNeedsMigrationUseCase;
import com.fenteno.web.domain.new_arch.use_cases.isuserloggedin.IIsUserLoggedInUseCase;
import com.fenteno.web.domain.new_arch.use_cases.login.ILoginUseCase;
import com.fenteno.web.domain.new_arch.use_cases.refreshalldata.IRefreshAllDataUseCase;
import com.fenteno.web.domain.new_arch.use_cases.savelogin.ISaveLoginUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideNewAuthInteractorFactory implements Provider<INewAuthInteractor> {
  /**
   * Module instance the static method calls; its provideNewAuthInteractor decides how the nine use
   * cases are combined.
   */
  private final InteractorModule module;

  /**
   * Nine use-case providers follow, one per module parameter; none is asked at construction, and
   * each is asked exactly once per get().
   */
  private final Provider<IGetRouteAndInitApiClientUseCase> getRouteAndInitApiClientUseCaseProvider;

  private final Provider<IGetAuthSessionDataUseCase> getAuthSessionDataUseCaseProvider;

  private final Provider<IRefreshAllDataUseCase> refreshAllDataUseCaseProvider;

  private final Provider<ILoginUseCase> loginUseCaseProvider;

  private final Provider<ISaveLoginUseCase> saveLoginUseCaseProvider;

  private final Provider<IIsUserLoggedInUseCase> isUserLoggedInUseCaseProvider;

  private final Provider<IIsDatabaseNeedsMigrationUseCase> isDatabaseNeedsMigrationUseCaseProvider;

  private final Provider<IGetUserLoginUseCase> getUserLoginUseCaseProvider;

  private final Provider<IClearLocalDataUseCase> clearLocalDataUseCaseProvider;

  public InteractorModule_ProvideNewAuthInteractorFactory(InteractorModule module,
      Provider<IGetRouteAndInitApiClientUseCase> getRouteAndInitApiClientUseCaseProvider,
      Provider<IGetAuthSessionDataUseCase> getAuthSessionDataUseCaseProvider,
      Provider<IRefreshAllDataUseCase> refreshAllDataUseCaseProvider,
      Provider<ILoginUseCase> loginUseCaseProvider,
      Provider<ISaveLoginUseCase> saveLoginUseCaseProvider,
      Provider<IIsUserLoggedInUseCase> isUserLoggedInUseCaseProvider,
      Provider<IIsDatabaseNeedsMigrationUseCase> isDatabaseNeedsMigrationUseCaseProvider,
      Provider<IGetUserLoginUseCase> getUserLoginUseCaseProvider,
      Provider<IClearLocalDataUseCase> clearLocalDataUseCaseProvider) {
    this.module = module;
    this.getRouteAndInitApiClientUseCaseProvider = getRouteAndInitApiClientUseCaseProvider;
    this.getAuthSessionDataUseCaseProvider = getAuthSessionDataUseCaseProvider;
    this.refreshAllDataUseCaseProvider = refreshAllDataUseCaseProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.saveLoginUseCaseProvider = saveLoginUseCaseProvider;
    this.isUserLoggedInUseCaseProvider = isUserLoggedInUseCaseProvider;
    this.isDatabaseNeedsMigrationUseCaseProvider = isDatabaseNeedsMigrationUseCaseProvider;
    this.getUserLoginUseCaseProvider = getUserLoginUseCaseProvider;
    this.clearLocalDataUseCaseProvider = clearLocalDataUseCaseProvider;
  }

  @Override
  public INewAuthInteractor get() {
    // Arguments are evaluated left to right, so the providers run in field order, routing first
    // and local-data clearing last, nine provider calls before the single module call; an
    // exception in any provider stops the rest and the module is not reached.
    return provideNewAuthInteractor(module, getRouteAndInitApiClientUseCaseProvider.get(), getAuthSessionDataUseCaseProvider.get(), refreshAllDataUseCaseProvider.get(), loginUseCaseProvider.get(), saveLoginUseCaseProvider.get(), isUserLoggedInUseCaseProvider.get(), isDatabaseNeedsMigrationUseCaseProvider.get(), getUserLoginUseCaseProvider.get(), clearLocalDataUseCaseProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the module and the nine providers in the same
   * order and performing no validation.
   */
  public static InteractorModule_ProvideNewAuthInteractorFactory create(InteractorModule module,
      Provider<IGetRouteAndInitApiClientUseCase> getRouteAndInitApiClientUseCaseProvider,
      Provider<IGetAuthSessionDataUseCase> getAuthSessionDataUseCaseProvider,
      Provider<IRefreshAllDataUseCase> refreshAllDataUseCaseProvider,
      Provider<ILoginUseCase> loginUseCaseProvider,
      Provider<ISaveLoginUseCase> saveLoginUseCaseProvider,
      Provider<IIsUserLoggedInUseCase> isUserLoggedInUseCaseProvider,
      Provider<IIsDatabaseNeedsMigrationUseCase> isDatabaseNeedsMigrationUseCaseProvider,
      Provider<IGetUserLoginUseCase> getUserLoginUseCaseProvider,
      Provider<IClearLocalDataUseCase> clearLocalDataUseCaseProvider) {
    return new InteractorModule_ProvideNewAuthInteractorFactory(module, getRouteAndInitApiClientUseCaseProvider, getAuthSessionDataUseCaseProvider, refreshAllDataUseCaseProvider, loginUseCaseProvider, saveLoginUseCaseProvider, isUserLoggedInUseCaseProvider, isDatabaseNeedsMigrationUseCaseProvider, getUserLoginUseCaseProvider, clearLocalDataUseCaseProvider);
  }

  /**
   * Calls the module directly with already resolved use cases, without any provider; get() uses it
   * with the provider results, and the argument order here must match the module method's
   * parameter list.
   */
  public static INewAuthInteractor provideNewAuthInteractor(InteractorModule instance,
      IGetRouteAndInitApiClientUseCase getRouteAndInitApiClientUseCase,
      IGetAuthSessionDataUseCase getAuthSessionDataUseCase,
      IRefreshAllDataUseCase refreshAllDataUseCase, ILoginUseCase loginUseCase,
      ISaveLoginUseCase saveLoginUseCase, IIsUserLoggedInUseCase isUserLoggedInUseCase,
      IIsDatabaseNeedsMigrationUseCase isDatabaseNeedsMigrationUseCase,
      IGetUserLoginUseCase getUserLoginUseCase, IClearLocalDataUseCase clearLocalDataUseCase) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so the
    // caller always receives a non-null INewAuthInteractor or an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideNewAuthInteractor(getRouteAndInitApiClientUseCase, getAuthSessionDataUseCase, refreshAllDataUseCase, loginUseCase, saveLoginUseCase, isUserLoggedInUseCase, isDatabaseNeedsMigrationUseCase, getUserLoginUseCase, clearLocalDataUseCase));
  }
}
