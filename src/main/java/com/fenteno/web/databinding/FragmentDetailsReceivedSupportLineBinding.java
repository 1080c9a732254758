/*
 * Builds a holder of typed references to the views of a detail screen whose root is a
 * CoordinatorLayout. The static bind method looks up each required child by resource id, in a
 * fixed order, and stops at the first one it cannot find, throwing a NullPointerException that
 * names that id. When every lookup succeeds, bind passes all the references to the private
 * constructor, which stores them in final fields. The appbar child is not kept as a raw view: it
 * is wrapped in its own nested binding. getRoot hands back the same root view that bind received.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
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
 * Instances can only come from bind, because the constructor is private, so every public field of
 * an instance built by bind refers to a view that was found in the layout.
 */
public final class FragmentDetailsReceivedSupportLineBinding implements ViewBinding {
  /**
   * rootView and rootLayout refer to the same object: both come from casting the view passed to
   * bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a nested binding rather than a view, so the toolbar's own children are reached through
   * appbar's fields and not through fields of this class.
   */
  @NonNull
  public final ComponentCollapsedToolbarDetailsBinding appbar;

  @NonNull
  public final ParameterButtonView btnFiles;

  @NonNull
  public final ParameterValueView btnIts;

  @NonNull
  public final ParameterValueView btnLineAvailable;

  @NonNull
  public final ParameterValueView btnProductNumber;

  @NonNull
  public final ParameterButtonView btnTickets;

  @NonNull
  public final ConstraintLayout clFirstLine;

  @NonNull
  public final ConstraintLayout clSecondLine;

  @NonNull
  public final HeaderView hvParameters;

  @NonNull
  public final HeaderView hvResponsible;

  @NonNull
  public final HeaderView hvSupportedBy;

  @NonNull
  public final LinearLayout llBaseInfoContainer;

  @NonNull
  public final LinearLayout llParametersContainer;

  @NonNull
  public final LinearLayout llResponsibleContainer;

  @NonNull
  public final ProgressBar pbAvatar;

  /**
   * Not found by id: it is the root itself, cast, so no missing-id check applies to it.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFirstLineSchedule;

  @NonNull
  public final TextView tvFirstLineSubtitle;

  @NonNull
  public final TextView tvFirstLineTime;

  @NonNull
  public final TextView tvFirstLineTitle;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSecondLineSchedule;

  @NonNull
  public final TextView tvSecondLineSubtitle;

  @NonNull
  public final TextView tvSecondLineTime;

  @NonNull
  public final TextView tvSecondLineTitle;

  @NonNull
  public final AvatarView vAvatar;

  /**
   * Stores the arguments without checking them; the non-null guarantee comes only from the checks
   * done in bind.
   */
  private FragmentDetailsReceivedSupportLineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComponentCollapsedToolbarDetailsBinding appbar,
      @NonNull ParameterButtonView btnFiles, @NonNull ParameterValueView btnIts,
      @NonNull ParameterValueView btnLineAvailable, @NonNull ParameterValueView btnProductNumber,
      @NonNull ParameterButtonView btnTickets, @NonNull ConstraintLayout clFirstLine,
      @NonNull ConstraintLayout clSecondLine, @NonNull HeaderView hvParameters,
      @NonNull HeaderView hvResponsible, @NonNull HeaderView hvSupportedBy,
      @NonNull LinearLayout llBaseInfoContainer, @NonNull LinearLayout llParametersContainer,
      @NonNull LinearLayout llResponsibleContainer, @NonNull ProgressBar pbAvatar,
      @NonNull CoordinatorLayout rootLayout, @NonNull NestedScrollView svContent,
      @NonNull TextView tvDescription, @NonNull TextView tvFirstLineSchedule,
      @NonNull TextView tvFirstLineSubtitle, @NonNull TextView tvFirstLineTime,
      @NonNull TextView tvFirstLineTitle, @NonNull TextView tvMore,
      @NonNull TextView tvSecondLineSchedule, @NonNull TextView tvSecondLineSubtitle,
      @NonNull TextView tvSecondLineTime, @NonNull TextView tvSecondLineTitle,
      @NonNull AvatarView vAvatar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnFiles = btnFiles;
    this.btnIts = btnIts;
    this.btnLineAvailable = btnLineAvailable;
    this.btnProductNumber = btnProductNumber;
    this.btnTickets = btnTickets;
    this.clFirstLine = clFirstLine;
    this.clSecondLine = clSecondLine;
    this.hvParameters = hvParameters;
    this.hvResponsible = hvResponsible;
    this.hvSupportedBy = hvSupportedBy;
    this.llBaseInfoContainer = llBaseInfoContainer;
    this.llParametersContainer = llParametersContainer;
    this.llResponsibleContainer = llResponsibleContainer;
    this.pbAvatar = pbAvatar;
    this.rootLayout = rootLayout;
    this.svContent = svContent;
    this.tvDescription = tvDescription;
    this.tvFirstLineSchedule = tvFirstLineSchedule;
    this.tvFirstLineSubtitle = tvFirstLineSubtitle;
    this.tvFirstLineTime = tvFirstLineTime;
    this.tvFirstLineTitle = tvFirstLineTitle;
    this.tvMore = tvMore;
    this.tvSecondLineSchedule = tvSecondLineSchedule;
    this.tvSecondLineSubtitle = tvSecondLineSubtitle;
    this.tvSecondLineTime = tvSecondLineTime;
    this.tvSecondLineTitle = tvSecondLineTitle;
    this.vAvatar = vAvatar;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a CoordinatorLayout that has all listed ids among its
   * descendants. ViewBindings.findChildViewById searches the children of the root, not the root
   * itself, so an id placed on the root would count as missing.
   */
  @NonNull
  public static FragmentDetailsReceivedSupportLineBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error message then reports.
    int id;
    // Each break jumps straight to the throw below. The block never finishes normally because its
    // last statement is a return, so reaching the throw always means a lookup failed.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a missing view inside the appbar
      // layout makes that call throw before any later id here is checked.
      ComponentCollapsedToolbarDetailsBinding binding_appbar =
          ComponentCollapsedToolbarDetailsBinding.bind(appbar);

