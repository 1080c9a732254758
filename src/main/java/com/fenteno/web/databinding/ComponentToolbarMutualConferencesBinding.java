/*
 * Holds typed views of a toolbar that combines a search button with an avatar block (container,
 * progress bar, AvatarView) and title and subtitle texts, all under a MaterialToolbar root. bind
 * resolves each child in a fixed order. It either returns the binding or throws an exception
 * naming the first missing id. No field changes after construction.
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

public final class ComponentToolbarMutualConferencesBinding implements ViewBinding {
  /**
   * Same instance as toolbar; getRoot returns it.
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

  /**
   * Private, so each instance comes from bind after its checks; the fields are final and set once
   * here.
   */
  private ComponentToolbarMutualConferencesBinding(@NonNull MaterialToolbar rootView,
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
  public static ComponentToolbarMutualConferencesBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the throw can report which view was missing.
    int id;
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

      // Cast rather than looked up, because the root is the toolbar. If the root is some other
      // view type, this fails with ClassCastException once the first three lookups pass.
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
      // The variable's type fixes the cast, so a view with this id that is not an AvatarView
      // throws ClassCastException instead of reaching the null check.
      AvatarView vAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vAvatar == null) {
        break missingId;
      }

      return new ComponentToolbarMutualConferencesBinding((MaterialToolbar) rootView, btnSearch,
          flAvatarContainer, pbAvatar, toolbar, tvSubtitle, tvTitle, vAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
