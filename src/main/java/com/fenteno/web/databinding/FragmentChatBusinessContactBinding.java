/*
 * Gives typed access to the views of a chat screen layout under a ConstraintLayout root. The
 * layout has approve and cancel buttons, a message list, search views and an included chat
 * toolbar. bind looks up sixteen required children by id in a fixed order. The included toolbar is
 * found as a plain View and wrapped by ComponentToolbarChatBinding.bind, so callers reach its
 * views through includedToolbar rather than through this class. The first failed lookup stops the
 * search and throws with that id; otherwise one binding holds all views, and getRoot returns the
 * root.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.inputview.InputView;
import com.fenteno.web.utils.custom.views.ChatBottomButton;
import com.fenteno.web.utils.custom.views.PageSliderView;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.fenteno.web.utils.custom.views.SearchToolbarView;

public final class FragmentChatBusinessContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper that positions sibling views rather than showing content. It is
   * still looked up like any other view, so the layout must declare it under barrier_scroll_to_new
   * or bind fails.
   */
  @NonNull
  public final Barrier barrierScrollToNew;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ChatBottomButton btnBusinessContactApprove;

  @NonNull
  public final ChatBottomButton btnBusinessContactCancel;

  @NonNull
  public final ImageView btnScrollToNew;

  @NonNull
  public final FrameLayout flChatFeedContainer;

  @NonNull
  public final FrameLayout flSearchContainer;

  /**
   * Holds a nested binding rather than a view. The binding is built from the view that bind finds
   * under included_toolbar.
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
   * A CoordinatorLayout child found by id. Despite its name, it is a different object from the
   * ConstraintLayout root held in rootView.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final SearchToolbarView vSearch;

  private FragmentChatBusinessContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierScrollToNew, @NonNull LinearLayout bottomContainer,
      @NonNull ChatBottomButton btnBusinessContactApprove,
      @NonNull ChatBottomButton btnBusinessContactCancel, @NonNull ImageView btnScrollToNew,
      @NonNull FrameLayout flChatFeedContainer, @NonNull FrameLayout flSearchContainer,
      @NonNull ComponentToolbarChatBinding includedToolbar, @NonNull InputView ivMessageInput,
      @NonNull ProgressBar pbMoreMessages, @NonNull PageSliderView psSearchMessages,
      @NonNull ProgressView pvProgress, @NonNull CoordinatorLayout rootLayout,
      @NonNull RecyclerView rvContent, @NonNull AppCompatTextView tvInfo,
      @NonNull SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.barrierScrollToNew = barrierScrollToNew;
    this.bottomContainer = bottomContainer;
    this.btnBusinessContactApprove = btnBusinessContactApprove;
    this.btnBusinessContactCancel = btnBusinessContactCancel;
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
    this.tvInfo = tvInfo;
    this.vSearch = vSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBusinessContactBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each failed lookup jumps out of this labelled block and skips the constructor call. id keeps
    // the last id tried, so if bottom_container and v_search are both missing, bottom_container is
    // reported because it is checked earlier.
    missingId: {
      id = R.id.barrier_scroll_to_new;
      Barrier barrierScrollToNew = ViewBindings.findChildViewById(rootView, id);
      if (barrierScrollToNew == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btn_business_contact_approve;
      ChatBottomButton btnBusinessContactApprove = ViewBindings.findChildViewById(rootView, id);
      if (btnBusinessContactApprove == null) {
        break missingId;
      }

      id = R.id.btn_business_contact_cancel;
      ChatBottomButton btnBusinessContactCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnBusinessContactCancel == null) {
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
      // Requested as a plain View, because only the nested binding needs the concrete children.
      // The null check here reports a missing include as included_toolbar before the nested bind
      // is ever called.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups. Any exception raised by the nested bind therefore
      // surfaces ahead of a later missing id in this layout, such as iv_message_input.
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

      id = R.id.tv_info;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.v_search;
      SearchToolbarView vSearch = ViewBindings.findChildViewById(rootView, id);
      if (vSearch == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after all sixteen lookups have succeeded.
      return new FragmentChatBusinessContactBinding((ConstraintLayout) rootView, barrierScrollToNew,
          bottomContainer, btnBusinessContactApprove, btnBusinessContactCancel, btnScrollToNew,
          flChatFeedContainer, flSearchContainer, binding_includedToolbar, ivMessageInput,
          pbMoreMessages, psSearchMessages, pvProgress, rootLayout, rvContent, tvInfo, vSearch);
    }
    // getResourceName returns the full name in package:type/entry form, so the message shows the
    // layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
