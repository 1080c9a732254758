/*
 * Builds an IColleagueModelFabricInteractor for Dagger by wrapping
 * InteractorModule.provideColleagueModelFabricInteractor in a javax.inject Provider. The
 * constructor or create stores the module and five use-case providers without calling any of them.
 * Each get() then pulls one value from every provider and passes all five, with the module, to the
 * static provideColleagueModelFabricInteractor. That method calls the module and rejects a null
 * result. Nothing is cached here, so every get() reaches the module method again.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.domain.interactors.colleaguemodelfabric.IColleagueModelFabricInteractor;
import com.fenteno.web.domain.new_arch.use_cases.getbirthdaynotificationdays.IGetBirthdayNotificationDaysUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getdepartmentname.IGetDepartmentNameUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getfullagent.IGetFullAgentUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getfullagents.IGetFullAgentsUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser.IGetFullCurrentUserUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideColleagueModelFabricInteractorFactory implements Provider<IColleagueModelFabricInteractor> {
  /**
   * Module whose provideColleagueModelFabricInteractor does the real construction; it is read on
   * every get() and never replaced.
   */
  private final InteractorModule module;

  /**
   * Use-case providers are kept unresolved, so no use case is obtained until get() runs, and each
   * get() asks each provider afresh.
   */
  private final Provider<IGetFullAgentsUseCase> getFullAgentsUseCaseProvider;

  private final Provider<IGetFullAgentUseCase> getFullAgentUseCaseProvider;

  private final Provider<IGetFullCurrentUserUseCase> getFullCurrentUserUseCaseProvider;

  private final Provider<IGetDepartmentNameUseCase> getDepartmentNameUseCaseProvider;

  private final Provider<IGetBirthdayNotificationDaysUseCase> getBirthdayNotificationDaysUseCaseProvider;

  public InteractorModule_ProvideColleagueModelFabricInteractorFactory(
      InteractorModule module,
      Provider<IGetFullAgentsUseCase> getFullAgentsUseCaseProvider,
      Provider<IGetFullAgentUseCase> getFullAgentUseCaseProvider,
      Provider<IGetFullCurrentUserUseCase> getFullCurrentUserUseCaseProvider,
      Provider<IGetDepartmentNameUseCase> getDepartmentNameUseCaseProvider,
      Provider<IGetBirthdayNotificationDaysUseCase> getBirthdayNotificationDaysUseCaseProvider) {
    // Only assignment happens here. A null module or provider is not noticed now; it shows up at
    // get() as a NullPointerException.
    this.module = module;
    this.getFullAgentsUseCaseProvider = getFullAgentsUseCaseProvider;
    this.getFullAgentUseCaseProvider = getFullAgentUseCaseProvider;
    this.getFullCurrentUserUseCaseProvider = getFullCurrentUserUseCaseProvider;
    this.getDepartmentNameUseCaseProvider = getDepartmentNameUseCaseProvider;
    this.getBirthdayNotificationDaysUseCaseProvider = getBirthdayNotificationDaysUseCaseProvider;
  }

  @Override
  public IColleagueModelFabricInteractor get() {
    // Java evaluates arguments left to right, so the five providers are queried in parameter
    // order. If one throws, the later providers and the module method are not reached.
    return provideColleagueModelFabricInteractor(module, getFullAgentsUseCaseProvider.get(), getFullAgentUseCaseProvider.get(), getFullCurrentUserUseCaseProvider.get(), getDepartmentNameUseCaseProvider.get(), getBirthdayNotificationDaysUseCaseProvider.get());
  }

  /**
   * Same as calling the constructor, with the same argument order. The five providers have
   * distinct types, so a misordered call fails to compile.
   */
  public static InteractorModule_ProvideColleagueModelFabricInteractorFactory create(
      InteractorModule module,
      Provider<IGetFullAgentsUseCase> getFullAgentsUseCaseProvider,
      Provider<IGetFullAgentUseCase> getFullAgentUseCaseProvider,
      Provider<IGetFullCurrentUserUseCase> getFullCurrentUserUseCaseProvider,
      Provider<IGetDepartmentNameUseCase> getDepartmentNameUseCaseProvider,
      Provider<IGetBirthdayNotificationDaysUseCase> getBirthdayNotificationDaysUseCaseProvider) {
    return new InteractorModule_ProvideColleagueModelFabricInteractorFactory(module, getFullAgentsUseCaseProvider, getFullAgentUseCaseProvider, getFullCurrentUserUseCaseProvider, getDepartmentNameUseCaseProvider, getBirthdayNotificationDaysUseCaseProvider);
  }

  public static IColleagueModelFabricInteractor provideColleagueModelFabricInteractor(
      InteractorModule instance, IGetFullAgentsUseCase getFullAgentsUseCase,
      IGetFullAgentUseCase getFullAgentUseCase,
      IGetFullCurrentUserUseCase getFullCurrentUserUseCase,
      IGetDepartmentNameUseCase getDepartmentNameUseCase,
      IGetBirthdayNotificationDaysUseCase getBirthdayNotificationDaysUseCase) {
    // checkNotNullFromProvides returns the module's result unchanged, or throws
    // NullPointerException when it is null, so get() never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.provideColleagueModelFabricInteractor(getFullAgentsUseCase, getFullAgentUseCase, getFullCurrentUserUseCase, getDepartmentNameUseCase, getBirthdayNotificationDaysUseCase));
  }
}
