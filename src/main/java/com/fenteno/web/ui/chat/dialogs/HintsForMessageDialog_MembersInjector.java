/*
 * Sets the hint-for-message interactor on a HintsForMessageDialog by writing the field directly,
 * so that field must be reachable from this package.
 */
package com.fenteno.web.ui.chat.dialogs;

import com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor;

public final class HintsForMessageDialog_MembersInjector {
  public static void injectHintForMessageInteractor(
      HintsForMessageDialog instance,
      IHintForMessageInteractor hintForMessageInteractor) {
    instance.hintForMessageInteractor = hintForMessageInteractor;
  }
}
