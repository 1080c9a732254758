/*
 * Binds a conference chat layout with a ConstraintLayout root, holding 13 required child views in
 * final fields. Its static bind looks each view up by ID in a fixed sequence. The first view that
 * is missing aborts the binding with a NullPointerException that carries that view's resource
 * name. The included toolbar is wrapped in its own binding object, and getRoot hands back the view
 * that bind received.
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

public final class FragmentChatConferenceBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot. It is the same object as the rootView argument of
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierBottomWidgets;

  @NonNull
  public final ImageView btnScrollToNew;

  @NonNull
  public final FrameLayout flChatFeedContainer;

  /**
   * A required FrameLayout. Unlike the colleague chat binding, this layout has no bottom_container
   * or add button, and it has this container instead.
   */
  @NonNull
  public final FrameLayout flJoinToCall;

  @NonNull
  public final FrameLayout flSearchContainer;

  /**
   * Nested binding built from the view with R.id.included_toolbar. Toolbar children are reached
   * through this object rather than through fields here.
   */
  @NonNull
  public final ComponentToolbarChatBinding includedToolbar;

  @NonNull
  public final InputView ivMessageInput;

  @NonNull
  public final ProgressBar pbMoreMessages;

  @NonNull
  public final PageSliderView psSearchMessages;

  @NonNull
  public final ProgressView pvProgress;

  /**
   * An inner CoordinatorLayout looked up by R.id.root_layout, separate from the ConstraintLayout
   * that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final SearchToolbarView vSearch;

  /**
   * Private constructor; bind, after checking every view for null, is the only caller.
   */
  private FragmentChatConferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBottomWidgets, @NonNull ImageView btnScrollToNew,
      @NonNull FrameLayout flChatFeedContainer, @NonNull FrameLayout flJoinToCall,
      @NonNull FrameLayout flSearchContainer, @NonNull ComponentToolbarChatBinding includedToolbar,
      @NonNull InputView ivMessageInput, @NonNull ProgressBar pbMoreMessages,
      @NonNull PageSliderView psSearchMessages, @NonNull ProgressView pvProgress,
      @NonNull CoordinatorLayout rootLayout, @NonNull RecyclerView rvContent,
      @NonNull SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.barrierBottomWidgets = barrierBottomWidgets;
    this.btnScrollToNew = btnScrollToNew;
    this.flChatFeedContainer = flChatFeedContainer;
    this.flJoinToCall = flJoinToCall;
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
    // Gives back the root that bind was called with, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentChatConferenceBinding bind(@NonNull View rootView) {
    // Always holds the ID of the most recent lookup, so a break leaves it pointing at the view
    // that was not found.
    int id;
    // Breaking out of this label skips the successful return and falls through to the exception
    // after the block.
    missingId: {
      // The views are checked in this order and the first failure stops the search. If every view
      // up to fl_join_to_call is present but fl_search_container is absent, the message names
      // fl_search_container, and views further down are never searched.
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

      id = R.id.fl_join_to_call;
      FrameLayout flJoinToCall = ViewBindings.findChildViewById(rootView, id);
      if (flJoinToCall == null) {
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
      // Done right after the null check, so the nested bind always receives a real view.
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

      // Only reached when all 13 views were found. Casting rootView assumes the layout's root is a
      // ConstraintLayout; any other type throws ClassCastException.
      return new FragmentChatConferenceBinding((ConstraintLayout) rootView, barrierBottomWidgets,
          btnScrollToNew, flChatFeedContainer, flJoinToCall, flSearchContainer, binding_includedToolbar,
          ivMessageInput, pbMoreMessages, psSearchMessages, pvProgress, rootLayout, rvContent,
          vSearch);
    }
    // Resolves the failing integer ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
