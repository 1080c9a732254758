/*
 * Static helper that sets fileListInteractor on a BaseFilesPresenter of any view type T extending
 * BaseFilesView, replacing any value set earlier.
 */
package com.fenteno.web.ui.files.presenters;

import com.fenteno.web.domain.interactors.files.IFileListInteractor;
import com.fenteno.web.ui.files.views.BaseFilesView;

public final class BaseFilesPresenter_MembersInjector {
  public static <T extends BaseFilesView> void injectFileListInteractor(BaseFilesPresenter<T> instance,
      IFileListInteractor fileListInteractor) {
    instance.fileListInteractor = fileListInteractor;
  }
}
