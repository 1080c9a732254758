/*
 * Holds typed references to the views of a tickets container layout whose root is a
 * RelativeLayout: an app bar, a chip group, eight chips, a coordinator layout, two floating action
 * buttons, a search frame, a fragment container, a filters LinearLayout and the app's ProgressView
 * and SearchToolbarView. The constructor is private, so the static bind method is the only way to
 * build an instance. bind looks up every child by id under an already inflated root, then either
 * returns a binding holding all of them or throws naming the first id it could not find. getRoot
 * hands back the same root object that bind received.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.fenteno.web.utils.custom.views.SearchToolbarView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentTicketsContainerBinding implements ViewBinding {
  /**
   * The root given to bind, stored already cast to RelativeLayout and exposed only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Chip chipDateInterval;

  @NonNull
  public final Chip chipExecutor;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chipInitiator;

  @NonNull
  public final Chip chipKind;

  @NonNull
  public final Chip chipPriority;

  @NonNull
  public final Chip chipSubscription;

  @NonNull
  public final Chip chipSupportLine;

  @NonNull
  public final Chip chipType;

  @NonNull
  public final CoordinatorLayout clContainer;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final FloatingActionButton fabFilter;

  @NonNull
  public final FrameLayout flSearchContainer;

  /**
   * A FragmentContainerView, so this slot of the layout hosts a fragment rather than plain child
   * views.
   */
  @NonNull
  public final FragmentContainerView flTicketsContainer;

  @NonNull
  public final LinearLayout llFiltersContainer;

  @NonNull
  public final ProgressView pvProgress;

  @NonNull
  public final SearchToolbarView vSearch;

  private FragmentTicketsContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Chip chipDateInterval, @NonNull Chip chipExecutor,
      @NonNull ChipGroup chipGroup, @NonNull Chip chipInitiator, @NonNull Chip chipKind,
      @NonNull Chip chipPriority, @NonNull Chip chipSubscription, @NonNull Chip chipSupportLine,
      @NonNull Chip chipType, @NonNull CoordinatorLayout clContainer,
      @NonNull FloatingActionButton fabAdd, @NonNull FloatingActionButton fabFilter,
      @NonNull FrameLayout flSearchContainer, @NonNull FragmentContainerView flTicketsContainer,
      @NonNull LinearLayout llFiltersContainer, @NonNull ProgressView pvProgress,
      @NonNull SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.chipDateInterval = chipDateInterval;
    this.chipExecutor = chipExecutor;
    this.chipGroup = chipGroup;
    this.chipInitiator = chipInitiator;
    this.chipKind = chipKind;
    this.chipPriority = chipPriority;
    this.chipSubscription = chipSubscription;
    this.chipSupportLine = chipSupportLine;
    this.chipType = chipType;
    this.clContainer = clContainer;
    this.fabAdd = fabAdd;
    this.fabFilter = fabFilter;
    this.flSearchContainer = flSearchContainer;
    this.flTicketsContainer = flTicketsContainer;
    this.llFiltersContainer = llFiltersContainer;
    this.pvProgress = pvProgress;
    this.vSearch = vSearch;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Requires all eighteen child views, checked in the order the fields are declared, and stops at
   * the first null. The root must also be a RelativeLayout; if it is not, the cast in the return
   * statement throws ClassCastException, but only after every lookup has succeeded.
   */
  @NonNull
  public static FragmentTicketsContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block sends each failed lookup straight to the error path below it. id is
    // reassigned before each lookup, so at a break it still holds the id that returned null.
    // Example: appbar is found but chip_date_interval is not; id equals R.id.chip_date_interval at
    // the break, and the message names that id.
    missingId: {
      id = R.id.appbar;
      // The result type is inferred from the variable. A view that carries this id but has a
      // different class therefore fails here with ClassCastException, not with the missing-view
      // error.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.chip_date_interval;
      Chip chipDateInterval = ViewBindings.findChildViewById(rootView, id);
      if (chipDateInterval == null) {
        break missingId;
      }

      id = R.id.chip_executor;
      Chip chipExecutor = ViewBindings.findChildViewById(rootView, id);
      if (chipExecutor == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_initiator;
      Chip chipInitiator = ViewBindings.findChildViewById(rootView, id);
      if (chipInitiator == null) {
        break missingId;
      }

      id = R.id.chip_kind;
      Chip chipKind = ViewBindings.findChildViewById(rootView, id);
      if (chipKind == null) {
        break missingId;
      }

      id = R.id.chip_priority;
      Chip chipPriority = ViewBindings.findChildViewById(rootView, id);
      if (chipPriority == null) {
        break missingId;
      }

      id = R.id.chip_subscription;
      Chip chipSubscription = ViewBindings.findChildViewById(rootView, id);
      if (chipSubscription == null) {
        break missingId;
      }

      id = R.id.chip_support_line;
      Chip chipSupportLine = ViewBindings.findChildViewById(rootView, id);
      if (chipSupportLine == null) {
        break missingId;
      }

      id = R.id.chip_type;
      Chip chipType = ViewBindings.findChildViewById(rootView, id);
      if (chipType == null) {
        break missingId;
      }

      id = R.id.cl_container;
      CoordinatorLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.fab_add;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.fab_filter;
      FloatingActionButton fabFilter = ViewBindings.findChildViewById(rootView, id);
      if (fabFilter == null) {
        break missingId;
      }

      id = R.id.fl_search_container;
      FrameLayout flSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSearchContainer == null) {
        break missingId;
      }

      id = R.id.fl_tickets_container;
      FragmentContainerView flTicketsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flTicketsContainer == null) {
        break missingId;
      }

      id = R.id.ll_filters_container;
      LinearLayout llFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFiltersContainer == null) {
        break missingId;
      }

      id = R.id.pv_progress;
      ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
      if (pvProgress == null) {
        break missingId;
      }

      id = R.id.v_search;
      SearchToolbarView vSearch = ViewBindings.findChildViewById(rootView, id);
      if (vSearch == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null.
      return new FragmentTicketsContainerBinding((RelativeLayout) rootView, appbar, chipDateInterval,
          chipExecutor, chipGroup, chipInitiator, chipKind, chipPriority, chipSubscription,
          chipSupportLine, chipType, clContainer, fabAdd, fabFilter, flSearchContainer,
          flTicketsContainer, llFiltersContainer, pvProgress, vSearch);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported. Any later missing ones surface one at a time, as
    // each earlier one is supplied.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
