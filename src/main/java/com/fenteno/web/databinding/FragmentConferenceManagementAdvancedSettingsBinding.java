/*
 * Gives typed access to the conference advanced settings layout, whose root is a ConstraintLayout
 * containing an app bar with a collapsing toolbar, a name field, an avatar, two switches with hint
 * texts, a member list and a save button. bind resolves seventeen ids below the root in a fixed
 * order, turning the included toolbar into its own nested binding, and then hands every result to
 * the private constructor. The first id with no matching view stops the search and becomes a
 * NullPointerException naming that id. The root is kept for getRoot, and views are read through
 * the final public fields.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.ConnectDataInputLayout;
import com.fenteno.web.utils.custom.views.HeaderView;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.fenteno.web.utils.custom.views.UpdatableAvatarView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentConferenceManagementAdvancedSettingsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; it is a different object from the
   * CoordinatorLayout stored in rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final FrameLayout fbContainer;

  @NonNull
  public final FloatingActionButton fbSave;

  @NonNull
  public final HeaderView hvMembers;

  /**
   * Holds the nested toolbar binding, not a View, so the toolbar's inner views are reached through
   * this object's fields.
   */
  @NonNull
  public final ComponentToolbarBinding includedToolbar;

  @NonNull
  public final LinearLayout llSettingsContainer;

  @NonNull
  public final ProgressView pvProgress;

  /**
   * Found below the root by the root_layout id, unlike the filter screen, where the root itself
   * plays this part.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final SwitchMaterial swAllowAddMembersByMembers;

  @NonNull
  public final SwitchMaterial swAllowViewFullHistory;

  @NonNull
  public final ConnectDataInputLayout tilName;

  @NonNull
  public final TextView tvAllowAddMembersByMembersHint;

  @NonNull
  public final TextView tvAllowViewFullHistoryHint;

  @NonNull
  public final UpdatableAvatarView vAvatar;

  /**
   * Private, so bind is the only way to build an instance; the arguments are stored unchecked
   * because bind has already ruled out nulls.
   */
  private FragmentConferenceManagementAdvancedSettingsBinding(
      @NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextInputEditText etName,
      @NonNull FrameLayout fbContainer, @NonNull FloatingActionButton fbSave,
      @NonNull HeaderView hvMembers, @NonNull ComponentToolbarBinding includedToolbar,
      @NonNull LinearLayout llSettingsContainer, @NonNull ProgressView pvProgress,
      @NonNull CoordinatorLayout rootLayout, @NonNull RecyclerView rvContent,
      @NonNull SwitchMaterial swAllowAddMembersByMembers,
      @NonNull SwitchMaterial swAllowViewFullHistory, @NonNull ConnectDataInputLayout tilName,
      @NonNull TextView tvAllowAddMembersByMembersHint,
      @NonNull TextView tvAllowViewFullHistoryHint, @NonNull UpdatableAvatarView vAvatar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.etName = etName;
    this.fbContainer = fbContainer;
    this.fbSave = fbSave;
    this.hvMembers = hvMembers;
    this.includedToolbar = includedToolbar;
    this.llSettingsContainer = llSettingsContainer;
    this.pvProgress = pvProgress;
    this.rootLayout = rootLayout;
    this.rvContent = rvContent;
    this.swAllowAddMembersByMembers = swAllowAddMembersByMembers;
    this.swAllowViewFullHistory = swAllowViewFullHistory;
    this.tilName = tilName;
    this.tvAllowAddMembersByMembersHint = tvAllowAddMembersByMembersHint;
    this.tvAllowViewFullHistoryHint = tvAllowViewFullHistoryHint;
    this.vAvatar = vAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById on the root's descendants; the type of each
   * local fixes the cast, so a view of the wrong class under a known id throws ClassCastException
   * rather than reaching the missing-view message.
   */
  @NonNull
  public static FragmentConferenceManagementAdvancedSettingsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of this block with its id set.
    int id;
    // The block ends in a return, so execution reaches the code after it only through a break;
    // lookup order decides the reported id when several views are missing, for example appbar
    // before v_avatar.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.fb_container;
      FrameLayout fbContainer = ViewBindings.findChildViewById(rootView, id);
      if (fbContainer == null) {
        break missingId;
      }

      id = R.id.fb_save;
      FloatingActionButton fbSave = ViewBindings.findChildViewById(rootView, id);
      if (fbSave == null) {
        break missingId;
      }

      id = R.id.hv_members;
      HeaderView hvMembers = ViewBindings.findChildViewById(rootView, id);
      if (hvMembers == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Only the include's root is found by this id; the views inside it are resolved by the
      // nested bind call.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining ids are checked, so it has already been called
      // even if a later lookup such as pv_progress then fails.
      ComponentToolbarBinding binding_includedToolbar = ComponentToolbarBinding.bind(includedToolbar);

      id = R.id.ll_settings_container;
      LinearLayout llSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSettingsContainer == null) {
        break missingId;
      }

      id = R.id.pv_progress;
      ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
      if (pvProgress == null) {
        break missingId;
      }

      id = R.id.root_layout;
      CoordinatorLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.sw_allow_add_members_by_members;
      SwitchMaterial swAllowAddMembersByMembers = ViewBindings.findChildViewById(rootView, id);
      if (swAllowAddMembersByMembers == null) {
        break missingId;
      }

      id = R.id.sw_allow_view_full_history;
      SwitchMaterial swAllowViewFullHistory = ViewBindings.findChildViewById(rootView, id);
      if (swAllowViewFullHistory == null) {
        break missingId;
      }

      // til_name and et_name are each looked up from the root with their own id, so both must be
      // present in the layout, and nothing here checks that one sits inside the other.
      id = R.id.til_name;
      ConnectDataInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.tv_allow_add_members_by_members_hint;
      TextView tvAllowAddMembersByMembersHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowAddMembersByMembersHint == null) {
        break missingId;
      }

      id = R.id.tv_allow_view_full_history_hint;
      TextView tvAllowViewFullHistoryHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowViewFullHistoryHint == null) {
        break missingId;
      }

      id = R.id.v_avatar;
      UpdatableAvatarView vAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vAvatar == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a root of another class throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentConferenceManagementAdvancedSettingsBinding((ConstraintLayout) rootView,
          appbar, collapsingToolbar, etName, fbContainer, fbSave, hvMembers, binding_includedToolbar,
          llSettingsContainer, pvProgress, rootLayout, rvContent, swAllowAddMembersByMembers,
          swAllowViewFullHistory, tilName, tvAllowAddMembersByMembersHint,
          tvAllowViewFullHistoryHint, vAvatar);
    }
    // getResourceName returns the package:type/entry form, so a layout without v_avatar yields a
    // message ending in id/v_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
