/*
 * Holds typed references to the views of a chat toolbar whose root is a MaterialToolbar. The
 * static bind method looks up each required child by id in a fixed order and stops at the first
 * one that is absent. It then either builds the immutable binding or throws an exception naming
 * that id. getRoot hands back the same toolbar that the public toolbar field also holds.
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
import com.fenteno.web.utils.custom.views.ChatTypingTextView;
import com.google.android.material.appbar.MaterialToolbar;

public final class ComponentToolbarChatBinding implements ViewBinding {
  /**
   * Always the same object as toolbar, because bind passes the cast root for both.
   */
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final FrameLayout flAvatarContainer;

  @NonNull
  public final FrameLayout flSubtitle;

  @NonNull
  public final ProgressBar pbAvatar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ChatTypingTextView tvTyping;

  @NonNull
  public final AvatarView vAvatar;

  private ComponentToolbarChatBinding(@NonNull MaterialToolbar rootView,
      @NonNull FrameLayout flAvatarContainer, @NonNull FrameLayout flSubtitle,
      @NonNull ProgressBar pbAvatar, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull ChatTypingTextView tvTyping,
      @NonNull AvatarView vAvatar) {
    this.rootView = rootView;
    this.flAvatarContainer = flAvatarContainer;
    this.flSubtitle = flSubtitle;
    this.pbAvatar = pbAvatar;
    this.toolbar = toolbar;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTyping = tvTyping;
    this.vAvatar = vAvatar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentToolbarChatBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.fl_avatar_container;
      FrameLayout flAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAvatarContainer == null) {
        break missingId;
      }

      id = R.id.fl_subtitle;
      FrameLayout flSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (flSubtitle == null) {
        break missingId;
      }

      id = R.id.pb_avatar;
      ProgressBar pbAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pbAvatar == null) {
        break missingId;
      }

      // The root is the toolbar itself, so it needs no lookup. A root of another type throws
      // ClassCastException here, but only after the three lookups above have succeeded.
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

      id = R.id.tv_typing;
      // The variable's type fixes the cast, so a view with this id that is not a
      // ChatTypingTextView fails with ClassCastException rather than the missing-view error.
      ChatTypingTextView tvTyping = ViewBindings.findChildViewById(rootView, id);
      if (tvTyping == null) {
        break missingId;
      }

      id = R.id.v_avatar;
      AvatarView vAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vAvatar == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new ComponentToolbarChatBinding((MaterialToolbar) rootView, flAvatarContainer,
          flSubtitle, pbAvatar, toolbar, tvSubtitle, tvTitle, tvTyping, vAvatar);
    }
    // Example: if tv_title is absent, id still holds R.id.tv_title, and the message ends with that
    // resource's full name in package:id/tv_title form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
