/*
 * Writes the given password change use case into the presenter's field, replacing any earlier
 * value.
 */
package com.fenteno.web.ui.profile.presenters;

import connect.core.domain.usecase.IChangePasswordUseCase;

public final class ProfilePasswordChangePresenter_MembersInjector {
  public static void injectChangePasswordUseCase(ProfilePasswordChangePresenter instance,
      IChangePasswordUseCase changePasswordUseCase) {
    instance.changePasswordUseCase = changePasswordUseCase;
  }
}
