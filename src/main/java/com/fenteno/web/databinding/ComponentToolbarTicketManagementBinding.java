/*
 * Binds a ticket-management toolbar whose MaterialToolbar root holds a search button and title and
 * subtitle texts. bind looks up the button, casts the root, then finds the subtitle and title. It
 * throws an exception naming the first absent id, or returns the immutable binding.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ComponentToolbarTicketManagementBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ComponentToolbarTicketManagementBinding(@NonNull MaterialToolbar rootView,
      @NonNull ImageView btnSearch, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.toolbar = toolbar;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentToolbarTicketManagementBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception reports the view that was missing.
    int id;
    missingId: {
      id = R.id.btn_search;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      // The root is the toolbar, so it is cast instead of searched for; this runs after the search
      // button is found.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ComponentToolbarTicketManagementBinding((MaterialToolbar) rootView, btnSearch,
          toolbar, tvSubtitle, tvTitle);
    }
    // Only reached through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
