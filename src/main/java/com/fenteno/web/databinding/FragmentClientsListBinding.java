/*
 * Gives typed access to the client list layout: bind looks up five ids below a FrameLayout root in
 * a fixed order and passes them to the private constructor only when all five resolve. The first
 * id without a matching view stops the search, and bind throws a NullPointerException naming that
 * id.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.ProgressView;

public final class FragmentClientsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final ProgressView pvProgress;

  @NonNull
  public final RecyclerView rvClientUsers;

  @NonNull
  public final TextView tvPlaceholderMessage;

  @NonNull
  public final TextView tvPlaceholderTitle;

  /**
   * Private, so instances come only from bind, which has already ensured that no argument is null.
   */
  private FragmentClientsListBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llInfo,
      @NonNull ProgressView pvProgress, @NonNull RecyclerView rvClientUsers,
      @NonNull TextView tvPlaceholderMessage, @NonNull TextView tvPlaceholderTitle) {
    this.rootView = rootView;
    this.llInfo = llInfo;
    this.pvProgress = pvProgress;
    this.rvClientUsers = rvClientUsers;
    this.tvPlaceholderMessage = tvPlaceholderMessage;
    this.tvPlaceholderTitle = tvPlaceholderTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * ViewBindings.findChildViewById returns null when no descendant has the id; the type of each
   * local fixes the cast, so a view of the wrong class throws ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public static FragmentClientsListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of this block with its id set.
    int id;
    missingId: {
      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.pv_progress;
      ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
      if (pvProgress == null) {
        break missingId;
      }

      id = R.id.rv_client_users;
      RecyclerView rvClientUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvClientUsers == null) {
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

      // The root is cast only after every lookup passes; a root that is not a FrameLayout fails
      // here with ClassCastException.
      return new FragmentClientsListBinding((FrameLayout) rootView, llInfo, pvProgress,
          rvClientUsers, tvPlaceholderMessage, tvPlaceholderTitle);
    }
    // id still holds the id that failed, so a layout missing rv_client_users gets a message ending
    // in id/rv_client_users.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
