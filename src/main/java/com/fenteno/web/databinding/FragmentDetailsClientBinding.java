/*
 * Holds typed references to the views of the client details screen so callers can reach them
 * without repeated lookups. The static bind method searches the tree under a root
 * CoordinatorLayout once, resolving each required id in a fixed order. It wraps the toolbar
 * subtree in its own nested binding and hands every result to the private constructor. If any
 * lookup comes back null, bind stops at that id and throws a NullPointerException naming it, so a
 * binding object exists only when all its views were found.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.LinearLayout;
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

/**
 * Instances are built only through bind because the constructor is private. All fields are final,
 * so a binding stays tied to the one view tree it was bound to, and a newly inflated layout needs
 * a new bind call.
 */
public final class FragmentDetailsClientBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ComponentCollapsedToolbarDetailsBinding appbar;

  @NonNull
  public final ParameterValueView btnAccount;

  @NonNull
  public final ParameterValueView btnBirthday;

  /**
   * One of three ParameterButtonView fields, with btnFiles and btnTickets; the other eleven btn
   * fields are ParameterValueView, so code that handles them alike must respect that type split.
   */
  @NonNull
  public final ParameterButtonView btnConferences;

  @NonNull
  public final ParameterValueView btnDepartment;

  @NonNull
  public final ParameterValueView btnEmail;

  @NonNull
  public final ParameterButtonView btnFiles;

  @NonNull
  public final ParameterValueView btnIts;

  @NonNull
  public final ParameterValueView btnLocalTime;

  @NonNull
  public final ParameterValueView btnPartner;

  @NonNull
  public final ParameterValueView btnPhone;

  @NonNull
  public final ParameterValueView btnPost;

  @NonNull
  public final ParameterValueView btnProductNumber;

  @NonNull
  public final ParameterValueView btnRegion;

  @NonNull
  public final ParameterButtonView btnTickets;

  @NonNull
  public final HeaderView hvCounterpart;

  @NonNull
  public final HeaderView hvResponsible;

  @NonNull
  public final LinearLayout llCounterpartContainer;

  @NonNull
  public final LinearLayout llParametersContainer;

  @NonNull
  public final LinearLayout llResponsibleContainer;

  @NonNull
  public final ProgressBar pbAvatar;

  /**
   * Same object as rootView, obtained by casting rather than by id lookup, so it needs no id of
   * its own in the layout.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final AvatarView vAvatar;

  /**
   * Stores arguments as given, without checks, relying on bind having already rejected nulls. Its
   * parameter order must match the argument list in bind's return statement, since many parameters
   * share a type and a swap would still compile.
   */
  private FragmentDetailsClientBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComponentCollapsedToolbarDetailsBinding appbar,
      @NonNull ParameterValueView btnAccount, @NonNull ParameterValueView btnBirthday,
      @NonNull ParameterButtonView btnConferences, @NonNull ParameterValueView btnDepartment,
      @NonNull ParameterValueView btnEmail, @NonNull ParameterButtonView btnFiles,
      @NonNull ParameterValueView btnIts, @NonNull ParameterValueView btnLocalTime,
      @NonNull ParameterValueView btnPartner, @NonNull ParameterValueView btnPhone,
      @NonNull ParameterValueView btnPost, @NonNull ParameterValueView btnProductNumber,
      @NonNull ParameterValueView btnRegion, @NonNull ParameterButtonView btnTickets,
      @NonNull HeaderView hvCounterpart, @NonNull HeaderView hvResponsible,
      @NonNull LinearLayout llCounterpartContainer, @NonNull LinearLayout llParametersContainer,
      @NonNull LinearLayout llResponsibleContainer, @NonNull ProgressBar pbAvatar,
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
    this.btnIts = btnIts;
    this.btnLocalTime = btnLocalTime;
    this.btnPartner = btnPartner;
    this.btnPhone = btnPhone;
    this.btnPost = btnPost;
    this.btnProductNumber = btnProductNumber;
    this.btnRegion = btnRegion;
    this.btnTickets = btnTickets;
    this.hvCounterpart = hvCounterpart;
    this.hvResponsible = hvResponsible;
    this.llCounterpartContainer = llCounterpartContainer;
    this.llParametersContainer = llParametersContainer;
    this.llResponsibleContainer = llResponsibleContainer;
    this.pbAvatar = pbAvatar;
    this.rootLayout = rootLayout;
    this.svContent = svContent;
    this.vAvatar = vAvatar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailsClientBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it still names the view that was
    // missing, which is what the error message reports.
    int id;
    // Labelled block: each failed lookup breaks out of it, skipping the return so control falls to
    // the throw below. Lookups run in source order and the first missing view wins, so with both
    // btn_email and btn_phone absent the message names only btn_email.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The nested bind resolves the toolbar's own children; if it throws, none of the lookups
      // below run.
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

      id = R.id.btn_its;
      ParameterValueView btnIts = ViewBindings.findChildViewById(rootView, id);
      if (btnIts == null) {
        break missingId;
      }

      id = R.id.btn_local_time;
      ParameterValueView btnLocalTime = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalTime == null) {
        break missingId;
      }

      id = R.id.btn_partner;
      ParameterValueView btnPartner = ViewBindings.findChildViewById(rootView, id);
      if (btnPartner == null) {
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

      id = R.id.btn_product_number;
      ParameterValueView btnProductNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnProductNumber == null) {
        break missingId;
      }

      id = R.id.btn_region;
      ParameterValueView btnRegion = ViewBindings.findChildViewById(rootView, id);
      if (btnRegion == null) {
        break missingId;
      }

      id = R.id.btn_tickets;
      ParameterButtonView btnTickets = ViewBindings.findChildViewById(rootView, id);
      if (btnTickets == null) {
        break missingId;
      }

      id = R.id.hv_counterpart;
      HeaderView hvCounterpart = ViewBindings.findChildViewById(rootView, id);
      if (hvCounterpart == null) {
        break missingId;
      }

      id = R.id.hv_responsible;
      HeaderView hvResponsible = ViewBindings.findChildViewById(rootView, id);
      if (hvResponsible == null) {
        break missingId;
      }

      id = R.id.ll_counterpart_container;
      LinearLayout llCounterpartContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCounterpartContainer == null) {
        break missingId;
      }

      id = R.id.ll_parameters_container;
      LinearLayout llParametersContainer = ViewBindings.findChildViewById(rootView, id);
      if (llParametersContainer == null) {
        break missingId;
      }

      id = R.id.ll_responsible_container;
      LinearLayout llResponsibleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llResponsibleContainer == null) {
        break missingId;
      }

      id = R.id.pb_avatar;
      ProgressBar pbAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pbAvatar == null) {
        break missingId;
      }

      // Cast, not lookup: the root itself becomes rootLayout. A root that is not a
      // CoordinatorLayout raises ClassCastException here, but only after appbar through pb_avatar
      // were found, since those checks come first.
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

      // Reached only when every lookup returned non-null; rootView is cast again for the private
      // root field, so rootView and rootLayout refer to one object.
      return new FragmentDetailsClientBinding((CoordinatorLayout) rootView, binding_appbar,
          btnAccount, btnBirthday, btnConferences, btnDepartment, btnEmail, btnFiles, btnIts,
          btnLocalTime, btnPartner, btnPhone, btnPost, btnProductNumber, btnRegion, btnTickets,
          hvCounterpart, hvResponsible, llCounterpartContainer, llParametersContainer,
          llResponsibleContainer, pbAvatar, rootLayout, svContent, vAvatar);
    }
    // Turns the numeric id into its resource name, for example com.fenteno.web:id/btn_email when
    // that view was missing, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
