/*
 * Binds an inflated ConstraintLayout tree holding twelve child references, one of which, the
 * included toolbar, is wrapped in a nested binding. bind looks them up in the order the fields are
 * declared and throws a NullPointerException naming the first missing id. Only when all are
 * present does it cast the root and build the binding, whose getRoot then returns that cast root.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.inputview.InputView;
import com.fenteno.web.utils.custom.views.PageSliderView;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.fenteno.web.utils.custom.views.SearchToolbarView;

public final class FragmentTicketHistoryBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper, yet bind still requires it like any visible view.
   */
  public final Barrier barrierBottomWidgets;

  public final ImageView btnScrollToNew;

  public final FrameLayout flChatFeedContainer;

  public final FrameLayout flSearchContainer;

  public final ComponentToolbarChatBinding includedToolbar;

  public final InputView ivMessageInput;

  public final ProgressBar pbMoreMessages;

  public final PageSliderView psSearchMessages;

  public final ProgressView pvProgress;

  /**
   * Found among descendants, so it is a CoordinatorLayout nested inside the ConstraintLayout root,
   * not the root itself.
   */
  public final CoordinatorLayout rootLayout;

  public final RecyclerView rvContent;

  public final SearchToolbarView vSearch;

  /**
   * Private; bind supplies every argument only after each has been checked for null.
   */
  private FragmentTicketHistoryBinding(ConstraintLayout rootView, Barrier barrierBottomWidgets,
      ImageView btnScrollToNew, FrameLayout flChatFeedContainer, FrameLayout flSearchContainer,
      ComponentToolbarChatBinding includedToolbar, InputView ivMessageInput,
      ProgressBar pbMoreMessages, PageSliderView psSearchMessages, ProgressView pvProgress,
      CoordinatorLayout rootLayout, RecyclerView rvContent, SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.barrierBottomWidgets = barrierBottomWidgets;
    this.btnScrollToNew = btnScrollToNew;
    this.flChatFeedContainer = flChatFeedContainer;
    this.flSearchContainer = flSearchContainer;
    this.includedToolbar = includedToolbar;
    this.ivMessageInput = ivMessageInput;
    this.pbMoreMessages = pbMoreMessages;
    this.psSearchMessages = psSearchMessages;
    this.pvProgress = pvProgress;
    this.rootLayout = rootLayout;
    this.rvContent = rvContent;
    this.vSearch = vSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketHistoryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // The shared id variable is updated before every search, so a break carries the failing id out
    // of the block. For example, with ps_search_messages absent, the first seven checks pass, id
    // equals R.id.ps_search_messages, and the message ends with the package:id/ps_search_messages
    // name.
    missingId: {
      id = R.id.barrier_bottom_widgets;
      Barrier barrierBottomWidgets = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomWidgets == null) {
        break missingId;
      }

      id = R.id.btn_scroll_to_new;
      ImageView btnScrollToNew = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollToNew == null) {
        break missingId;
      }

      id = R.id.fl_chat_feed_container;
      FrameLayout flChatFeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (flChatFeedContainer == null) {
        break missingId;
      }

      id = R.id.fl_search_container;
      FrameLayout flSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSearchContainer == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Built right away, so the later lookups run only if the nested bind returns normally; the
      // includedToolbar field holds this nested binding.
      ComponentToolbarChatBinding binding_includedToolbar = ComponentToolbarChatBinding.bind(includedToolbar);

      id = R.id.iv_message_input;
      InputView ivMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageInput == null) {
        break missingId;
      }

      id = R.id.pb_more_messages;
      ProgressBar pbMoreMessages = ViewBindings.findChildViewById(rootView, id);
      if (pbMoreMessages == null) {
        break missingId;
      }

      id = R.id.ps_search_messages;
      PageSliderView psSearchMessages = ViewBindings.findChildViewById(rootView, id);
      if (psSearchMessages == null) {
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

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.v_search;
      SearchToolbarView vSearch = ViewBindings.findChildViewById(rootView, id);
      if (vSearch == null) {
        break missingId;
      }

      return new FragmentTicketHistoryBinding((ConstraintLayout) rootView, barrierBottomWidgets,
          btnScrollToNew, flChatFeedContainer, flSearchContainer, binding_includedToolbar,
          ivMessageInput, pbMoreMessages, psSearchMessages, pvProgress, rootLayout, rvContent,
          vSearch);
    }
    // Only a break reaches here; getResourceName expands the integer id into the readable resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
