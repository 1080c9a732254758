/*
 * Binds an inflated tree rooted at a RelativeLayout, resolving a progress bar, a list and a text
 * view by id, and exposing the root again as rlContainer. bind stops at the first missing child
 * and throws a NullPointerException naming its id.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;

public final class FragmentSupportLinesSearchBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ProgressBar pbMore;

  /**
   * Refers to the same RelativeLayout object as rootView.
   */
  public final RelativeLayout rlContainer;

  public final RecyclerView rvResults;

  public final TextView tvNothingFound;

  private FragmentSupportLinesSearchBinding(RelativeLayout rootView, ProgressBar pbMore,
      RelativeLayout rlContainer, RecyclerView rvResults, TextView tvNothingFound) {
    this.rootView = rootView;
    this.pbMore = pbMore;
    this.rlContainer = rlContainer;
    this.rvResults = rvResults;
    this.tvNothingFound = tvNothingFound;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportLinesSearchBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.pb_more;
      ProgressBar pbMore = ViewBindings.findChildViewById(rootView, id);
      if (pbMore == null) {
        break missingId;
      }

      // Cast from rootView rather than looked up, because the child search used here skips the
      // root itself. A root of another type fails with ClassCastException at this point, once
      // pb_more has been found.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.rv_results;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.tv_nothing_found;
      TextView tvNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNothingFound == null) {
        break missingId;
      }

      return new FragmentSupportLinesSearchBinding((RelativeLayout) rootView, pbMore, rlContainer,
          rvResults, tvNothingFound);
    }
    // id still holds the last id tried, for example R.id.tv_nothing_found when only that view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
