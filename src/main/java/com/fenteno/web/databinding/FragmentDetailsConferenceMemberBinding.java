/*
 * Holds typed references to the views of a single conference member's details screen. These are
 * the toolbar, the avatar and its progress bar, six ParameterValueView rows, and an administrator
 * section made of a container, a SwitchMaterial and a hint text. bind looks each required id up
 * under the root once, in source order, wraps the toolbar subtree in its nested binding and passes
 * everything to the private constructor. The first id that cannot be found stops bind with a
 * NullPointerException carrying that id's resource name, so no binding is returned with a missing
 * view.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.AvatarView;
import com.fenteno.web.utils.custom.views.parameterview.ParameterValueView;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentDetailsConferenceMemberBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ComponentCollapsedToolbarDetailsBinding appbar;

  @NonNull
  public final ParameterValueView btnAccount;

  @NonNull
  public final ParameterValueView btnBirthday;

  @NonNull
  public final ParameterValueView btnDepartment;

  @NonNull
  public final ParameterValueView btnEmail;

  @NonNull
  public final ParameterValueView btnPhone;

  @NonNull
  public final ParameterValueView btnPost;

  /**
   * Required alongside swAdministrator and tvAdministratorHint; each of the three is looked up by
   * its own id from the root, so none is reached through this container's children.
   */
  @NonNull
  public final LinearLayout llAdministratorContainer;

  @NonNull
  public final ProgressBar pbAvatar;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final SwitchMaterial swAdministrator;

  @NonNull
  public final TextView tvAdministratorHint;

  @NonNull
  public final AvatarView vAvatar;

  /**
   * Assigns fields in the order passed. bind's call must list arguments in the same order, because
   * six parameters share the ParameterValueView type and a swap would compile yet wire the wrong
   * rows.
   */
  private FragmentDetailsConferenceMemberBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComponentCollapsedToolbarDetailsBinding appbar,
      @NonNull ParameterValueView btnAccount, @NonNull ParameterValueView btnBirthday,
      @NonNull ParameterValueView btnDepartment, @NonNull ParameterValueView btnEmail,
      @NonNull ParameterValueView btnPhone, @NonNull ParameterValueView btnPost,
      @NonNull LinearLayout llAdministratorContainer, @NonNull ProgressBar pbAvatar,
      @NonNull CoordinatorLayout rootLayout, @NonNull NestedScrollView svContent,
      @NonNull SwitchMaterial swAdministrator, @NonNull TextView tvAdministratorHint,
      @NonNull AvatarView vAvatar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnAccount = btnAccount;
    this.btnBirthday = btnBirthday;
    this.btnDepartment = btnDepartment;
    this.btnEmail = btnEmail;
    this.btnPhone = btnPhone;
    this.btnPost = btnPost;
    this.llAdministratorContainer = llAdministratorContainer;
    this.pbAvatar = pbAvatar;
    this.rootLayout = rootLayout;
    this.svContent = svContent;
    this.swAdministrator = swAdministrator;
    this.tvAdministratorHint = tvAdministratorHint;
    this.vAvatar = vAvatar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailsConferenceMemberBinding bind(@NonNull View rootView) {
    // Keeps the id being resolved, so after a break the error names the missing view rather than
    // the last one found.
    int id;
    // Each null result leaves this block. For example, if sw_administrator is absent, the lookups
    // for tv_administrator_hint and v_avatar are skipped and the message ends with
    // com.fenteno.web:id/sw_administrator.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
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

      id = R.id.ll_administrator_container;
      LinearLayout llAdministratorContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAdministratorContainer == null) {
        break missingId;
      }

      id = R.id.pb_avatar;
      ProgressBar pbAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pbAvatar == null) {
        break missingId;
      }

      // The root itself, cast; since this follows the pb_avatar check, a wrong root type surfaces
      // as ClassCastException only once the earlier views exist.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.sv_content;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.sw_administrator;
      SwitchMaterial swAdministrator = ViewBindings.findChildViewById(rootView, id);
      if (swAdministrator == null) {
        break missingId;
      }

      id = R.id.tv_administrator_hint;
      TextView tvAdministratorHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAdministratorHint == null) {
        break missingId;
      }

      id = R.id.v_avatar;
      AvatarView vAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vAvatar == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so getRoot and rootLayout give the same
      // object.
      return new FragmentDetailsConferenceMemberBinding((CoordinatorLayout) rootView, binding_appbar,
          btnAccount, btnBirthday, btnDepartment, btnEmail, btnPhone, btnPost,
          llAdministratorContainer, pbAvatar, rootLayout, svContent, swAdministrator,
          tvAdministratorHint, vAvatar);
    }
    // getResourceName yields the package:type/entry form, which is appended to the fixed message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