      id = R.id.btn_files;
      // The result type is inferred from the variable, so a view of a different class at this id
      // causes a ClassCastException here, not the missing-id error.
      ParameterButtonView btnFiles = ViewBindings.findChildViewById(rootView, id);
      if (btnFiles == null) {
        break missingId;
      }

      // Ids are checked in this order, so only the first absent one is reported: if both btn_its
      // and tv_more are missing, the message names btn_its.
      id = R.id.btn_its;
      ParameterValueView btnIts = ViewBindings.findChildViewById(rootView, id);
      if (btnIts == null) {
        break missingId;
      }

      id = R.id.btn_line_available;
      ParameterValueView btnLineAvailable = ViewBindings.findChildViewById(rootView, id);
      if (btnLineAvailable == null) {
        break missingId;
      }

      id = R.id.btn_product_number;
      ParameterValueView btnProductNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnProductNumber == null) {
        break missingId;
      }

      id = R.id.btn_tickets;
      ParameterButtonView btnTickets = ViewBindings.findChildViewById(rootView, id);
      if (btnTickets == null) {
        break missingId;
      }

      id = R.id.cl_first_line;
      ConstraintLayout clFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (clFirstLine == null) {
        break missingId;
      }

      id = R.id.cl_second_line;
      ConstraintLayout clSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (clSecondLine == null) {
        break missingId;
      }

      id = R.id.hv_parameters;
      HeaderView hvParameters = ViewBindings.findChildViewById(rootView, id);
      if (hvParameters == null) {
        break missingId;
      }

      id = R.id.hv_responsible;
      HeaderView hvResponsible = ViewBindings.findChildViewById(rootView, id);
      if (hvResponsible == null) {
        break missingId;
      }

      id = R.id.hv_supported_by;
      HeaderView hvSupportedBy = ViewBindings.findChildViewById(rootView, id);
      if (hvSupportedBy == null) {
        break missingId;
      }

      id = R.id.ll_base_info_container;
      LinearLayout llBaseInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBaseInfoContainer == null) {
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

      // The cast happens between the pb_avatar and sv_content lookups. A root that is not a
      // CoordinatorLayout therefore fails with a ClassCastException, and only once every earlier
      // id has been found.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.sv_content;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_first_line_schedule;
      TextView tvFirstLineSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstLineSchedule == null) {
        break missingId;
      }

      id = R.id.tv_first_line_subtitle;
      TextView tvFirstLineSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstLineSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_first_line_time;
      TextView tvFirstLineTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstLineTime == null) {
        break missingId;
      }

      id = R.id.tv_first_line_title;
      TextView tvFirstLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstLineTitle == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_second_line_schedule;
      TextView tvSecondLineSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondLineSchedule == null) {
        break missingId;
      }

      id = R.id.tv_second_line_subtitle;
      TextView tvSecondLineSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondLineSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_second_line_time;
      TextView tvSecondLineTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondLineTime == null) {
        break missingId;
      }

      id = R.id.tv_second_line_title;
      TextView tvSecondLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondLineTitle == null) {
        break missingId;
      }

      id = R.id.v_avatar;
      AvatarView vAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vAvatar == null) {
        break missingId;
      }

      // The root is cast a second time here, so the constructor receives the same object as both
      // rootView and rootLayout.
      return new FragmentDetailsReceivedSupportLineBinding((CoordinatorLayout) rootView,
          binding_appbar, btnFiles, btnIts, btnLineAvailable, btnProductNumber, btnTickets,
          clFirstLine, clSecondLine, hvParameters, hvResponsible, hvSupportedBy,
          llBaseInfoContainer, llParametersContainer, llResponsibleContainer, pbAvatar, rootLayout,
          svContent, tvDescription, tvFirstLineSchedule, tvFirstLineSubtitle, tvFirstLineTime,
          tvFirstLineTitle, tvMore, tvSecondLineSchedule, tvSecondLineSubtitle, tvSecondLineTime,
          tvSecondLineTitle, vAvatar);
    }
    // getResourceName returns the name in package:type/entry form, so the message shows a readable
    // id rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying the resource name, which gives callers a single
    // failure type for any absent required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
