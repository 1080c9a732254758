/*
 * Maps four profile use case interfaces to their implementations, each built around the
 * ProfileRepository the graph provides. Each provider is @Singleton, so one instance of each use
 * case is reused per component.
 */
package com.fenteno.web.di.modules

import connect.core.data.repository.ProfileRepository
import connect.core.domain.usecase.ChangePasswordUseCase
import connect.core.domain.usecase.EditProfileUseCase
import connect.core.domain.usecase.IChangePasswordUseCase
import connect.core.domain.usecase.IEditProfileUseCase
import connect.core.domain.usecase.ISaveAllowSearchMeUseCase
import connect.core.domain.usecase.ISaveHidePersonalDataUseCase
import connect.core.domain.usecase.SaveAllowSearchMeUseCase
import connect.core.domain.usecase.SaveHidePersonalDataUseCase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppUseCaseModule {

    /**
     * ProfileRepository is requested as a concrete class, so it must be bound or
     * constructor-injectable in the graph, or the component fails to compile.
     */
    @Provides
    @Singleton
    fun provideChangePasswordUseCase(profileRepository: ProfileRepository): IChangePasswordUseCase {
        return ChangePasswordUseCase(profileRepository)
    }

    @Provides
    @Singleton
    fun provideEditProfileUseCase(profileRepository: ProfileRepository): IEditProfileUseCase {
        return EditProfileUseCase(profileRepository)
    }

    @Provides
    @Singleton
    fun provideSaveAllowSearchMeUseCase(profileRepository: ProfileRepository): ISaveAllowSearchMeUseCase {
        return SaveAllowSearchMeUseCase(profileRepository)
    }

    /**
     * Like the other three, this use case takes the same scoped or provided ProfileRepository.
     */
    @Provides
    @Singleton
    fun provideSaveHidePersonalDataUseCase(profileRepository: ProfileRepository): ISaveHidePersonalDataUseCase {
        return SaveHidePersonalDataUseCase(profileRepository)
    }
}
