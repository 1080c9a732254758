/*
 * Holds typed references to a ticket filter screen rooted at a ConstraintLayout. It covers eleven
 * LinearLayout fields and eleven TextView fields with matching names, a reset
 * ExtendedFloatingActionButton, a button frame, a NestedScrollView and an included toolbar. The
 * private constructor leaves bind as the only way to create an instance. bind looks up twenty-six
 * ids in declaration order and delegates the included toolbar to ComponentToolbarBinding.bind. It
 * stores the root twice, as the private rootView and the public rootLayout, and throws naming the
 * first id it cannot find.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FragmentTicketsFilterBinding implements ViewBinding {
  /**
   * Same object as rootLayout; this private reference backs getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnDateInterval;

  @NonNull
  public final LinearLayout btnExecutor;

  @NonNull
  public final LinearLayout btnInitiator;

  @NonNull
  public final LinearLayout btnIntervalType;

  @NonNull
  public final LinearLayout btnKind;

  @NonNull
  public final LinearLayout btnPriority;

  /**
   * The only field here of type ExtendedFloatingActionButton; the other btn fields are
   * LinearLayouts, so code that treats every btn field as a LinearLayout must skip this one.
   */
  @NonNull
  public final ExtendedFloatingActionButton btnResetFilter;

  @NonNull
  public final LinearLayout btnSort;

  @NonNull
  public final LinearLayout btnStatus;

  @NonNull
  public final LinearLayout btnSubscription;

  @NonNull
  public final LinearLayout btnSupportLine;

  @NonNull
  public final LinearLayout btnType;

  @NonNull
  public final FrameLayout flButtonsContainer;

  /**
   * A nested binding rather than a view: the toolbar's children are reached through its fields,
   * and it is built from the view found under R.id.included_toolbar.
   */
  @NonNull
  public final ComponentToolbarBinding includedToolbar;

  /**
   * Not looked up by id: bind assigns the root view itself, so rootLayout and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvDateInterval;

  @NonNull
  public final TextView tvExecutor;

  @NonNull
  public final TextView tvInitiator;

  @NonNull
  public final TextView tvIntervalType;

  @NonNull
  public final TextView tvKind;

  @NonNull
  public final TextView tvPriority;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubscription;

  @NonNull
  public final TextView tvSupportLine;

  @NonNull
  public final TextView tvType;

  /**
   * Takes the nested toolbar binding instead of the raw included view, copies references without
   * checks and relies on bind for the non-null guarantee.
   */
  private FragmentTicketsFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnDateInterval, @NonNull LinearLayout btnExecutor,
      @NonNull LinearLayout btnInitiator, @NonNull LinearLayout btnIntervalType,
      @NonNull LinearLayout btnKind, @NonNull LinearLayout btnPriority,
      @NonNull ExtendedFloatingActionButton btnResetFilter, @NonNull LinearLayout btnSort,
      @NonNull LinearLayout btnStatus, @NonNull LinearLayout btnSubscription,
      @NonNull LinearLayout btnSupportLine, @NonNull LinearLayout btnType,
      @NonNull FrameLayout flButtonsContainer, @NonNull ComponentToolbarBinding includedToolbar,
      @NonNull ConstraintLayout rootLayout, @NonNull NestedScrollView svContent,
      @NonNull TextView tvDateInterval, @NonNull TextView tvExecutor, @NonNull TextView tvInitiator,
      @NonNull TextView tvIntervalType, @NonNull TextView tvKind, @NonNull TextView tvPriority,
      @NonNull TextView tvSort, @NonNull TextView tvStatus, @NonNull TextView tvSubscription,
      @NonNull TextView tvSupportLine, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btnDateInterval = btnDateInterval;
    this.btnExecutor = btnExecutor;
    this.btnInitiator = btnInitiator;
    this.btnIntervalType = btnIntervalType;
    this.btnKind = btnKind;
    this.btnPriority = btnPriority;
    this.btnResetFilter = btnResetFilter;
    this.btnSort = btnSort;
    this.btnStatus = btnStatus;
    this.btnSubscription = btnSubscription;
    this.btnSupportLine = btnSupportLine;
    this.btnType = btnType;
    this.flButtonsContainer = flButtonsContainer;
    this.includedToolbar = includedToolbar;
    this.rootLayout = rootLayout;
    this.svContent = svContent;
    this.tvDateInterval = tvDateInterval;
    this.tvExecutor = tvExecutor;
    this.tvInitiator = tvInitiator;
    this.tvIntervalType = tvIntervalType;
    this.tvKind = tvKind;
    this.tvPriority = tvPriority;
    this.tvSort = tvSort;
    this.tvStatus = tvStatus;
    this.tvSubscription = tvSubscription;
    this.tvSupportLine = tvSupportLine;
    this.tvType = tvType;
  }

  /**
   * Returns the same ConstraintLayout object that is also published as rootLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Every lookup is required. A null result jumps to the error path with id set to that view's id.
   * Two other steps can fail outside that path: the toolbar delegation and the root cast.
   */
  @NonNull
  public static FragmentTicketsFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block works as in the other bindings: id is set before each lookup, so a break
    // carries the id of the view that came back null. Example: if btn_date_interval through
    // btn_type are all found but fl_buttons_container is not, the message names
    // fl_buttons_container.
    missingId: {
      id = R.id.btn_date_interval;
      LinearLayout btnDateInterval = ViewBindings.findChildViewById(rootView, id);
      if (btnDateInterval == null) {
        break missingId;
      }

      id = R.id.btn_executor;
      LinearLayout btnExecutor = ViewBindings.findChildViewById(rootView, id);
      if (btnExecutor == null) {
        break missingId;
      }

      id = R.id.btn_initiator;
      LinearLayout btnInitiator = ViewBindings.findChildViewById(rootView, id);
      if (btnInitiator == null) {
        break missingId;
      }

      id = R.id.btn_interval_type;
      LinearLayout btnIntervalType = ViewBindings.findChildViewById(rootView, id);
      if (btnIntervalType == null) {
        break missingId;
      }

      id = R.id.btn_kind;
      LinearLayout btnKind = ViewBindings.findChildViewById(rootView, id);
      if (btnKind == null) {
        break missingId;
      }

      id = R.id.btn_priority;
      LinearLayout btnPriority = ViewBindings.findChildViewById(rootView, id);
      if (btnPriority == null) {
        break missingId;
      }

      id = R.id.btn_reset_filter;
      // The generic lookup infers ExtendedFloatingActionButton from the variable, so a view with
      // this id of another class throws ClassCastException here.
      ExtendedFloatingActionButton btnResetFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnResetFilter == null) {
        break missingId;
      }

      id = R.id.btn_sort;
      LinearLayout btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.btn_status;
      LinearLayout btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.btn_subscription;
      LinearLayout btnSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscription == null) {
        break missingId;
      }

      id = R.id.btn_support_line;
      LinearLayout btnSupportLine = ViewBindings.findChildViewById(rootView, id);
      if (btnSupportLine == null) {
        break missingId;
      }

      id = R.id.btn_type;
      LinearLayout btnType = ViewBindings.findChildViewById(rootView, id);
      if (btnType == null) {
        break missingId;
      }

      id = R.id.fl_buttons_container;
      FrameLayout flButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flButtonsContainer == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Held as a plain View because this method only checks that it is present; the next line
      // binds its contents.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // This call sits outside the id bookkeeping, so anything it throws propagates directly from
      // here rather than through the missing-id message below.
      ComponentToolbarBinding binding_includedToolbar = ComponentToolbarBinding.bind(includedToolbar);

      // The root is cast here, partway through the lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException before sv_content and the tv_ views are checked, even
      // if one of those is also missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.sv_content;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_date_interval;
      TextView tvDateInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvDateInterval == null) {
        break missingId;
      }

      id = R.id.tv_executor;
      TextView tvExecutor = ViewBindings.findChildViewById(rootView, id);
      if (tvExecutor == null) {
        break missingId;
      }

      id = R.id.tv_initiator;
      TextView tvInitiator = ViewBindings.findChildViewById(rootView, id);
      if (tvInitiator == null) {
        break missingId;
      }

      id = R.id.tv_interval_type;
      TextView tvIntervalType = ViewBindings.findChildViewById(rootView, id);
      if (tvIntervalType == null) {
        break missingId;
      }

      id = R.id.tv_kind;
      TextView tvKind = ViewBindings.findChildViewById(rootView, id);
      if (tvKind == null) {
        break missingId;
      }

      id = R.id.tv_priority;
      TextView tvPriority = ViewBindings.findChildViewById(rootView, id);
      if (tvPriority == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_subscription;
      TextView tvSubscription = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscription == null) {
        break missingId;
      }

      id = R.id.tv_support_line;
      TextView tvSupportLine = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportLine == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only when all lookups passed. rootView is cast again, and the result is the same
      // object assigned to rootLayout above.
      return new FragmentTicketsFilterBinding((ConstraintLayout) rootView, btnDateInterval,
          btnExecutor, btnInitiator, btnIntervalType, btnKind, btnPriority, btnResetFilter, btnSort,
          btnStatus, btnSubscription, btnSupportLine, btnType, flButtonsContainer,
          binding_includedToolbar, rootLayout, svContent, tvDateInterval, tvExecutor, tvInitiator,
          tvIntervalType, tvKind, tvPriority, tvSort, tvStatus, tvSubscription, tvSupportLine,
          tvType);
    }
    // Runs only after a break; converts the failing numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports just the first missing id in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
