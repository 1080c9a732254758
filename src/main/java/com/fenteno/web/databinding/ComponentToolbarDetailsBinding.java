/*
 * Gives typed access to a details toolbar: the MaterialToolbar root, an avatar container with its
 * progress bar and AvatarView, and title and subtitle texts. bind resolves the children in a fixed
 * order and casts the root partway through. It throws an exception naming the first absent id;
 * otherwise it returns a binding whose toolbar and root fields are the same view.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.AvatarView;
import com.google.android.material.appbar.MaterialToolbar;

public final class ComponentToolbarDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind stores the cast root both here and in toolbar, so the two never
   * differ.
   */
  @NonNull
  private final MaterialToolbar rootView;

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

  private ComponentToolbarDetailsBinding(@NonNull MaterialToolbar rootView,
      @NonNull FrameLayout flAvatarContainer, @NonNull ProgressBar pbAvatar,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull AvatarView vAvatar) {
    this.rootView = rootView;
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
  public static ComponentToolbarDetailsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, which is what the error message reports after a
    // break.
    int id;
    missingId: {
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

      // The root itself is the toolbar. A root of another type throws ClassCastException here,
      // after the avatar container and progress bar were found.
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

      return new ComponentToolbarDetailsBinding((MaterialToolbar) rootView, flAvatarContainer,
          pbAvatar, toolbar, tvSubtitle, tvTitle, vAvatar);
    }
    // Example: with pb_avatar absent, the break leaves id at R.id.pb_avatar, and getResourceName
    // turns it into the package:id/pb_avatar name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
