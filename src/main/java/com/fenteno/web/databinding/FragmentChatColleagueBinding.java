/*
 * Binds a chat screen layout whose root is a ConstraintLayout by finding 14 required child views
 * by resource ID and keeping them in final fields. The static bind method looks the views up one
 * by one, in a fixed order. It stops at the first one it cannot find and throws an exception that
 * names that view's ID. The toolbar child is passed to its own binding's bind, so callers reach
 * toolbar views through that nested object. A binding is used only after bind returns; the fields
 * never change after that.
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

public final class FragmentChatColleagueBinding implements ViewBinding {
  /**
   * The root is private and is exposed only through getRoot. It is the exact View that was passed
   * to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierScrollToNew;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final ChatBottomButton btnAdd;

  @NonNull
  public final ImageView btnScrollToNew;

  @NonNull
  public final FrameLayout flChatFeedContainer;

  @NonNull
  public final FrameLayout flSearchContainer;

  /**
   * Holds a binding object for the included toolbar, not a View. The toolbar view itself was found
   * by ID and then wrapped.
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
   * A CoordinatorLayout found inside the root by R.id.root_layout. Despite the name, it is not the
   * object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final SearchToolbarView vSearch;

  /**
   * Private, so bind is the only way to get an instance. Every argument has already been checked
   * for null by bind before this runs.
   */
  private FragmentChatColleagueBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierScrollToNew, @NonNull FrameLayout bottomContainer,
      @NonNull ChatBottomButton btnAdd, @NonNull ImageView btnScrollToNew,
      @NonNull FrameLayout flChatFeedContainer, @NonNull FrameLayout flSearchContainer,
      @NonNull ComponentToolbarChatBinding includedToolbar, @NonNull InputView ivMessageInput,
      @NonNull ProgressBar pbMoreMessages, @NonNull PageSliderView psSearchMessages,
      @NonNull ProgressView pvProgress, @NonNull CoordinatorLayout rootLayout,
      @NonNull RecyclerView rvContent, @NonNull SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.barrierScrollToNew = barrierScrollToNew;
    this.bottomContainer = bottomContainer;
    this.btnAdd = btnAdd;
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
    // Returns the same view object that was given to bind. Nothing is inflated or copied here.
    return rootView;
  }

  @NonNull
  public static FragmentChatColleagueBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a failed lookup it still holds the ID that was not
    // found, and the error message uses it.
    int id;
    // Labeled block: any break jumps past the return statement to the throw below. Reaching the
    // end of the block without a break means all views were found.
    missingId: {
      // Lookups run in this fixed order, and the first missing view wins. For example, if the
      // barrier is found but bottom_container is not, the loop breaks with id equal to
      // R.id.bottom_container, and that is the name reported.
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
      // Runs only after the toolbar view is known to be non-null. It turns the raw view into the
      // nested binding that the field holds.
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

      // Reached only if all 14 lookups succeeded. The cast throws ClassCastException if the given
      // root is not a ConstraintLayout.
      return new FragmentChatColleagueBinding((ConstraintLayout) rootView, barrierScrollToNew,
          bottomContainer, btnAdd, btnScrollToNew, flChatFeedContainer, flSearchContainer,
          binding_includedToolbar, ivMessageInput, pbMoreMessages, psSearchMessages, pvProgress,
          rootLayout, rvContent, vSearch);
    }
    // Turns the last attempted ID into its full resource name, so the message says which view is
    // missing rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
