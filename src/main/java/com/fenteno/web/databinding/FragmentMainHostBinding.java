/*
 * Holds direct references to the views of a main host screen whose root is a ConstraintLayout. The
 * static bind method finds each required child by id and wraps the included toolbar in its own
 * ComponentToolbarMainBinding. Only when every view is found does it pass them all to the private
 * constructor, which stores them in final fields. Otherwise it throws a NullPointerException
 * naming the missing id, so no partly filled object is returned.
 */
package com.fenteno.web.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class FragmentMainHostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bnvBottomMenu;

  @NonNull
  public final FragmentContainerView fcvContainer;

  /**
   * A nested binding rather than a raw view, so the toolbar's own children are already resolved
   * once this object exists.
   */
  @NonNull
  public final ComponentToolbarMainBinding includedToolbar;

  @NonNull
  public final ProgressView pvProgress;

  /**
   * A child CoordinatorLayout found by id, separate from the ConstraintLayout root that getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final View vBorder;

  private FragmentMainHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bnvBottomMenu, @NonNull FragmentContainerView fcvContainer,
      @NonNull ComponentToolbarMainBinding includedToolbar, @NonNull ProgressView pvProgress,
      @NonNull CoordinatorLayout rootLayout, @NonNull View vBorder) {
    this.rootView = rootView;
    this.bnvBottomMenu = bnvBottomMenu;
    this.fcvContainer = fcvContainer;
    this.includedToolbar = includedToolbar;
    this.pvProgress = pvProgress;
    this.rootLayout = rootLayout;
    this.vBorder = vBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainHostBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so after a break id still holds the id of the view
    // that was not found. When several are absent, only the first one in this order is reported.
    missingId: {
      id = R.id.bnv_bottom_menu;
      BottomNavigationView bnvBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bnvBottomMenu == null) {
        break missingId;
      }

      id = R.id.fcv_container;
      FragmentContainerView fcvContainer = ViewBindings.findChildViewById(rootView, id);
      if (fcvContainer == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // ComponentToolbarMainBinding.bind does its own lookups inside the toolbar and can throw by
      // itself before the remaining views here are checked.
      ComponentToolbarMainBinding binding_includedToolbar = ComponentToolbarMainBinding.bind(includedToolbar);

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

      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new FragmentMainHostBinding((ConstraintLayout) rootView, bnvBottomMenu, fcvContainer,
          binding_includedToolbar, pvProgress, rootLayout, vBorder);
    }
    // Reached only through a break. getResourceName gives the full name, e.g.
    // "com.fenteno.web:id/v_border", which makes the message point at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
