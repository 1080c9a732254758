/*
 * Holds typed references to the views of a layout whose root is a CoordinatorLayout: a text input
 * with its layout, an avatar, three switches each with a hint text, a save button with its
 * container, a progress view, a scrolling area and a nested toolbar binding. The static bind
 * method is the only way to get an instance. It resolves every child by id under a given root and
 * either returns a fully populated object or throws. Callers can therefore use every public field
 * without null checks.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.ConnectDataInputLayout;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.fenteno.web.utils.custom.views.UpdatableAvatarView;
import com.fenteno.web.utils.custom.views.parameterview.ParameterButtonView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentDetailsConferenceSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as rootLayout, because bind
   * passes the cast root into both constructor parameters.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ParameterButtonView btnCloseConference;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final FrameLayout fbContainer;

  @NonNull
  public final FloatingActionButton fbSave;

  /**
   * Not a view but a child binding built from the included toolbar view, so the toolbar's own
   * views are reached through this object rather than through fields here.
   */
  @NonNull
  public final ComponentToolbarDetailsBinding includedToolbar;

  @NonNull
  public final LinearLayout llSettingsContainer;

  @NonNull
  public final ProgressView pvProgress;

  /**
   * Refers to the root view itself, not to a child found by id, so bind fills it without any
   * lookup that could fail.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final SwitchMaterial swAccessByPublicLink;

  @NonNull
  public final SwitchMaterial swAllowAddMembersByMembers;

  @NonNull
  public final SwitchMaterial swAllowViewFullHistory;

  @NonNull
  public final ConnectDataInputLayout tilName;

  @NonNull
  public final TextView tvAccessByPublicLinkHint;

  @NonNull
  public final TextView tvAllowAddMembersByMembersHint;

  @NonNull
  public final TextView tvAllowViewFullHistoryHint;

  @NonNull
  public final UpdatableAvatarView vConferenceAvatar;

  /**
   * Private so that bind is the only way to create instances; it only stores each argument and
   * checks nothing, relying on bind to have rejected every null lookup.
   */
  private FragmentDetailsConferenceSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ParameterButtonView btnCloseConference, @NonNull TextInputEditText etName,
      @NonNull FrameLayout fbContainer, @NonNull FloatingActionButton fbSave,
      @NonNull ComponentToolbarDetailsBinding includedToolbar,
      @NonNull LinearLayout llSettingsContainer, @NonNull ProgressView pvProgress,
      @NonNull CoordinatorLayout rootLayout, @NonNull NestedScrollView svContent,
      @NonNull SwitchMaterial swAccessByPublicLink,
      @NonNull SwitchMaterial swAllowAddMembersByMembers,
      @NonNull SwitchMaterial swAllowViewFullHistory, @NonNull ConnectDataInputLayout tilName,
      @NonNull TextView tvAccessByPublicLinkHint,
      @NonNull TextView tvAllowAddMembersByMembersHint,
      @NonNull TextView tvAllowViewFullHistoryHint,
      @NonNull UpdatableAvatarView vConferenceAvatar) {
    this.rootView = rootView;
    this.btnCloseConference = btnCloseConference;
    this.etName = etName;
    this.fbContainer = fbContainer;
    this.fbSave = fbSave;
    this.includedToolbar = includedToolbar;
    this.llSettingsContainer = llSettingsContainer;
    this.pvProgress = pvProgress;
    this.rootLayout = rootLayout;
    this.svContent = svContent;
    this.swAccessByPublicLink = swAccessByPublicLink;
    this.swAllowAddMembersByMembers = swAllowAddMembersByMembers;
    this.swAllowViewFullHistory = swAllowViewFullHistory;
    this.tilName = tilName;
    this.tvAccessByPublicLinkHint = tvAccessByPublicLinkHint;
    this.tvAllowAddMembersByMembersHint = tvAllowAddMembersByMembersHint;
    this.tvAllowViewFullHistoryHint = tvAllowViewFullHistoryHint;
    this.vConferenceAvatar = vConferenceAvatar;
  }

  /**
   * Returns the root typed as CoordinatorLayout, narrowing the View return type declared by the
   * ViewBinding interface.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailsConferenceSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // Each step stores its id before searching, so breaking out of this labelled block leaves id
    // holding exactly the id that failed. Lookups run in field-name order, so when several views
    // are absent only the first in that order is reported.
    missingId: {
      id = R.id.btn_close_conference;
      ParameterButtonView btnCloseConference = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseConference == null) {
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

      id = R.id.included_toolbar;
      // Kept as a plain View because it is handed to its own binding class on the next line rather
      // than used as a typed widget.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind is never given a null view.
      ComponentToolbarDetailsBinding binding_includedToolbar = ComponentToolbarDetailsBinding.bind(includedToolbar);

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

      // A direct cast with no id lookup: a root that is not a CoordinatorLayout throws
      // ClassCastException here, but only after the seven earlier lookups succeed, so a missing
      // earlier view is still reported first.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.sv_content;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.sw_access_by_public_link;
      SwitchMaterial swAccessByPublicLink = ViewBindings.findChildViewById(rootView, id);
      if (swAccessByPublicLink == null) {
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

      id = R.id.til_name;
      ConnectDataInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.tv_access_by_public_link_hint;
      TextView tvAccessByPublicLinkHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessByPublicLinkHint == null) {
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

      id = R.id.v_conference_avatar;
      UpdatableAvatarView vConferenceAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vConferenceAvatar == null) {
        break missingId;
      }

      // Reached only when all sixteen id lookups returned non-null; the argument order must match
      // the constructor's parameter list, or views would land in the wrong fields.
      return new FragmentDetailsConferenceSettingsBinding((CoordinatorLayout) rootView,
          btnCloseConference, etName, fbContainer, fbSave, binding_includedToolbar,
          llSettingsContainer, pvProgress, rootLayout, svContent, swAccessByPublicLink,
          swAllowAddMembersByMembers, swAllowViewFullHistory, tilName, tvAccessByPublicLinkHint,
          tvAllowAddMembersByMembersHint, tvAllowViewFullHistoryHint, vConferenceAvatar);
    }
    // Turns the failing numeric id into its resource name, for example one ending in id/et_name
    // when the name input is absent, so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here, at bind time, with the absent id in the message, instead of as a
    // later null dereference in the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
