/*
 * Gives typed references for a toolbar layout with a search button, an avatar container holding a
 * progress bar and an AvatarView, and title and subtitle texts, all under a MaterialToolbar root.
 * bind resolves the six children by id in a set order and casts the root between the progress bar
 * and subtitle lookups. It throws an exception with the first missing id; a successful call yields
 * a binding whose fields never change.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.AvatarView;
import com.google.android.material.appbar.MaterialToolbar;

public final class ComponentToolbarWithAvatarAndSearchBinding implements ViewBinding {
  /**
   * Holds the same view as toolbar; getRoot returns it for the ViewBinding interface.
   */
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final FrameLayout flAvatarContainer;

  @NonNull
  public final ProgressBar pbAvatar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AvatarView vAvatar;

  private ComponentToolbarWithAvatarAndSearchBinding(@NonNull MaterialToolbar rootView,
      @NonNull ImageView btnSearch, @NonNull FrameLayout flAvatarContainer,
      @NonNull ProgressBar pbAvatar, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull AvatarView vAvatar) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.flAvatarContainer = flAvatarContainer;
    this.pbAvatar = pbAvatar;
    this.toolbar = toolbar;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vAvatar = vAvatar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentToolbarWithAvatarAndSearchBinding bind(@NonNull View rootView) {
    // Carries the id of the current lookup out of the labelled block to the error below.
    int id;
    // A break from any null check jumps past the return to the throw.
    missingId: {
      id = R.id.btn_search;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.fl_avatar_container;
      FrameLayout flAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAvatarContainer == null) {
        break missingId;
      }

      id = R.id.pb_avatar;
      ProgressBar pbAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pbAvatar == null) {
        break missingId;
      }

      // Cast instead of looked up because the root is the toolbar. A root of a different type
      // throws ClassCastException here, after three lookups pass.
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

      id = R.id.v_avatar;
      AvatarView vAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vAvatar == null) {
        break missingId;
      }

      return new ComponentToolbarWithAvatarAndSearchBinding((MaterialToolbar) rootView, btnSearch,
          flAvatarContainer, pbAvatar, toolbar, tvSubtitle, tvTitle, vAvatar);
    }
    // Example: with v_avatar missing, five lookups succeed, id stays R.id.v_avatar, and the
    // message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
