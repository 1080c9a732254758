/*
 * Holds typed, non-null references to the views of one inflated layout, so callers reach each view
 * through a field instead of looking it up. Instances come only from bind, which resolves every
 * required child id in a fixed order and binds the included toolbar through its own binding class.
 * It then either returns a fully populated object or throws, so no partly filled binding can
 * exist.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.fenteno.web.utils.custom.views.RecheckableRadioButton;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentTreatmentRerouteFullListBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and reachable only through getRoot as the ViewBinding
   * contract expects.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * A nested binding for the included toolbar layout rather than a raw View, so the toolbar's own
   * children are reached through this object.
   */
  @NonNull
  public final ComponentToolbarBinding includedToolbar;

  @NonNull
  public final ProgressView pvProgress;

  @NonNull
  public final RecheckableRadioButton rbBot;

  @NonNull
  public final RecheckableRadioButton rbColleagues;

  @NonNull
  public final RecheckableRadioButton rbCompanies;

  @NonNull
  public final RecheckableRadioButton rbSupportLines;

  /**
   * A CoordinatorLayout found by id under the root; it is a different view from rootView, which is
   * the ConstraintLayout at the top.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final HorizontalScrollView svFilters;

  @NonNull
  public final TextView tvNothingFound;

  /**
   * Private, so bind is the only way to get an instance and every field is set once construction
   * finishes.
   */
  private FragmentTreatmentRerouteFullListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ComponentToolbarBinding includedToolbar,
      @NonNull ProgressView pvProgress, @NonNull RecheckableRadioButton rbBot,
      @NonNull RecheckableRadioButton rbColleagues, @NonNull RecheckableRadioButton rbCompanies,
      @NonNull RecheckableRadioButton rbSupportLines, @NonNull CoordinatorLayout rootLayout,
      @NonNull RecyclerView rvContent, @NonNull HorizontalScrollView svFilters,
      @NonNull TextView tvNothingFound) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.includedToolbar = includedToolbar;
    this.pvProgress = pvProgress;
    this.rbBot = rbBot;
    this.rbColleagues = rbColleagues;
    this.rbCompanies = rbCompanies;
    this.rbSupportLines = rbSupportLines;
    this.rootLayout = rootLayout;
    this.rvContent = rvContent;
    this.svFilters = svFilters;
    this.tvNothingFound = tvNothingFound;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was given to bind, already cast to ConstraintLayout.
    return rootView;
  }

  /**
   * Checks required views one at a time and stops at the first missing one, so later ids are never
   * looked up. For example, if rb_bot is absent, appbar, the toolbar and pv_progress have already
   * been found, id is left as R.id.rb_bot, and the exception message names that resource.
   */
  @NonNull
  public static FragmentTreatmentRerouteFullListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, when the block is left early, it holds
      // exactly the id of the view that was not found.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The included layout is bound as soon as its root view is found, and
      // ComponentToolbarBinding.bind can throw on its own if a view inside the toolbar layout is
      // missing.
      ComponentToolbarBinding binding_includedToolbar = ComponentToolbarBinding.bind(includedToolbar);

      id = R.id.pv_progress;
      ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
      if (pvProgress == null) {
        break missingId;
      }

      id = R.id.rb_bot;
      RecheckableRadioButton rbBot = ViewBindings.findChildViewById(rootView, id);
      if (rbBot == null) {
        break missingId;
      }

      id = R.id.rb_colleagues;
      RecheckableRadioButton rbColleagues = ViewBindings.findChildViewById(rootView, id);
      if (rbColleagues == null) {
        break missingId;
      }

      id = R.id.rb_companies;
      RecheckableRadioButton rbCompanies = ViewBindings.findChildViewById(rootView, id);
      if (rbCompanies == null) {
        break missingId;
      }

      id = R.id.rb_support_lines;
      RecheckableRadioButton rbSupportLines = ViewBindings.findChildViewById(rootView, id);
      if (rbSupportLines == null) {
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

      id = R.id.sv_filters;
      HorizontalScrollView svFilters = ViewBindings.findChildViewById(rootView, id);
      if (svFilters == null) {
        break missingId;
      }

      id = R.id.tv_nothing_found;
      TextView tvNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNothingFound == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // even when every child was found.
      return new FragmentTreatmentRerouteFullListBinding((ConstraintLayout) rootView, appbar,
          binding_includedToolbar, pvProgress, rbBot, rbColleagues, rbCompanies, rbSupportLines,
          rootLayout, rvContent, svFilters, tvNothingFound);
    }
    // Reached only through a break; turns the numeric id into its resource name so the error says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
