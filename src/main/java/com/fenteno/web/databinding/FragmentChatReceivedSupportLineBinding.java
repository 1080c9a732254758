/*
 * Binds a chat layout with a ConstraintLayout root, holding 14 required views, one of them a text
 * view and one a ChatBottomButton. The static bind searches for each view by resource ID in a set
 * order and builds the binding only when all are found. On the first missing view, control leaves
 * a labeled block and the method throws, naming that view's ID. The toolbar view is wrapped in its
 * own binding before it is stored, and getRoot returns the original view passed to bind.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class FragmentChatReceivedSupportLineBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. It is the very view handed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierScrollToNew;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final ImageView btnScrollToNew;

  /**
   * A required ChatBottomButton found by R.id.btn_support_line_arrange. It takes the place of the
   * add button that the colleague chat binding has.
   */
  @NonNull
  public final ChatBottomButton btnSupportLineArrange;

  @NonNull
  public final FrameLayout flSearchContainer;

  /**
   * Holds the toolbar as a nested binding, built in bind from the view with R.id.included_toolbar.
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
   * Inner CoordinatorLayout found by R.id.root_layout. It is distinct from the ConstraintLayout
   * that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * Required text view. If it is absent, bind fails even though it comes late in the lookup order.
   */
  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final SearchToolbarView vSearch;

  /**
   * Only bind calls this, and only once every view is known to be non-null. The fields are then
   * final for the binding's life.
   */
  private FragmentChatReceivedSupportLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierScrollToNew, @NonNull FrameLayout bottomContainer,
      @NonNull ImageView btnScrollToNew, @NonNull ChatBottomButton btnSupportLineArrange,
      @NonNull FrameLayout flSearchContainer, @NonNull ComponentToolbarChatBinding includedToolbar,
      @NonNull InputView ivMessageInput, @NonNull ProgressBar pbMoreMessages,
      @NonNull PageSliderView psSearchMessages, @NonNull ProgressView pvProgress,
      @NonNull CoordinatorLayout rootLayout, @NonNull RecyclerView rvContent,
      @NonNull AppCompatTextView tvInfo, @NonNull SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.barrierScrollToNew = barrierScrollToNew;
    this.bottomContainer = bottomContainer;
    this.btnScrollToNew = btnScrollToNew;
    this.btnSupportLineArrange = btnSupportLineArrange;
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
    // Returns the root as given to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentChatReceivedSupportLineBinding bind(@NonNull View rootView) {
    // Updated before each search, so when a search fails it keeps the ID of the missing view for
    // the error message.
    int id;
    // Each break leaves this block and skips the return, landing on the throw. Only a full pass
    // without a break returns a binding.
    missingId: {
      // Order matters only for reporting. If both tv_info and v_search are missing, tv_info is
      // checked first, so it is the one named in the exception.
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

      id = R.id.btn_scroll_to_new;
      ImageView btnScrollToNew = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollToNew == null) {
        break missingId;
      }

      id = R.id.btn_support_line_arrange;
      ChatBottomButton btnSupportLineArrange = ViewBindings.findChildViewById(rootView, id);
      if (btnSupportLineArrange == null) {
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
      // The toolbar view is non-null at this point. It is turned into the nested binding that the
      // includedToolbar field exposes.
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

      // Runs only when all 14 views were found. The cast fails with ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentChatReceivedSupportLineBinding((ConstraintLayout) rootView,
          barrierScrollToNew, bottomContainer, btnScrollToNew, btnSupportLineArrange,
          flSearchContainer, binding_includedToolbar, ivMessageInput, pbMoreMessages,
          psSearchMessages, pvProgress, rootLayout, rvContent, tvInfo, vSearch);
    }
    // Converts the ID still held in id into its resource name, so the NullPointerException reports
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
