/*
 * Gives a CallController its current user repository by direct field assignment. Nothing is
 * validated, and repeated calls overwrite the field.
 */
package com.fenteno.web.ui.call.services;

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;

public final class CallController_MembersInjector {
  public static void injectCurrentUserRepository(
      CallController instance, ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }
}
