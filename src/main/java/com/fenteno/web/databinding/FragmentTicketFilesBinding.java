/*
 * Binds an inflated tree rooted at a RelativeLayout. It wraps the included toolbar in its own
 * nested binding and resolves a coordinator layout, a list and a text view by id. bind checks them
 * in order and throws a NullPointerException naming the first id that is missing.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;

public final class FragmentTicketFilesBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ComponentToolbarTicketFilesBinding includedToolbar;

  /**
   * Unlike rootView, this is found by searching descendants, so it is a separate view inside the
   * root.
   */
  public final CoordinatorLayout rootLayout;

  public final RecyclerView rvFiles;

  public final TextView tvNoFiles;

  private FragmentTicketFilesBinding(RelativeLayout rootView,
      ComponentToolbarTicketFilesBinding includedToolbar, CoordinatorLayout rootLayout,
      RecyclerView rvFiles, TextView tvNoFiles) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.rootLayout = rootLayout;
    this.rvFiles = rvFiles;
    this.tvNoFiles = tvNoFiles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketFilesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The nested bind runs before root_layout, rv_files and tv_no_files are checked, so a
      // failure inside the toolbar layout is raised first.
      ComponentToolbarTicketFilesBinding binding_includedToolbar = ComponentToolbarTicketFilesBinding.bind(includedToolbar);

      id = R.id.root_layout;
      CoordinatorLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.rv_files;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      id = R.id.tv_no_files;
      TextView tvNoFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFiles == null) {
        break missingId;
      }

      return new FragmentTicketFilesBinding((RelativeLayout) rootView, binding_includedToolbar,
          rootLayout, rvFiles, tvNoFiles);
    }
    // id names the view whose check broke out; for example, a missing rv_files leaves id at
    // R.id.rv_files.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
