/*
 * Gives typed access to the views of a chat screen layout under a ConstraintLayout root. The
 * layout has an add button, a message list, search views and an included chat toolbar. bind looks
 * up thirteen required children by id in a fixed order. The toolbar include is found as a plain
 * View and wrapped by ComponentToolbarChatBinding.bind, and the result is stored as
 * includedToolbar. The first failed lookup stops the search and throws with that id; otherwise one
 * binding holds all views, and getRoot returns the root.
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
import com.fenteno.web.utils.custom.views.ChatBottomButton;
import com.fenteno.web.utils.custom.views.PageSliderView;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.fenteno.web.utils.custom.views.SearchToolbarView;

public final class FragmentChatClientUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierScrollToNew;

  /**
   * A FrameLayout here. The lookup in bind assigns it with this type, so the view declared under
   * bottom_container must be a FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final ChatBottomButton btnAdd;

  @NonNull
  public final ImageView btnScrollToNew;

  @NonNull
  public final FrameLayout flSearchContainer;

  /**
   * Holds a nested binding rather than a view. It is built from the view found under
   * included_toolbar, and the toolbar's children are reached through it.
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
   * A CoordinatorLayout child found by id. It is a different object from the ConstraintLayout root
   * returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final SearchToolbarView vSearch;

  private FragmentChatClientUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierScrollToNew, @NonNull FrameLayout bottomContainer,
      @NonNull ChatBottomButton btnAdd, @NonNull ImageView btnScrollToNew,
      @NonNull FrameLayout flSearchContainer, @NonNull ComponentToolbarChatBinding includedToolbar,
      @NonNull InputView ivMessageInput, @NonNull ProgressBar pbMoreMessages,
      @NonNull PageSliderView psSearchMessages, @NonNull ProgressView pvProgress,
      @NonNull CoordinatorLayout rootLayout, @NonNull RecyclerView rvContent,
      @NonNull SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.barrierScrollToNew = barrierScrollToNew;
    this.bottomContainer = bottomContainer;
    this.btnAdd = btnAdd;
    this.btnScrollToNew = btnScrollToNew;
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
  public static FragmentChatClientUserBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each failed lookup jumps out of this labelled block and skips the constructor call. id keeps
    // the last id tried, so if btn_add and rv_content are both missing, btn_add is reported
    // because it is checked third, well before rv_content.
    missingId: {
      id = R.id.barrier_scroll_to_new;
      Barrier barrierScrollToNew = ViewBindings.findChildViewById(rootView, id);
      if (barrierScrollToNew == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btn_add;
      ChatBottomButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_scroll_to_new;
      ImageView btnScrollToNew = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollToNew == null) {
        break missingId;
      }

      id = R.id.fl_search_container;
      FrameLayout flSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSearchContainer == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Requested as a plain View, because only the nested binding needs the concrete children.
      // The null check reports a missing include as included_toolbar before the nested bind is
      // called.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups. Any exception from the nested bind therefore surfaces
      // ahead of a later missing id such as pv_progress.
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

      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all thirteen lookups succeeded.
      return new FragmentChatClientUserBinding((ConstraintLayout) rootView, barrierScrollToNew,
          bottomContainer, btnAdd, btnScrollToNew, flSearchContainer, binding_includedToolbar,
          ivMessageInput, pbMoreMessages, psSearchMessages, pvProgress, rootLayout, rvContent,
          vSearch);
    }
    // getResourceName returns the full name in package:type/entry form, so the message names the
    // layout id, for example one ending in id/v_search, rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
