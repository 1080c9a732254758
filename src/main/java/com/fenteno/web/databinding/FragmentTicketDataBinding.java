/*
 * Holds direct references to the views of one fragment layout so callers can reach them without
 * repeated id lookups. The static bind method is the only way to build an instance. It searches
 * below a given root for each required id in a fixed order, binds a nested toolbar layout through
 * its own binding class, and passes every found view into the private constructor. If a lookup
 * fails, construction stops at that id and a NullPointerException naming the resource is thrown,
 * so a returned binding has every field set. getRoot hands back the root the binding was made
 * from.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.ui.tickets.management.views.TicketDataInputEditText;
import com.fenteno.web.ui.tickets.management.views.TicketDataInputLayout;
import com.fenteno.web.utils.custom.views.AdditionalBottomOffsetNestedScrollView;
import com.fenteno.web.utils.custom.views.AvatarView;
import com.fenteno.web.utils.custom.views.TextShinePlaceholder;
import com.fenteno.web.utils.custom.views.TimeDurationEditText;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Instances are immutable once built: every field is final and assigned exactly once in the
 * constructor. A binding keeps pointing at the views it was created with, so a freshly inflated
 * layout needs a fresh call to bind.
 */
public final class FragmentTicketDataBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same object as the public rootLayout
   * field, since bind passes its argument for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AvatarView avatarExecutor;

  @NonNull
  public final AvatarView avatarInitiator;

  @NonNull
  public final FrameLayout btnChannel;

  @NonNull
  public final FrameLayout btnKind;

  @NonNull
  public final FrameLayout btnPriority;

  /**
   * The only ExtendedFloatingActionButton here; the five other btn fields are FrameLayout views.
   * bind casts the view found under btn_save to this type at assignment, so the layout must supply
   * a matching class.
   */
  @NonNull
  public final ExtendedFloatingActionButton btnSave;

  @NonNull
  public final FrameLayout btnStatus;

  @NonNull
  public final FrameLayout btnType;

  @NonNull
  public final TicketDataInputEditText etTicketDeadline;

  @NonNull
  public final TicketDataInputEditText etTicketDescription;

  /**
   * Unlike the four other et fields, this one is a TimeDurationEditText. bind assigns whatever
   * view carries et_ticket_duration to this type. If the view class in the layout changes without
   * this field changing, bind fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final TimeDurationEditText etTicketDuration;

  @NonNull
  public final TicketDataInputEditText etTicketSolution;

  @NonNull
  public final TicketDataInputEditText etTicketSummary;

  @NonNull
  public final FrameLayout flFiles;

  /**
   * Holds a nested binding rather than a View. bind looks up the included_toolbar view and wraps
   * it with ComponentToolbarBinding.bind, so the toolbar's own children are reached through this
   * object.
   */
  @NonNull
  public final ComponentToolbarBinding includedToolbar;

  @NonNull
  public final AppCompatImageView ivHistoryArrow;

  @NonNull
  public final AppCompatImageView ivUnreadCounter;

  @NonNull
  public final LinearLayout llAdditionalFields;

  @NonNull
  public final LinearLayout llOtherScreens;

  @NonNull
  public final LinearLayout llTicketAdditionalDataBlock;

  @NonNull
  public final LinearLayout llTicketCommonDataBlock;

  @NonNull
  public final LinearLayout llTicketData;

  @NonNull
  public final LinearLayout llTicketPersons;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlHistoryOfChanges;

  @NonNull
  public final RelativeLayout rlTicketExecutor;

  @NonNull
  public final RelativeLayout rlTicketInitiator;

  /**
   * Refers to the same CoordinatorLayout as the private rootView. bind obtains it by casting the
   * root itself instead of searching by id, because the child lookup it uses never returns the
   * root.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final SwipeRefreshLayout srlContainer;

  @NonNull
  public final AdditionalBottomOffsetNestedScrollView svContent;

  @NonNull
  public final TicketDataInputLayout tilTicketDeadline;

  @NonNull
  public final TicketDataInputLayout tilTicketDescription;

  @NonNull
  public final TicketDataInputLayout tilTicketDuration;

  @NonNull
  public final TicketDataInputLayout tilTicketSolution;

  @NonNull
  public final TicketDataInputLayout tilTicketSummary;

  /**
   * One of seven TextShinePlaceholder fields, all required by bind, so a layout without any one of
   * them cannot be bound.
   */
  @NonNull
  public final TextShinePlaceholder tspChannelPlaceholder;

  @NonNull
  public final TextShinePlaceholder tspKindPlaceholder;

  @NonNull
  public final TextShinePlaceholder tspPriorityPlaceholder;

  @NonNull
  public final TextShinePlaceholder tspStatusPlaceholder;

  @NonNull
  public final TextShinePlaceholder tspTicketDescriptionPlaceholder;

  @NonNull
  public final TextShinePlaceholder tspTicketSummaryPlaceholder;

  @NonNull
  public final TextShinePlaceholder tspTypePlaceholder;

  /**
   * tvChannel, tvChannelError and tvChannelTitle are three separate required views. bind checks
   * them in that order, so a missing tv_channel is reported before either of the other two.
   */
  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvChannelError;

  @NonNull
  public final TextView tvChannelTitle;

  /**
   * Typed as AppCompatTextView, like the other executor, initiator and support line text fields,
   * while the channel, kind, priority, status and type texts use plain TextView. bind casts each
   * found view to the declared type, so the layout must supply matching classes.
   */
  @NonNull
  public final AppCompatTextView tvExecutor;

  @NonNull
  public final AppCompatTextView tvExecutorName;

  @NonNull
  public final AppCompatTextView tvExecutorPost;

  @NonNull
  public final AppCompatTextView tvInitiatorCompany;

  @NonNull
  public final AppCompatTextView tvInitiatorName;

  @NonNull
  public final TextView tvKind;

  @NonNull
  public final TextView tvKindError;

  @NonNull
  public final TextView tvKindTitle;

  @NonNull
  public final TextView tvPriority;

  @NonNull
  public final TextView tvPriorityTitle;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStatusError;

  @NonNull
  public final TextView tvStatusTitle;

  @NonNull
  public final AppCompatTextView tvSupportLineName;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvTypeError;

  @NonNull
  public final TextView tvTypeTitle;

  /**
   * Declared as plain View, so bind accepts any view type found under v_ui_locker; no narrower
   * cast can fail for this one.
   */
  @NonNull
  public final View vUiLocker;

  /**
   * Private so that instances come only from bind, which checks every argument for null before
   * calling. The argument order must match the call in bind exactly. Many neighbouring parameters
   * share a type, such as the seven TextShinePlaceholder ones, so a swap would compile yet wire
   * the wrong views.
   */
  private FragmentTicketDataBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AvatarView avatarExecutor, @NonNull AvatarView avatarInitiator,
      @NonNull FrameLayout btnChannel, @NonNull FrameLayout btnKind, @NonNull FrameLayout btnPriority,
      @NonNull ExtendedFloatingActionButton btnSave, @NonNull FrameLayout btnStatus,
      @NonNull FrameLayout btnType, @NonNull TicketDataInputEditText etTicketDeadline,
      @NonNull TicketDataInputEditText etTicketDescription,
      @NonNull TimeDurationEditText etTicketDuration,
      @NonNull TicketDataInputEditText etTicketSolution,
      @NonNull TicketDataInputEditText etTicketSummary, @NonNull FrameLayout flFiles,
      @NonNull ComponentToolbarBinding includedToolbar, @NonNull AppCompatImageView ivHistoryArrow,
      @NonNull AppCompatImageView ivUnreadCounter, @NonNull LinearLayout llAdditionalFields,
      @NonNull LinearLayout llOtherScreens, @NonNull LinearLayout llTicketAdditionalDataBlock,
      @NonNull LinearLayout llTicketCommonDataBlock, @NonNull LinearLayout llTicketData,
      @NonNull LinearLayout llTicketPersons, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout rlHistoryOfChanges, @NonNull RelativeLayout rlTicketExecutor,
      @NonNull RelativeLayout rlTicketInitiator, @NonNull CoordinatorLayout rootLayout,
      @NonNull SwipeRefreshLayout srlContainer,
      @NonNull AdditionalBottomOffsetNestedScrollView svContent,
      @NonNull TicketDataInputLayout tilTicketDeadline,
      @NonNull TicketDataInputLayout tilTicketDescription,
      @NonNull TicketDataInputLayout tilTicketDuration,
      @NonNull TicketDataInputLayout tilTicketSolution,
      @NonNull TicketDataInputLayout tilTicketSummary,
      @NonNull TextShinePlaceholder tspChannelPlaceholder,
      @NonNull TextShinePlaceholder tspKindPlaceholder,
      @NonNull TextShinePlaceholder tspPriorityPlaceholder,
      @NonNull TextShinePlaceholder tspStatusPlaceholder,
      @NonNull TextShinePlaceholder tspTicketDescriptionPlaceholder,
      @NonNull TextShinePlaceholder tspTicketSummaryPlaceholder,
      @NonNull TextShinePlaceholder tspTypePlaceholder, @NonNull TextView tvChannel,
      @NonNull TextView tvChannelError, @NonNull TextView tvChannelTitle,
      @NonNull AppCompatTextView tvExecutor, @NonNull AppCompatTextView tvExecutorName,
      @NonNull AppCompatTextView tvExecutorPost, @NonNull AppCompatTextView tvInitiatorCompany,
      @NonNull AppCompatTextView tvInitiatorName, @NonNull TextView tvKind,
      @NonNull TextView tvKindError, @NonNull TextView tvKindTitle, @NonNull TextView tvPriority,
      @NonNull TextView tvPriorityTitle, @NonNull TextView tvStatus,
      @NonNull TextView tvStatusError, @NonNull TextView tvStatusTitle,
      @NonNull AppCompatTextView tvSupportLineName, @NonNull TextView tvType,
      @NonNull TextView tvTypeError, @NonNull TextView tvTypeTitle, @NonNull View vUiLocker) {
    // Plain assignments with no checks. The non-null guarantee of every field rests on bind having
    // rejected missing views beforehand.
    this.rootView = rootView;
    this.avatarExecutor = avatarExecutor;
    this.avatarInitiator = avatarInitiator;
    this.btnChannel = btnChannel;
    this.btnKind = btnKind;
    this.btnPriority = btnPriority;
    this.btnSave = btnSave;
    this.btnStatus = btnStatus;
    this.btnType = btnType;
    this.etTicketDeadline = etTicketDeadline;
    this.etTicketDescription = etTicketDescription;
    this.etTicketDuration = etTicketDuration;
    this.etTicketSolution = etTicketSolution;
    this.etTicketSummary = etTicketSummary;
    this.flFiles = flFiles;
    this.includedToolbar = includedToolbar;
    this.ivHistoryArrow = ivHistoryArrow;
    this.ivUnreadCounter = ivUnreadCounter;
    this.llAdditionalFields = llAdditionalFields;
    this.llOtherScreens = llOtherScreens;
    this.llTicketAdditionalDataBlock = llTicketAdditionalDataBlock;
    this.llTicketCommonDataBlock = llTicketCommonDataBlock;
    this.llTicketData = llTicketData;
    this.llTicketPersons = llTicketPersons;
    this.rlContainer = rlContainer;
    this.rlHistoryOfChanges = rlHistoryOfChanges;
    this.rlTicketExecutor = rlTicketExecutor;
    this.rlTicketInitiator = rlTicketInitiator;
    this.rootLayout = rootLayout;
    this.srlContainer = srlContainer;
    this.svContent = svContent;
    this.tilTicketDeadline = tilTicketDeadline;
    this.tilTicketDescription = tilTicketDescription;
    this.tilTicketDuration = tilTicketDuration;
    this.tilTicketSolution = tilTicketSolution;
    this.tilTicketSummary = tilTicketSummary;
    this.tspChannelPlaceholder = tspChannelPlaceholder;
    this.tspKindPlaceholder = tspKindPlaceholder;
    this.tspPriorityPlaceholder = tspPriorityPlaceholder;
    this.tspStatusPlaceholder = tspStatusPlaceholder;
    this.tspTicketDescriptionPlaceholder = tspTicketDescriptionPlaceholder;
    this.tspTicketSummaryPlaceholder = tspTicketSummaryPlaceholder;
    this.tspTypePlaceholder = tspTypePlaceholder;
    this.tvChannel = tvChannel;
    this.tvChannelError = tvChannelError;
    this.tvChannelTitle = tvChannelTitle;
    this.tvExecutor = tvExecutor;
    this.tvExecutorName = tvExecutorName;
    this.tvExecutorPost = tvExecutorPost;
    this.tvInitiatorCompany = tvInitiatorCompany;
    this.tvInitiatorName = tvInitiatorName;
    this.tvKind = tvKind;
    this.tvKindError = tvKindError;
    this.tvKindTitle = tvKindTitle;
    this.tvPriority = tvPriority;
    this.tvPriorityTitle = tvPriorityTitle;
    this.tvStatus = tvStatus;
    this.tvStatusError = tvStatusError;
    this.tvStatusTitle = tvStatusTitle;
    this.tvSupportLineName = tvSupportLineName;
    this.tvType = tvType;
    this.tvTypeError = tvTypeError;
    this.tvTypeTitle = tvTypeTitle;
    this.vUiLocker = vUiLocker;
  }

  /**
   * Satisfies ViewBinding by returning the root passed to bind, typed as CoordinatorLayout; it is
   * the same object as rootLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the root of an already inflated layout and inflates nothing itself. Lookups run top to
   * bottom and stop at the first absent id, so when several views are missing only the earliest in
   * this order is reported. For example, if both btn_kind and tv_type are absent, the error names
   * btn_kind. The root must also be a CoordinatorLayout, otherwise the casts further down throw
   * ClassCastException.
   */
  @NonNull
  public static FragmentTicketDataBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    // Labelled block used as a single exit point: each break jumps past the return to the error
    // report, with id still holding the id whose lookup returned null.
    missingId: {
      // Each step assigns id before its lookup so that, on a break, id names exactly the view that
      // was not found.
      id = R.id.avatar_executor;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself,
      // and returns null when nothing matches. The result is cast to the declared type at this
      // assignment, so a view of another class throws ClassCastException here instead of breaking.
      AvatarView avatarExecutor = ViewBindings.findChildViewById(rootView, id);
      if (avatarExecutor == null) {
        break missingId;
      }

      id = R.id.avatar_initiator;
      AvatarView avatarInitiator = ViewBindings.findChildViewById(rootView, id);
      if (avatarInitiator == null) {
        break missingId;
      }

      id = R.id.btn_channel;
      FrameLayout btnChannel = ViewBindings.findChildViewById(rootView, id);
      if (btnChannel == null) {
        break missingId;
      }

      id = R.id.btn_kind;
      FrameLayout btnKind = ViewBindings.findChildViewById(rootView, id);
      if (btnKind == null) {
        break missingId;
      }

      id = R.id.btn_priority;
      FrameLayout btnPriority = ViewBindings.findChildViewById(rootView, id);
      if (btnPriority == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ExtendedFloatingActionButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_status;
      FrameLayout btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.btn_type;
      FrameLayout btnType = ViewBindings.findChildViewById(rootView, id);
      if (btnType == null) {
        break missingId;
      }

      id = R.id.et_ticket_deadline;
      TicketDataInputEditText etTicketDeadline = ViewBindings.findChildViewById(rootView, id);
      if (etTicketDeadline == null) {
        break missingId;
      }

      id = R.id.et_ticket_description;
      TicketDataInputEditText etTicketDescription = ViewBindings.findChildViewById(rootView, id);
      if (etTicketDescription == null) {
        break missingId;
      }

      id = R.id.et_ticket_duration;
      TimeDurationEditText etTicketDuration = ViewBindings.findChildViewById(rootView, id);
      if (etTicketDuration == null) {
        break missingId;
      }

      id = R.id.et_ticket_solution;
      TicketDataInputEditText etTicketSolution = ViewBindings.findChildViewById(rootView, id);
      if (etTicketSolution == null) {
        break missingId;
      }

      id = R.id.et_ticket_summary;
      TicketDataInputEditText etTicketSummary = ViewBindings.findChildViewById(rootView, id);
      if (etTicketSummary == null) {
        break missingId;
      }

      id = R.id.fl_files;
      FrameLayout flFiles = ViewBindings.findChildViewById(rootView, id);
      if (flFiles == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Looked up as a plain View because its contents are bound separately in the next step.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Delegates the toolbar's children to ComponentToolbarBinding. Any exception that call
      // throws propagates straight out of this method rather than through the report at the end,
      // and it happens before any of the remaining lookups below run.
      ComponentToolbarBinding binding_includedToolbar = ComponentToolbarBinding.bind(includedToolbar);

      id = R.id.iv_history_arrow;
      AppCompatImageView ivHistoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryArrow == null) {
        break missingId;
      }

      id = R.id.iv_unread_counter;
      AppCompatImageView ivUnreadCounter = ViewBindings.findChildViewById(rootView, id);
      if (ivUnreadCounter == null) {
        break missingId;
      }

      id = R.id.ll_additional_fields;
      LinearLayout llAdditionalFields = ViewBindings.findChildViewById(rootView, id);
      if (llAdditionalFields == null) {
        break missingId;
      }

      id = R.id.ll_other_screens;
      LinearLayout llOtherScreens = ViewBindings.findChildViewById(rootView, id);
      if (llOtherScreens == null) {
        break missingId;
      }

      id = R.id.ll_ticket_additional_data_block;
      LinearLayout llTicketAdditionalDataBlock = ViewBindings.findChildViewById(rootView, id);
      if (llTicketAdditionalDataBlock == null) {
        break missingId;
      }

      id = R.id.ll_ticket_common_data_block;
      LinearLayout llTicketCommonDataBlock = ViewBindings.findChildViewById(rootView, id);
      if (llTicketCommonDataBlock == null) {
        break missingId;
      }

      id = R.id.ll_ticket_data;
      LinearLayout llTicketData = ViewBindings.findChildViewById(rootView, id);
      if (llTicketData == null) {
        break missingId;
      }

      id = R.id.ll_ticket_persons;
      LinearLayout llTicketPersons = ViewBindings.findChildViewById(rootView, id);
      if (llTicketPersons == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rl_history_of_changes;
      RelativeLayout rlHistoryOfChanges = ViewBindings.findChildViewById(rootView, id);
      if (rlHistoryOfChanges == null) {
        break missingId;
      }

      id = R.id.rl_ticket_executor;
      RelativeLayout rlTicketExecutor = ViewBindings.findChildViewById(rootView, id);
      if (rlTicketExecutor == null) {
        break missingId;
      }

      id = R.id.rl_ticket_initiator;
      RelativeLayout rlTicketInitiator = ViewBindings.findChildViewById(rootView, id);
      if (rlTicketInitiator == null) {
        break missingId;
      }

      // No lookup and no break here, because the root itself is the rootLayout and child lookup
      // would not find it. The cast is unchecked, so a root of another type throws
      // ClassCastException at this point, after all the earlier lookups have succeeded.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.srl_container;
      SwipeRefreshLayout srlContainer = ViewBindings.findChildViewById(rootView, id);
      if (srlContainer == null) {
        break missingId;
      }

      id = R.id.sv_content;
      AdditionalBottomOffsetNestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.til_ticket_deadline;
      TicketDataInputLayout tilTicketDeadline = ViewBindings.findChildViewById(rootView, id);
      if (tilTicketDeadline == null) {
        break missingId;
      }

      id = R.id.til_ticket_description;
      TicketDataInputLayout tilTicketDescription = ViewBindings.findChildViewById(rootView, id);
      if (tilTicketDescription == null) {
        break missingId;
      }

      id = R.id.til_ticket_duration;
      TicketDataInputLayout tilTicketDuration = ViewBindings.findChildViewById(rootView, id);
      if (tilTicketDuration == null) {
        break missingId;
      }

      id = R.id.til_ticket_solution;
      TicketDataInputLayout tilTicketSolution = ViewBindings.findChildViewById(rootView, id);
      if (tilTicketSolution == null) {
        break missingId;
      }

      id = R.id.til_ticket_summary;
      TicketDataInputLayout tilTicketSummary = ViewBindings.findChildViewById(rootView, id);
      if (tilTicketSummary == null) {
        break missingId;
      }

      id = R.id.tsp_channel_placeholder;
      TextShinePlaceholder tspChannelPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tspChannelPlaceholder == null) {
        break missingId;
      }

      id = R.id.tsp_kind_placeholder;
      TextShinePlaceholder tspKindPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tspKindPlaceholder == null) {
        break missingId;
      }

      id = R.id.tsp_priority_placeholder;
      TextShinePlaceholder tspPriorityPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tspPriorityPlaceholder == null) {
        break missingId;
      }

      id = R.id.tsp_status_placeholder;
      TextShinePlaceholder tspStatusPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tspStatusPlaceholder == null) {
        break missingId;
      }

      id = R.id.tsp_ticket_description_placeholder;
      TextShinePlaceholder tspTicketDescriptionPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tspTicketDescriptionPlaceholder == null) {
        break missingId;
      }

      id = R.id.tsp_ticket_summary_placeholder;
      TextShinePlaceholder tspTicketSummaryPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tspTicketSummaryPlaceholder == null) {
        break missingId;
      }

      id = R.id.tsp_type_placeholder;
      TextShinePlaceholder tspTypePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tspTypePlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      TextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_channel_error;
      TextView tvChannelError = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelError == null) {
        break missingId;
      }

      id = R.id.tv_channel_title;
      TextView tvChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelTitle == null) {
        break missingId;
      }

      id = R.id.tv_executor;
      AppCompatTextView tvExecutor = ViewBindings.findChildViewById(rootView, id);
      if (tvExecutor == null) {
        break missingId;
      }

      id = R.id.tv_executor_name;
      AppCompatTextView tvExecutorName = ViewBindings.findChildViewById(rootView, id);
      if (tvExecutorName == null) {
        break missingId;
      }

      id = R.id.tv_executor_post;
      AppCompatTextView tvExecutorPost = ViewBindings.findChildViewById(rootView, id);
      if (tvExecutorPost == null) {
        break missingId;
      }

      id = R.id.tv_initiator_company;
      AppCompatTextView tvInitiatorCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvInitiatorCompany == null) {
        break missingId;
      }

      id = R.id.tv_initiator_name;
      AppCompatTextView tvInitiatorName = ViewBindings.findChildViewById(rootView, id);
      if (tvInitiatorName == null) {
        break missingId;
      }

      id = R.id.tv_kind;
      TextView tvKind = ViewBindings.findChildViewById(rootView, id);
      if (tvKind == null) {
        break missingId;
      }

      id = R.id.tv_kind_error;
      TextView tvKindError = ViewBindings.findChildViewById(rootView, id);
      if (tvKindError == null) {
        break missingId;
      }

      id = R.id.tv_kind_title;
      TextView tvKindTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvKindTitle == null) {
        break missingId;
      }

      id = R.id.tv_priority;
      TextView tvPriority = ViewBindings.findChildViewById(rootView, id);
      if (tvPriority == null) {
        break missingId;
      }

      id = R.id.tv_priority_title;
      TextView tvPriorityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriorityTitle == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_status_error;
      TextView tvStatusError = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusError == null) {
        break missingId;
      }

      id = R.id.tv_status_title;
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      id = R.id.tv_support_line_name;
      AppCompatTextView tvSupportLineName = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportLineName == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_type_error;
      TextView tvTypeError = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeError == null) {
        break missingId;
      }

      id = R.id.tv_type_title;
      TextView tvTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeTitle == null) {
        break missingId;
      }

      // Last lookup. Only when it succeeds does control reach the constructor call, so every local
      // passed below is non-null.
      id = R.id.v_ui_locker;
      View vUiLocker = ViewBindings.findChildViewById(rootView, id);
      if (vUiLocker == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout again for the first argument and is also the object
      // passed as rootLayout, so both fields share one instance. Argument positions follow the
      // constructor signature one to one, and the toolbar slot takes the nested binding, not the
      // raw view.
      return new FragmentTicketDataBinding((CoordinatorLayout) rootView, avatarExecutor,
          avatarInitiator, btnChannel, btnKind, btnPriority, btnSave, btnStatus, btnType,
          etTicketDeadline, etTicketDescription, etTicketDuration, etTicketSolution,
          etTicketSummary, flFiles, binding_includedToolbar, ivHistoryArrow, ivUnreadCounter,
          llAdditionalFields, llOtherScreens, llTicketAdditionalDataBlock, llTicketCommonDataBlock,
          llTicketData, llTicketPersons, rlContainer, rlHistoryOfChanges, rlTicketExecutor,
          rlTicketInitiator, rootLayout, srlContainer, svContent, tilTicketDeadline,
          tilTicketDescription, tilTicketDuration, tilTicketSolution, tilTicketSummary,
          tspChannelPlaceholder, tspKindPlaceholder, tspPriorityPlaceholder, tspStatusPlaceholder,
          tspTicketDescriptionPlaceholder, tspTicketSummaryPlaceholder, tspTypePlaceholder,
          tvChannel, tvChannelError, tvChannelTitle, tvExecutor, tvExecutorName, tvExecutorPost,
          tvInitiatorCompany, tvInitiatorName, tvKind, tvKindError, tvKindTitle, tvPriority,
          tvPriorityTitle, tvStatus, tvStatusError, tvStatusTitle, tvSupportLineName, tvType,
          tvTypeError, tvTypeTitle, vUiLocker);
    }
    // Reached only through a break, so id is the id of the missing view. getResourceName yields
    // the full name in package:type/entry form, so a missing btn_save gives a name ending in
    // id/btn_save. If the id is unknown to the resources, it throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so callers see the same exception type whichever required
    // view is absent, with only the message telling them which id failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
