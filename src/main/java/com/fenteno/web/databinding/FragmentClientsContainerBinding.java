/*
 * Gives typed access to the clients container layout by turning a RelativeLayout root into a fixed
 * set of final view references. bind looks up seventeen ids below that root in a fixed order and
 * passes them to the private constructor only when every lookup has returned a view. The first id
 * with no matching view ends the search and becomes a NullPointerException naming that id, so a
 * layout missing several views reports only the earliest one in this order. Callers then read
 * views from the public fields and reach the root through getRoot.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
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
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Every reference is final and set once in the constructor, so an instance keeps pointing at the
 * views it was built from even if the hierarchy later changes.
 */
public final class FragmentClientsContainerBinding implements ViewBinding {
  /**
   * The exact view passed to bind, cast to RelativeLayout; it is a different object from the
   * CoordinatorLayout held in rootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Chip chipFavorites;

  @NonNull
  public final Chip chipMyClients;

  @NonNull
  public final Chip chipOpenTreatments;

  @NonNull
  public final Chip chipUnread;

  @NonNull
  public final FloatingActionButton fabFilter;

  @NonNull
  public final FragmentContainerView flClientsContainer;

  @NonNull
  public final HorizontalScrollView hsvFilters;

  @NonNull
  public final LinearLayout llPlaceholder;

  @NonNull
  public final ProgressView pvProgress;

  /**
   * Found below the root by the root_layout id, not the root itself; code that needs the outermost
   * view must use getRoot instead.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final TextView tvPlaceholderMessage;

  @NonNull
  public final TextView tvPlaceholderTitle;

  @NonNull
  public final View vFiltersDivider;

  @NonNull
  public final RecyclerView vProvidedLineSelector;

  @NonNull
  public final View vProvidedLineSelectorDivider;

  @NonNull
  public final SearchToolbarView vSearch;

  /**
   * Private, so bind is the only way to build an instance; arguments are stored without checks
   * because bind has already rejected every null.
   */
  private FragmentClientsContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Chip chipFavorites, @NonNull Chip chipMyClients,
      @NonNull Chip chipOpenTreatments, @NonNull Chip chipUnread,
      @NonNull FloatingActionButton fabFilter, @NonNull FragmentContainerView flClientsContainer,
      @NonNull HorizontalScrollView hsvFilters, @NonNull LinearLayout llPlaceholder,
      @NonNull ProgressView pvProgress, @NonNull CoordinatorLayout rootLayout,
      @NonNull TextView tvPlaceholderMessage, @NonNull TextView tvPlaceholderTitle,
      @NonNull View vFiltersDivider, @NonNull RecyclerView vProvidedLineSelector,
      @NonNull View vProvidedLineSelectorDivider, @NonNull SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.chipFavorites = chipFavorites;
    this.chipMyClients = chipMyClients;
    this.chipOpenTreatments = chipOpenTreatments;
    this.chipUnread = chipUnread;
    this.fabFilter = fabFilter;
    this.flClientsContainer = flClientsContainer;
    this.hsvFilters = hsvFilters;
    this.llPlaceholder = llPlaceholder;
    this.pvProgress = pvProgress;
    this.rootLayout = rootLayout;
    this.tvPlaceholderMessage = tvPlaceholderMessage;
    this.tvPlaceholderTitle = tvPlaceholderTitle;
    this.vFiltersDivider = vFiltersDivider;
    this.vProvidedLineSelector = vProvidedLineSelector;
    this.vProvidedLineSelectorDivider = vProvidedLineSelectorDivider;
    this.vSearch = vSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, which searches the root's descendants
   * and returns null when nothing matches. The declared type of each local fixes the cast, so a
   * view of another class under a known id fails with ClassCastException, not with the
   * missing-view message.
   */
  @NonNull
  public static FragmentClientsContainerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of this block with its id set.
    int id;
    // The block can only be left normally through a break, because its last statement returns; the
    // order of the lookups below decides which id is reported when several are missing, for
    // example appbar before vSearch.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.chip_favorites;
      Chip chipFavorites = ViewBindings.findChildViewById(rootView, id);
      if (chipFavorites == null) {
        break missingId;
      }

      id = R.id.chip_my_clients;
      Chip chipMyClients = ViewBindings.findChildViewById(rootView, id);
      if (chipMyClients == null) {
        break missingId;
      }

      id = R.id.chip_open_treatments;
      Chip chipOpenTreatments = ViewBindings.findChildViewById(rootView, id);
      if (chipOpenTreatments == null) {
        break missingId;
      }

      id = R.id.chip_unread;
      Chip chipUnread = ViewBindings.findChildViewById(rootView, id);
      if (chipUnread == null) {
        break missingId;
      }

      id = R.id.fab_filter;
      FloatingActionButton fabFilter = ViewBindings.findChildViewById(rootView, id);
      if (fabFilter == null) {
        break missingId;
      }

      id = R.id.fl_clients_container;
      FragmentContainerView flClientsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flClientsContainer == null) {
        break missingId;
      }

      id = R.id.hsv_filters;
      HorizontalScrollView hsvFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvFilters == null) {
        break missingId;
      }

      id = R.id.ll_placeholder;
      LinearLayout llPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llPlaceholder == null) {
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

      id = R.id.tv_placeholder_message;
      TextView tvPlaceholderMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholderMessage == null) {
        break missingId;
      }

      id = R.id.tv_placeholder_title;
      TextView tvPlaceholderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholderTitle == null) {
        break missingId;
      }

      id = R.id.v_filters_divider;
      View vFiltersDivider = ViewBindings.findChildViewById(rootView, id);
      if (vFiltersDivider == null) {
        break missingId;
      }

      id = R.id.v_provided_line_selector;
      RecyclerView vProvidedLineSelector = ViewBindings.findChildViewById(rootView, id);
      if (vProvidedLineSelector == null) {
        break missingId;
      }

      id = R.id.v_provided_line_selector_divider;
      View vProvidedLineSelectorDivider = ViewBindings.findChildViewById(rootView, id);
      if (vProvidedLineSelectorDivider == null) {
        break missingId;
      }

      id = R.id.v_search;
      SearchToolbarView vSearch = ViewBindings.findChildViewById(rootView, id);
      if (vSearch == null) {
        break missingId;
      }

      // rootView is cast only after all lookups succeed, so a root that is not a RelativeLayout
      // throws ClassCastException here rather than the missing-view error.
      return new FragmentClientsContainerBinding((RelativeLayout) rootView, appbar, chipFavorites,
          chipMyClients, chipOpenTreatments, chipUnread, fabFilter, flClientsContainer, hsvFilters,
          llPlaceholder, pvProgress, rootLayout, tvPlaceholderMessage, tvPlaceholderTitle,
          vFiltersDivider, vProvidedLineSelector, vProvidedLineSelectorDivider, vSearch);
    }
    // getResourceName returns the package:type/entry form of id, so a layout without chip_unread
    // yields a message ending in id/chip_unread.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
