/*
 * Wraps a main-screen toolbar layout: a MaterialToolbar root holding a ConstraintLayout container,
 * a search button image, an avatar image, a UserStatusView and two text views. bind looks up six
 * children by id in a fixed order. It stops at the first one not found and throws an exception
 * with its resource name. When all are present it returns an immutable binding in which toolbar
 * and the private root are the same view.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.UserStatusView;
import com.google.android.material.appbar.MaterialToolbar;

public final class ComponentToolbarMainBinding implements ViewBinding {
  /**
   * Exposed to callers only through getRoot, the ViewBinding interface method.
   */
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final UserStatusView vStatus;

  private ComponentToolbarMainBinding(@NonNull MaterialToolbar rootView,
      @NonNull ImageView btnSearch, @NonNull ImageView ivAvatar, @NonNull MaterialToolbar toolbar,
      @NonNull ConstraintLayout toolbarContainer, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull UserStatusView vStatus) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.ivAvatar = ivAvatar;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vStatus = vStatus;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentToolbarMainBinding bind(@NonNull View rootView) {
    int id;
    // Any break out of this block lands on the throw below; the return inside is the only normal
    // exit.
    missingId: {
      id = R.id.btn_search;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // No lookup for the toolbar, because it is the root. The cast runs after btn_search and
      // iv_avatar were found.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      id = R.id.toolbar_container;
      // Lookups search every view beneath the root, not just its direct children, so how the
      // layout nests these views does not affect them.
      ConstraintLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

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

      id = R.id.v_status;
      UserStatusView vStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStatus == null) {
        break missingId;
      }

      return new ComponentToolbarMainBinding((MaterialToolbar) rootView, btnSearch, ivAvatar,
          toolbar, toolbarContainer, tvSubtitle, tvTitle, vStatus);
    }
    // Example: a layout without v_status passes the first five checks, leaves id at R.id.v_status
    // and throws with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
