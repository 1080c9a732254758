/*
 * Binds a toolbar layout whose root is a MaterialToolbar to typed fields for the toolbar and its
 * title and subtitle text views. bind casts the root first, then looks up the subtitle and then
 * the title. It throws an exception naming the first id it cannot find.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ComponentToolbarClientsFilterBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ComponentToolbarClientsFilterBinding(@NonNull MaterialToolbar rootView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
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
  public static ComponentToolbarClientsFilterBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception below names the view that was missing.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a MaterialToolbar fails with
      // ClassCastException even when both text views exist.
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

      return new ComponentToolbarClientsFilterBinding((MaterialToolbar) rootView, toolbar,
          tvSubtitle, tvTitle);
    }
    // Reached only by a break; when the subtitle is missing, the title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
