/*
 * Wraps a ticket list layout rooted at a ConstraintLayout, holding a RecyclerView, a LinearLayout
 * named for the no-content case and the app's ProgressView. bind looks up the three children in
 * the order ll_no_content, pv_progress, rv_tickets. It either returns the binding or throws naming
 * the first id not found.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.ProgressView;

public final class FragmentTicketsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llNoContent;

  @NonNull
  public final ProgressView pvProgress;

  @NonNull
  public final RecyclerView rvTickets;

  private FragmentTicketsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llNoContent, @NonNull ProgressView pvProgress,
      @NonNull RecyclerView rvTickets) {
    this.rootView = rootView;
    this.llNoContent = llNoContent;
    this.pvProgress = pvProgress;
    this.rvTickets = rvTickets;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketsListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if only rv_tickets is missing, the first two lookups succeed, id becomes
    // R.id.rv_tickets, the break lands below and the message names rv_tickets.
    missingId: {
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

      id = R.id.rv_tickets;
      RecyclerView rvTickets = ViewBindings.findChildViewById(rootView, id);
      if (rvTickets == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all three children are found, so a root of
      // the wrong type throws ClassCastException at this point.
      return new FragmentTicketsListBinding((ConstraintLayout) rootView, llNoContent, pvProgress,
          rvTickets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, even if several views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
