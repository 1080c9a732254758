/*
 * Three static setters each write one use case into its own field of the profile presenter.
 * Because no two share a field, they can be called in any order. Each call replaces only the field
 * it names and leaves the other two as they were.
 */
package com.fenteno.web.ui.profile.presenters;

import connect.core.domain.usecase.IEditProfileUseCase;
import connect.core.domain.usecase.ISaveAllowSearchMeUseCase;
import connect.core.domain.usecase.ISaveHidePersonalDataUseCase;

public final class ProfileMainPresenter_MembersInjector {
  public static void injectEditProfileUseCase(ProfileMainPresenter instance,
      IEditProfileUseCase editProfileUseCase) {
    instance.editProfileUseCase = editProfileUseCase;
  }

  public static void injectSaveAllowSearchMeUseCase(ProfileMainPresenter instance,
      ISaveAllowSearchMeUseCase saveAllowSearchMeUseCase) {
    instance.saveAllowSearchMeUseCase = saveAllowSearchMeUseCase;
  }

  public static void injectSaveHidePersonalDataUseCase(ProfileMainPresenter instance,
      ISaveHidePersonalDataUseCase saveHidePersonalDataUseCase) {
    instance.saveHidePersonalDataUseCase = saveHidePersonalDataUseCase;
  }
}
