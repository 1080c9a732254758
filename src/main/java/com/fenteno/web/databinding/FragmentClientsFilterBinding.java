/*
 * Gives typed access to the clients filter layout, whose root is a CoordinatorLayout holding four
 * switches with their description texts, a reset button, a scroll area and an included toolbar.
 * bind resolves each id below the root in a fixed order, binds the included toolbar through its
 * own binding class, and reuses the root itself as rootLayout instead of looking it up. The first
 * id that does not resolve ends bind with a NullPointerException naming that id. The private
 * constructor stores the results in final public fields for callers to read.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentClientsFilterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton btnResetFilter;

  /**
   * Holds the toolbar's own binding object rather than a plain View, so its inner views are
   * reached through this field's members.
   */
  @NonNull
  public final ComponentToolbarClientsFilterBinding includedToolbar;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Always the same object as rootView, since bind casts the root for this field instead of
   * searching for a root_layout id.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwitchMaterial swFavorites;

  @NonNull
  public final SwitchMaterial swMyClients;

  @NonNull
  public final SwitchMaterial swOpenTreatments;

  @NonNull
  public final SwitchMaterial swUnread;

  @NonNull
  public final TextView tvFavoritesFilterDesc;

  @NonNull
  public final TextView tvMyClientsDesc;

  @NonNull
  public final TextView tvOpenTreatmentsDesc;

  @NonNull
  public final TextView tvUnreadDesc;

  /**
   * Private, so bind is the only way to build an instance; nothing is checked here because bind
   * has already rejected each null.
   */
  private FragmentClientsFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton btnResetFilter,
      @NonNull ComponentToolbarClientsFilterBinding includedToolbar,
      @NonNull LinearLayout llContainer, @NonNull CoordinatorLayout rootLayout,
      @NonNull ScrollView scrollView, @NonNull SwitchMaterial swFavorites,
      @NonNull SwitchMaterial swMyClients, @NonNull SwitchMaterial swOpenTreatments,
      @NonNull SwitchMaterial swUnread, @NonNull TextView tvFavoritesFilterDesc,
      @NonNull TextView tvMyClientsDesc, @NonNull TextView tvOpenTreatmentsDesc,
      @NonNull TextView tvUnreadDesc) {
    this.rootView = rootView;
    this.btnResetFilter = btnResetFilter;
    this.includedToolbar = includedToolbar;
    this.llContainer = llContainer;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.swFavorites = swFavorites;
    this.swMyClients = swMyClients;
    this.swOpenTreatments = swOpenTreatments;
    this.swUnread = swUnread;
    this.tvFavoritesFilterDesc = tvFavoritesFilterDesc;
    this.tvMyClientsDesc = tvMyClientsDesc;
    this.tvOpenTreatmentsDesc = tvOpenTreatmentsDesc;
    this.tvUnreadDesc = tvUnreadDesc;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in declaration order and stop at the first miss; the type of each local fixes the
   * cast, so a view of the wrong class under a known id throws ClassCastException instead.
   */
  @NonNull
  public static FragmentClientsFilterBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of this block with its id set.
    int id;
    missingId: {
      id = R.id.btn_reset_filter;
      ExtendedFloatingActionButton btnResetFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnResetFilter == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Only the include's root view is found by the include id; its inner views are resolved by
      // the nested binding below.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The nested bind runs at this point, before the remaining ids are checked, so the toolbar
      // is bound even when a later lookup then fails.
      ComponentToolbarClientsFilterBinding binding_includedToolbar = ComponentToolbarClientsFilterBinding.bind(includedToolbar);

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, before scrollView
      // or any switch has been checked.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sw_favorites;
      SwitchMaterial swFavorites = ViewBindings.findChildViewById(rootView, id);
      if (swFavorites == null) {
        break missingId;
      }

      id = R.id.sw_my_clients;
      SwitchMaterial swMyClients = ViewBindings.findChildViewById(rootView, id);
      if (swMyClients == null) {
        break missingId;
      }

      id = R.id.sw_open_treatments;
      SwitchMaterial swOpenTreatments = ViewBindings.findChildViewById(rootView, id);
      if (swOpenTreatments == null) {
        break missingId;
      }

      id = R.id.sw_unread;
      SwitchMaterial swUnread = ViewBindings.findChildViewById(rootView, id);
      if (swUnread == null) {
        break missingId;
      }

      id = R.id.tv_favorites_filter_desc;
      TextView tvFavoritesFilterDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoritesFilterDesc == null) {
        break missingId;
      }

      id = R.id.tv_my_clients_desc;
      TextView tvMyClientsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMyClientsDesc == null) {
        break missingId;
      }

      id = R.id.tv_open_treatments_desc;
      TextView tvOpenTreatmentsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenTreatmentsDesc == null) {
        break missingId;
      }

      id = R.id.tv_unread_desc;
      TextView tvUnreadDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadDesc == null) {
        break missingId;
      }

      // Casts the same root a second time; rootView and rootLayout end up as one object.
      return new FragmentClientsFilterBinding((CoordinatorLayout) rootView, btnResetFilter,
          binding_includedToolbar, llContainer, rootLayout, scrollView, swFavorites, swMyClients,
          swOpenTreatments, swUnread, tvFavoritesFilterDesc, tvMyClientsDesc,
          tvOpenTreatmentsDesc, tvUnreadDesc);
    }
    // getResourceName gives the package:type/entry form, so a layout missing sw_unread produces a
    // message ending in id/sw_unread.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
