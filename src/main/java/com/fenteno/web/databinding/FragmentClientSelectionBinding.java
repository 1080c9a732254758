/*
 * Binds a client selection screen whose root is a RelativeLayout, holding 10 required child views,
 * among them an app bar, a fragment container and a list. The static bind looks up each view by ID
 * in sequence and throws as soon as one is missing, naming it by resource name. The included
 * toolbar is bound through a ticket-management toolbar binding, not the chat one. getRoot returns
 * the view bind was given.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.fenteno.web.utils.custom.views.SearchToolbarView;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentClientSelectionBinding implements ViewBinding {
  /**
   * Private root, typed RelativeLayout rather than ConstraintLayout as in the chat bindings, and
   * returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CoordinatorLayout clContainer;

  /**
   * A FragmentContainerView. Callers that place a fragment here need its ID, which this binding
   * only exposes through the view itself.
   */
  @NonNull
  public final FragmentContainerView flClientsContainer;

  @NonNull
  public final FrameLayout flSearchContainer;

  /**
   * Nested binding for the toolbar, created from the view found by R.id.included_toolbar.
   */
  @NonNull
  public final ComponentToolbarTicketManagementBinding includedToolbar;

  @NonNull
  public final LinearLayout llProvidedLineSelectorContainer;

  @NonNull
  public final ProgressView pvProgress;

  @NonNull
  public final TextView tvPlaceholderMessage;

  @NonNull
  public final RecyclerView vProvidedLineSelector;

  @NonNull
  public final SearchToolbarView vSearch;

  /**
   * Private constructor, called only from bind once all 10 views have been found.
   */
  private FragmentClientSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CoordinatorLayout clContainer,
      @NonNull FragmentContainerView flClientsContainer, @NonNull FrameLayout flSearchContainer,
      @NonNull ComponentToolbarTicketManagementBinding includedToolbar,
      @NonNull LinearLayout llProvidedLineSelectorContainer, @NonNull ProgressView pvProgress,
      @NonNull TextView tvPlaceholderMessage, @NonNull RecyclerView vProvidedLineSelector,
      @NonNull SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.clContainer = clContainer;
    this.flClientsContainer = flClientsContainer;
    this.flSearchContainer = flSearchContainer;
    this.includedToolbar = includedToolbar;
    this.llProvidedLineSelectorContainer = llProvidedLineSelectorContainer;
    this.pvProgress = pvProgress;
    this.tvPlaceholderMessage = tvPlaceholderMessage;
    this.vProvidedLineSelector = vProvidedLineSelector;
    this.vSearch = vSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that bind received, cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static FragmentClientSelectionBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so after a break it identifies the missing view.
    int id;
    // A break here skips the return and reaches the throw after the block.
    missingId: {
      // Views are searched in this order and the first absent one is the one reported. For
      // example, with appbar and cl_container present but fl_clients_container absent, the
      // exception names fl_clients_container.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.cl_container;
      CoordinatorLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.fl_clients_container;
      FragmentContainerView flClientsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flClientsContainer == null) {
        break missingId;
      }

      id = R.id.fl_search_container;
      FrameLayout flSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSearchContainer == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Uses the ticket-management toolbar binding, so the toolbar views reached through this
      // field differ from those in the chat screens.
      ComponentToolbarTicketManagementBinding binding_includedToolbar = ComponentToolbarTicketManagementBinding.bind(includedToolbar);

      id = R.id.ll_provided_line_selector_container;
      LinearLayout llProvidedLineSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProvidedLineSelectorContainer == null) {
        break missingId;
      }

      id = R.id.pv_progress;
      ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
      if (pvProgress == null) {
        break missingId;
      }

      id = R.id.tv_placeholder_message;
      TextView tvPlaceholderMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholderMessage == null) {
        break missingId;
      }

      id = R.id.v_provided_line_selector;
      RecyclerView vProvidedLineSelector = ViewBindings.findChildViewById(rootView, id);
      if (vProvidedLineSelector == null) {
        break missingId;
      }

      id = R.id.v_search;
      SearchToolbarView vSearch = ViewBindings.findChildViewById(rootView, id);
      if (vSearch == null) {
        break missingId;
      }

      // Reached only when all 10 views exist. The cast throws ClassCastException if the root is
      // not a RelativeLayout.
      return new FragmentClientSelectionBinding((RelativeLayout) rootView, appbar, clContainer,
          flClientsContainer, flSearchContainer, binding_includedToolbar,
          llProvidedLineSelectorContainer, pvProgress, tvPlaceholderMessage, vProvidedLineSelector,
          vSearch);
    }
    // Resolves the missing view's integer ID to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
