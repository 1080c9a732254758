/*
 * Gives typed access to the views of a message info screen: an app bar with a collapsing toolbar,
 * a comments header, a message input and two lists. bind looks up each required child of the given
 * root in a fixed order and resolves the included toolbar through ComponentToolbarBinding. If all
 * are present, it hands them to the private constructor, which stores them in final fields. The
 * first missing view stops the search and ends in a NullPointerException that carries that view's
 * resource name.
 */
package com.fenteno.web.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.inputview.InputView;
import com.fenteno.web.utils.custom.views.HeaderView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentMessageInfoBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final HeaderView hvComments;

  /**
   * Holds a ComponentToolbarBinding, so callers reach the toolbar's children through it rather
   * than through this class.
   */
  @NonNull
  public final ComponentToolbarBinding includedToolbar;

  @NonNull
  public final InputView ivMessageInput;

  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * Both lists share the RecyclerView type, so each field is tied to its view only by its id.
   */
  @NonNull
  public final RecyclerView rvMessageComments;

  @NonNull
  public final RecyclerView rvMessageInfo;

  private FragmentMessageInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull HeaderView hvComments, @NonNull ComponentToolbarBinding includedToolbar,
      @NonNull InputView ivMessageInput, @NonNull CoordinatorLayout rootLayout,
      @NonNull RecyclerView rvMessageComments, @NonNull RecyclerView rvMessageInfo) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.hvComments = hvComments;
    this.includedToolbar = includedToolbar;
    this.ivMessageInput = ivMessageInput;
    this.rootLayout = rootLayout;
    this.rvMessageComments = rvMessageComments;
    this.rvMessageInfo = rvMessageInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, after any break, it names the view whose
    // lookup returned null. A view of the wrong type under a matching id fails differently, with a
    // ClassCastException at the assignment.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.hv_comments;
      HeaderView hvComments = ViewBindings.findChildViewById(rootView, id);
      if (hvComments == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The nested bind performs its own required lookups and may throw before the views after the
      // toolbar are checked.
      ComponentToolbarBinding binding_includedToolbar = ComponentToolbarBinding.bind(includedToolbar);

      id = R.id.iv_message_input;
      InputView ivMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageInput == null) {
        break missingId;
      }

      id = R.id.root_layout;
      CoordinatorLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.rv_message_comments;
      RecyclerView rvMessageComments = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageComments == null) {
        break missingId;
      }

      id = R.id.rv_message_info;
      RecyclerView rvMessageInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageInfo == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentMessageInfoBinding((ConstraintLayout) rootView, appbar, collapsingToolbar,
          hvComments, binding_includedToolbar, ivMessageInput, rootLayout, rvMessageComments,
          rvMessageInfo);
    }
    // getResourceName turns the int id into its full name, e.g. "com.fenteno.web:id/hv_comments"
    // when the comments header was the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
