/*
 * Binds the four views of a search-results screen rooted in a RelativeLayout, following the same
 * pattern as the profile binding. bind looks up each ID in order under the root and builds the
 * instance only when all are found; otherwise it throws, naming the first missing ID.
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
import com.fenteno.web.utils.custom.views.ProgressView;

public final class FragmentSearchClientsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbMore;

  @NonNull
  public final ProgressView pvProgress;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final TextView tvNothingFound;

  private FragmentSearchClientsBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbMore, @NonNull ProgressView pvProgress,
      @NonNull RecyclerView rvResults, @NonNull TextView tvNothingFound) {
    this.rootView = rootView;
    this.pbMore = pbMore;
    this.pvProgress = pvProgress;
    this.rvResults = rvResults;
    this.tvNothingFound = tvNothingFound;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchClientsBinding bind(@NonNull View rootView) {
    int id;
    // pb_more is checked first, so a layout lacking both pb_more and rv_results reports pb_more. A
    // view found under an ID but of another class throws ClassCastException at the assignment
    // instead.
    missingId: {
      id = R.id.pb_more;
      ProgressBar pbMore = ViewBindings.findChildViewById(rootView, id);
      if (pbMore == null) {
        break missingId;
      }

      id = R.id.pv_progress;
      ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
      if (pvProgress == null) {
        break missingId;
      }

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

      // Unlike the profile binding, no field keeps the root under a second name; the cast to
      // RelativeLayout throws ClassCastException if the root is another kind of view.
      return new FragmentSearchClientsBinding((RelativeLayout) rootView, pbMore, pvProgress,
          rvResults, tvNothingFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
