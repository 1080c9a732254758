/*
 * Binds a list screen with a RelativeLayout root to typed references for a search container, a
 * toolbar, a RecyclerView of tickets, an empty-state text and a search view. bind looks each one
 * up by id in a fixed order and throws a NullPointerException naming the first id it cannot find.
 * The toolbar is wrapped in its own nested binding. getRoot returns the RelativeLayout that was
 * passed to bind.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.SearchToolbarView;

public final class FragmentDetailsTicketsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flSearchContainer;

  /**
   * A nested binding rather than a view, so the toolbar's children are reached through its fields.
   */
  @NonNull
  public final ComponentToolbarWithAvatarAndSearchBinding includedToolbar;

  @NonNull
  public final RecyclerView rvTickets;

  @NonNull
  public final AppCompatTextView tvNoTickets;

  @NonNull
  public final SearchToolbarView vSearch;

  private FragmentDetailsTicketsListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flSearchContainer,
      @NonNull ComponentToolbarWithAvatarAndSearchBinding includedToolbar,
      @NonNull RecyclerView rvTickets, @NonNull AppCompatTextView tvNoTickets,
      @NonNull SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.flSearchContainer = flSearchContainer;
    this.includedToolbar = includedToolbar;
    this.rvTickets = rvTickets;
    this.tvNoTickets = tvNoTickets;
    this.vSearch = vSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The view passed in must be a RelativeLayout; otherwise the cast at the return fails, but only
   * after all five lookups have succeeded.
   */
  @NonNull
  public static FragmentDetailsTicketsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      // Runs before rv_tickets is looked up, so a view missing inside the included toolbar is
      // reported by the nested bind before this layout's later ids are checked.
      ComponentToolbarWithAvatarAndSearchBinding binding_includedToolbar = ComponentToolbarWithAvatarAndSearchBinding.bind(includedToolbar);

      id = R.id.rv_tickets;
      RecyclerView rvTickets = ViewBindings.findChildViewById(rootView, id);
      if (rvTickets == null) {
        break missingId;
      }

      id = R.id.tv_no_tickets;
      AppCompatTextView tvNoTickets = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTickets == null) {
        break missingId;
      }

      id = R.id.v_search;
      SearchToolbarView vSearch = ViewBindings.findChildViewById(rootView, id);
      if (vSearch == null) {
        break missingId;
      }

      // The same root object becomes rootView and is returned later by getRoot.
      return new FragmentDetailsTicketsListBinding((RelativeLayout) rootView, flSearchContainer,
          binding_includedToolbar, rvTickets, tvNoTickets, vSearch);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
