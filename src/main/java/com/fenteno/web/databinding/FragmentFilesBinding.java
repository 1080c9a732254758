/*
 * Binds a files screen with a RelativeLayout root to its toolbar, its RecyclerView and its
 * empty-state text. bind looks up the three ids in order and throws a NullPointerException naming
 * the first missing one; otherwise it returns a holder of final references.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;

public final class FragmentFilesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComponentToolbarDetailsBinding includedToolbar;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvNoFiles;

  private FragmentFilesBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentToolbarDetailsBinding includedToolbar, @NonNull RecyclerView rvContent,
      @NonNull TextView tvNoFiles) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.rvContent = rvContent;
    this.tvNoFiles = tvNoFiles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar is checked first, so its absence is reported before rv_content or tv_no_files.
      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The nested bind resolves the toolbar's own children and may throw for a view missing
      // inside it.
      ComponentToolbarDetailsBinding binding_includedToolbar = ComponentToolbarDetailsBinding.bind(includedToolbar);

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_no_files;
      TextView tvNoFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFiles == null) {
        break missingId;
      }

      // The cast to RelativeLayout fails with a ClassCastException for any other root type, even
      // when all three ids were found.
      return new FragmentFilesBinding((RelativeLayout) rootView, binding_includedToolbar, rvContent,
          tvNoFiles);
    }
    // Converts the failing integer id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
