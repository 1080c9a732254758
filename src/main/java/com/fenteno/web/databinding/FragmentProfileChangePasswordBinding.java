/*
 * Provides typed references to the views of a change password screen whose root is a
 * CoordinatorLayout. The screen has three password text fields, each with a matching input layout,
 * an included toolbar and a progress view. bind resolves every child by id in a fixed order and
 * delegates the toolbar to ComponentToolbarBinding. Only a complete set reaches the private
 * constructor, which stores them in final fields. Any missing view ends in a NullPointerException
 * that names it.
 */
package com.fenteno.web.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.ConnectDataInputLayout;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentProfileChangePasswordBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the view passed to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The three edit texts and the three input layouts are looked up separately, each by its own id;
   * bind does not check that an edit text sits inside the matching layout.
   */
  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etCurrentPassword;

  @NonNull
  public final TextInputEditText etNewPassword;

  /**
   * A nested binding, so the toolbar's children are reached through includedToolbar rather than
   * through fields of this class.
   */
  @NonNull
  public final ComponentToolbarBinding includedToolbar;

  @NonNull
  public final ProgressView pvProgress;

  @NonNull
  public final ConnectDataInputLayout tilConfirmPassword;

  @NonNull
  public final ConnectDataInputLayout tilCurrentPassword;

  @NonNull
  public final ConnectDataInputLayout tilNewPassword;

  private FragmentProfileChangePasswordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText etConfirmPassword, @NonNull TextInputEditText etCurrentPassword,
      @NonNull TextInputEditText etNewPassword, @NonNull ComponentToolbarBinding includedToolbar,
      @NonNull ProgressView pvProgress, @NonNull ConnectDataInputLayout tilConfirmPassword,
      @NonNull ConnectDataInputLayout tilCurrentPassword,
      @NonNull ConnectDataInputLayout tilNewPassword) {
    this.rootView = rootView;
    this.etConfirmPassword = etConfirmPassword;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.includedToolbar = includedToolbar;
    this.pvProgress = pvProgress;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilCurrentPassword = tilCurrentPassword;
    this.tilNewPassword = tilNewPassword;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // The edit texts are checked before their layouts. If the confirm field and its layout are
    // both absent, id stops at et_confirm_password and the layout is never reported.
    missingId: {
      id = R.id.et_confirm_password;
      TextInputEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_current_password;
      TextInputEditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      TextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // ComponentToolbarBinding.bind does its own lookups and can throw before pvProgress and the
      // input layouts are checked.
      ComponentToolbarBinding binding_includedToolbar = ComponentToolbarBinding.bind(includedToolbar);

      id = R.id.pv_progress;
      ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
      if (pvProgress == null) {
        break missingId;
      }

      id = R.id.til_confirm_password;
      ConnectDataInputLayout tilConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmPassword == null) {
        break missingId;
      }

      id = R.id.til_current_password;
      ConnectDataInputLayout tilCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilCurrentPassword == null) {
        break missingId;
      }

      id = R.id.til_new_password;
      ConnectDataInputLayout tilNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilNewPassword == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if the root is
      // not a CoordinatorLayout.
      return new FragmentProfileChangePasswordBinding((CoordinatorLayout) rootView,
          etConfirmPassword, etCurrentPassword, etNewPassword, binding_includedToolbar, pvProgress,
          tilConfirmPassword, tilCurrentPassword, tilNewPassword);
    }
    // The full resource name, e.g. "com.fenteno.web:id/til_new_password" when only the new
    // password layout is absent, makes the message point at the exact view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
