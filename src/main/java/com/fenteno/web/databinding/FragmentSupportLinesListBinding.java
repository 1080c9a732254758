/*
 * Binds an inflated tree whose root is a CoordinatorLayout, resolving two child views by id and
 * exposing the root a second time as rootLayout. bind throws a NullPointerException naming the
 * first missing child id.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;

public final class FragmentSupportLinesListBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final LinearLayout llNoSupportLines;

  /**
   * Same object as rootView; the field exists because the root layout itself carries an id.
   */
  public final CoordinatorLayout rootLayout;

  public final RecyclerView rvContent;

  private FragmentSupportLinesListBinding(CoordinatorLayout rootView, LinearLayout llNoSupportLines,
      CoordinatorLayout rootLayout, RecyclerView rvContent) {
    this.rootView = rootView;
    this.llNoSupportLines = llNoSupportLines;
    this.rootLayout = rootLayout;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportLinesListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ll_no_support_lines;
      LinearLayout llNoSupportLines = ViewBindings.findChildViewById(rootView, id);
      if (llNoSupportLines == null) {
        break missingId;
      }

      // Taken directly from rootView instead of searched for, since findChildViewById looks only
      // among descendants and would not match the root's own id. A root of another type throws
      // ClassCastException here, after ll_no_support_lines was found but before rv_content is
      // checked.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      return new FragmentSupportLinesListBinding((CoordinatorLayout) rootView, llNoSupportLines,
          rootLayout, rvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
