/*
 * Binds an inflated tree by finding three required child views by id and holding them in final
 * fields for direct access. bind checks them in declaration order and throws a
 * NullPointerException naming the first missing id. When all are present, it wraps them together
 * with the root, cast to ConstraintLayout.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.SearchToolbarView;

public final class FragmentSupportLinesContainerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout flSearchContainer;

  public final FragmentContainerView flSupportLinesContainer;

  public final SearchToolbarView vSearch;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private FragmentSupportLinesContainerBinding(ConstraintLayout rootView,
      FrameLayout flSearchContainer, FragmentContainerView flSupportLinesContainer,
      SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.flSearchContainer = flSearchContainer;
    this.flSupportLinesContainer = flSupportLinesContainer;
    this.vSearch = vSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportLinesContainerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // Because id is set before each search, a break leaves it pointing at the missing view. If
    // only v_search is absent, the first two checks pass and the message names v_search.
    missingId: {
      id = R.id.fl_search_container;
      FrameLayout flSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSearchContainer == null) {
        break missingId;
      }

      id = R.id.fl_support_lines_container;
      FragmentContainerView flSupportLinesContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSupportLinesContainer == null) {
        break missingId;
      }

      id = R.id.v_search;
      SearchToolbarView vSearch = ViewBindings.findChildViewById(rootView, id);
      if (vSearch == null) {
        break missingId;
      }

      return new FragmentSupportLinesContainerBinding((ConstraintLayout) rootView, flSearchContainer,
          flSupportLinesContainer, vSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
