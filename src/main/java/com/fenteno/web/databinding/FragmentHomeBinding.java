/*
 * Binds a home screen with a FrameLayout root to typed references for an app bar, a content
 * container, an empty-state layout, a progress view, five filter radio buttons in a horizontal
 * scroll view, and a content RecyclerView. bind resolves the ids in declaration order and throws a
 * NullPointerException naming the first one it cannot find. When all are present, it passes them
 * to the private constructor, which stores them in final fields. Every child is kept as a plain
 * view; none is wrapped in a nested binding.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.fenteno.web.utils.custom.views.RecheckableRadioButton;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Kept as the AppBarLayout view itself, not as a nested binding, so its children are not exposed
   * through this class.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LinearLayout llNoContent;

  @NonNull
  public final ProgressView pvProgress;

  /**
   * One of five RecheckableRadioButton fields; bind checks each by its own id, so a layout lacking
   * any single filter fails to bind.
   */
  @NonNull
  public final RecheckableRadioButton rbAll;

  @NonNull
  public final RecheckableRadioButton rbMyTickets;

  @NonNull
  public final RecheckableRadioButton rbMyTreatments;

  @NonNull
  public final RecheckableRadioButton rbTicketsInProgress;

  @NonNull
  public final RecheckableRadioButton rbTreatmentsInProgress;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final HorizontalScrollView svFilters;

  /**
   * Performs no checks of its own and relies on bind having verified each argument.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout flContainer, @NonNull LinearLayout llNoContent,
      @NonNull ProgressView pvProgress, @NonNull RecheckableRadioButton rbAll,
      @NonNull RecheckableRadioButton rbMyTickets, @NonNull RecheckableRadioButton rbMyTreatments,
      @NonNull RecheckableRadioButton rbTicketsInProgress,
      @NonNull RecheckableRadioButton rbTreatmentsInProgress, @NonNull RecyclerView rvContent,
      @NonNull HorizontalScrollView svFilters) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.flContainer = flContainer;
    this.llNoContent = llNoContent;
    this.pvProgress = pvProgress;
    this.rbAll = rbAll;
    this.rbMyTickets = rbMyTickets;
    this.rbMyTreatments = rbMyTreatments;
    this.rbTicketsInProgress = rbTicketsInProgress;
    this.rbTreatmentsInProgress = rbTreatmentsInProgress;
    this.rvContent = rvContent;
    this.svFilters = svFilters;
  }

  /**
   * Returns the FrameLayout given to bind, narrowing the View return type of ViewBinding.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is a FrameLayout whose descendants carry all eleven ids. A view of the
   * wrong class at any id raises a ClassCastException at its assignment instead of the missing-id
   * error.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the return and lands on the throw after the block.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.ll_no_content;
      LinearLayout llNoContent = ViewBindings.findChildViewById(rootView, id);
      if (llNoContent == null) {
        break missingId;
      }

      id = R.id.pv_progress;
      ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
      if (pvProgress == null) {
        break missingId;
      }

      // The five radio buttons are looked up in a fixed order: if both rb_all and rb_my_tickets
      // are absent, the message names rb_all.
      id = R.id.rb_all;
      RecheckableRadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rb_my_tickets;
      RecheckableRadioButton rbMyTickets = ViewBindings.findChildViewById(rootView, id);
      if (rbMyTickets == null) {
        break missingId;
      }

      id = R.id.rb_my_treatments;
      RecheckableRadioButton rbMyTreatments = ViewBindings.findChildViewById(rootView, id);
      if (rbMyTreatments == null) {
        break missingId;
      }

      id = R.id.rb_tickets_in_progress;
      RecheckableRadioButton rbTicketsInProgress = ViewBindings.findChildViewById(rootView, id);
      if (rbTicketsInProgress == null) {
        break missingId;
      }

      id = R.id.rb_treatments_in_progress;
      RecheckableRadioButton rbTreatmentsInProgress = ViewBindings.findChildViewById(rootView, id);
      if (rbTreatmentsInProgress == null) {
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

      // The root is cast only here, after all eleven lookups have passed, so a wrong root type
      // shows up as a ClassCastException and not as a missing id.
      return new FragmentHomeBinding((FrameLayout) rootView, appbar, flContainer, llNoContent,
          pvProgress, rbAll, rbMyTickets, rbMyTreatments, rbTicketsInProgress,
          rbTreatmentsInProgress, rvContent, svFilters);
    }
    // id holds the last id assigned before the break, which is the one that was not found, and
    // getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
