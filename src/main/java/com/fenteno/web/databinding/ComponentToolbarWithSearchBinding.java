/*
 * Binds a toolbar with a search button and title and subtitle texts under a MaterialToolbar root.
 * bind finds the button, casts the root, then finds the subtitle and title. It throws an exception
 * naming the first absent id; otherwise it returns a binding whose toolbar and private root are
 * one view.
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

public final class ComponentToolbarWithSearchBinding implements ViewBinding {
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

  private ComponentToolbarWithSearchBinding(@NonNull MaterialToolbar rootView,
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
  public static ComponentToolbarWithSearchBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.btn_search;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      // The root is itself the toolbar. A root of another type throws ClassCastException here,
      // once the search button has been found.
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

      return new ComponentToolbarWithSearchBinding((MaterialToolbar) rootView, btnSearch, toolbar,
          tvSubtitle, tvTitle);
    }
    // Example: if tv_title is missing, the message ends with the full resource name of
    // R.id.tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
