/*
 * Holds typed references to the conference details screen's views: toolbar, add button, avatar
 * with its progress bar, and the member list. bind resolves each required id under the root in
 * order, wraps the toolbar in its nested binding, and throws a NullPointerException naming the
 * first id it cannot find, so a returned binding has every field set.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.AvatarView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentDetailsConferenceBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ComponentCollapsedToolbarDetailsBinding appbar;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final ProgressBar pbAvatar;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final RecyclerView rvConferenceMembers;

  @NonNull
  public final AvatarView vAvatar;

  /**
   * Parameter order must match the argument list in bind's return statement; the fields are
   * assigned without checks.
   */
  private FragmentDetailsConferenceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComponentCollapsedToolbarDetailsBinding appbar,
      @NonNull FloatingActionButton fabAdd, @NonNull ProgressBar pbAvatar,
      @NonNull CoordinatorLayout rootLayout, @NonNull RecyclerView rvConferenceMembers,
      @NonNull AvatarView vAvatar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.fabAdd = fabAdd;
    this.pbAvatar = pbAvatar;
    this.rootLayout = rootLayout;
    this.rvConferenceMembers = rvConferenceMembers;
    this.vAvatar = vAvatar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailsConferenceBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so a missing rv_conference_members is reported by that name even
    // though fab_add and pb_avatar were found.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      ComponentCollapsedToolbarDetailsBinding binding_appbar = ComponentCollapsedToolbarDetailsBinding.bind(appbar);

      id = R.id.fab_add;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.pb_avatar;
      ProgressBar pbAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pbAvatar == null) {
        break missingId;
      }

      // The root cast to CoordinatorLayout, not a looked-up child; a root of another type fails
      // here with ClassCastException.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.rv_conference_members;
      RecyclerView rvConferenceMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvConferenceMembers == null) {
        break missingId;
      }

      id = R.id.v_avatar;
      AvatarView vAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vAvatar == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded; the root field and rootLayout end up as one
      // object.
      return new FragmentDetailsConferenceBinding((CoordinatorLayout) rootView, binding_appbar,
          fabAdd, pbAvatar, rootLayout, rvConferenceMembers, vAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
