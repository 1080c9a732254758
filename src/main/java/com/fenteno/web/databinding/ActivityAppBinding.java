/*
 * Holds typed references to a layout whose root is a CoordinatorLayout and to the
 * FragmentContainerView found beneath it; bind builds the holder from an already inflated root
 * view and fails fast if the container is absent.
 */
package com.fenteno.web.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;

public final class ActivityAppBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as rootView, exposed publicly under the layout's own id name.
   */
  @NonNull
  public final CoordinatorLayout clContainer;

  @NonNull
  public final FragmentContainerView navHostContainer;

  private ActivityAppBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout clContainer, @NonNull FragmentContainerView navHostContainer) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.navHostContainer = navHostContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBinding bind(@NonNull View rootView) {
    // The root itself is cast rather than looked up, because findChildViewById searches only below
    // the root; a root of another type throws ClassCastException here.
    CoordinatorLayout clContainer = (CoordinatorLayout) rootView;

    int id = R.id.nav_host_container;
    FragmentContainerView navHostContainer = ViewBindings.findChildViewById(rootView, id);
    if (navHostContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new ActivityAppBinding((CoordinatorLayout) rootView, clContainer, navHostContainer);
  }
}
