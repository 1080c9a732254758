/*
 * Holds typed references to the views of a layout rooted in a CoordinatorLayout: an avatar with a
 * progress bar, a header, a scrolling area, ten parameter rows of two widget kinds, and a nested
 * collapsing-toolbar binding. Instances come only from the static bind method. It resolves each
 * child by id under a given root and either returns a complete object or throws, naming the first
 * absent id. After a successful bind every public field is non-null.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.AvatarView;
import com.fenteno.web.utils.custom.views.HeaderView;
import com.fenteno.web.utils.custom.views.parameterview.ParameterButtonView;
import com.fenteno.web.utils.custom.views.parameterview.ParameterValueView;

public final class FragmentDetailsContactBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind passes the same cast root here and into rootLayout, so
   * both refer to one object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A child binding rather than a view, built from the appbar view so its inner views are reached
   * through this object.
   */
  @NonNull
  public final ComponentCollapsedToolbarDetailsBinding appbar;

  @NonNull
  public final ParameterValueView btnAccount;

  @NonNull
  public final ParameterValueView btnBirthday;

  @NonNull
  public final ParameterButtonView btnConferences;

  @NonNull
  public final ParameterValueView btnDepartment;

  @NonNull
  public final ParameterValueView btnEmail;

  @NonNull
  public final ParameterButtonView btnFiles;

  @NonNull
  public final ParameterValueView btnLocalTime;

  @NonNull
  public final ParameterValueView btnPhone;

  @NonNull
  public final ParameterValueView btnPost;

  @NonNull
  public final ParameterValueView btnRegion;

  @NonNull
  public final HeaderView hvCounterpart;

  @NonNull
  public final ProgressBar pbAvatar;

  /**
   * The root itself, filled by a cast in bind rather than by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final AvatarView vAvatar;

  /**
   * Private so only bind constructs instances; it stores each argument unchecked because bind has
   * already rejected nulls.
   */
  private FragmentDetailsContactBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComponentCollapsedToolbarDetailsBinding appbar,
      @NonNull ParameterValueView btnAccount, @NonNull ParameterValueView btnBirthday,
      @NonNull ParameterButtonView btnConferences, @NonNull ParameterValueView btnDepartment,
      @NonNull ParameterValueView btnEmail, @NonNull ParameterButtonView btnFiles,
      @NonNull ParameterValueView btnLocalTime, @NonNull ParameterValueView btnPhone,
      @NonNull ParameterValueView btnPost, @NonNull ParameterValueView btnRegion,
      @NonNull HeaderView hvCounterpart, @NonNull ProgressBar pbAvatar,
      @NonNull CoordinatorLayout rootLayout, @NonNull NestedScrollView svContent,
      @NonNull AvatarView vAvatar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnAccount = btnAccount;
    this.btnBirthday = btnBirthday;
    this.btnConferences = btnConferences;
    this.btnDepartment = btnDepartment;
    this.btnEmail = btnEmail;
    this.btnFiles = btnFiles;
    this.btnLocalTime = btnLocalTime;
    this.btnPhone = btnPhone;
    this.btnPost = btnPost;
    this.btnRegion = btnRegion;
    this.hvCounterpart = hvCounterpart;
    this.pbAvatar = pbAvatar;
    this.rootLayout = rootLayout;
    this.svContent = svContent;
    this.vAvatar = vAvatar;
  }

  /**
   * Narrows the interface's View return type to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailsContactBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // Each id is assigned before its lookup, so a break leaves id set to the failing one; with
    // several views absent, only the first in this order appears in the message.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind never receives null.
      ComponentCollapsedToolbarDetailsBinding binding_appbar = ComponentCollapsedToolbarDetailsBinding.bind(appbar);

      id = R.id.btn_account;
      ParameterValueView btnAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAccount == null) {
        break missingId;
      }

      id = R.id.btn_birthday;
      ParameterValueView btnBirthday = ViewBindings.findChildViewById(rootView, id);
      if (btnBirthday == null) {
        break missingId;
      }

      id = R.id.btn_conferences;
      ParameterButtonView btnConferences = ViewBindings.findChildViewById(rootView, id);
      if (btnConferences == null) {
        break missingId;
      }

      id = R.id.btn_department;
      ParameterValueView btnDepartment = ViewBindings.findChildViewById(rootView, id);
      if (btnDepartment == null) {
        break missingId;
      }

      id = R.id.btn_email;
      ParameterValueView btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btn_files;
      ParameterButtonView btnFiles = ViewBindings.findChildViewById(rootView, id);
      if (btnFiles == null) {
        break missingId;
      }

      id = R.id.btn_local_time;
      ParameterValueView btnLocalTime = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalTime == null) {
        break missingId;
      }

      id = R.id.btn_phone;
      ParameterValueView btnPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnPhone == null) {
        break missingId;
      }

      id = R.id.btn_post;
      ParameterValueView btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      id = R.id.btn_region;
      ParameterValueView btnRegion = ViewBindings.findChildViewById(rootView, id);
      if (btnRegion == null) {
        break missingId;
      }

      id = R.id.hv_counterpart;
      HeaderView hvCounterpart = ViewBindings.findChildViewById(rootView, id);
      if (hvCounterpart == null) {
        break missingId;
      }

      id = R.id.pb_avatar;
      ProgressBar pbAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pbAvatar == null) {
        break missingId;
      }

      // A plain cast with no lookup: a non-CoordinatorLayout root throws ClassCastException here,
      // but only after the thirteen preceding lookups succeed.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.sv_content;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.v_avatar;
      AvatarView vAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vAvatar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; arguments must follow the constructor's
      // parameter order to land in the right fields.
      return new FragmentDetailsContactBinding((CoordinatorLayout) rootView, binding_appbar,
          btnAccount, btnBirthday, btnConferences, btnDepartment, btnEmail, btnFiles, btnLocalTime,
          btnPhone, btnPost, btnRegion, hvCounterpart, pbAvatar, rootLayout, svContent, vAvatar);
    }
    // Maps the numeric id to its resource name, e.g. one ending in id/btn_phone when the phone row
    // is absent, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time with the absent id named, rather than as a later null
    // dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
