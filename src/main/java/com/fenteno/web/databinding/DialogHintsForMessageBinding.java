/*
 * Gives typed access to the views of the dialog_hints_for_message layout. inflate builds the
 * layout and passes its root to bind. bind looks up each required child by id and either returns
 * one binding holding all of them or throws, naming the first id it could not find. The root is a
 * LinearLayoutCompat, reachable through getRoot and also, as the same object, through llContainer.
 */
package com.fenteno.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.ProgressView;

public final class DialogHintsForMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final FrameLayout flHeader;

  @NonNull
  public final FrameLayout flInfo;

  @NonNull
  public final LinearLayoutCompat llContainer;

  @NonNull
  public final ProgressView pvProgress;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogHintsForMessageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull FrameLayout flHeader,
      @NonNull FrameLayout flInfo, @NonNull LinearLayoutCompat llContainer,
      @NonNull ProgressView pvProgress, @NonNull RecyclerView rvContent, @NonNull TextView tvInfo,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.flHeader = flHeader;
    this.flInfo = flInfo;
    this.llContainer = llContainer;
    this.pvProgress = pvProgress;
    this.rvContent = rvContent;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHintsForMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
    // return the parent instead of the new layout, and bind needs the new layout. The parent still
    // supplies layout params, and the view is added by hand below. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_hints_for_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHintsForMessageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each failed lookup jumps out of this labelled block and skips the constructor call. id
    // always holds the last id tried, so if both btn_close and tv_title are absent, btn_close is
    // reported because it is checked first.
    missingId: {
      id = R.id.btn_close;
      AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.fl_header;
      FrameLayout flHeader = ViewBindings.findChildViewById(rootView, id);
      if (flHeader == null) {
        break missingId;
      }

      id = R.id.fl_info;
      FrameLayout flInfo = ViewBindings.findChildViewById(rootView, id);
      if (flInfo == null) {
        break missingId;
      }

      // The root needs no lookup and leaves id unchanged. If the root is not a LinearLayoutCompat,
      // this cast throws ClassCastException rather than the missing-view error.
      LinearLayoutCompat llContainer = (LinearLayoutCompat) rootView;

      id = R.id.pv_progress;
      ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
      if (pvProgress == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogHintsForMessageBinding((LinearLayoutCompat) rootView, btnClose, flHeader,
          flInfo, llContainer, pvProgress, rvContent, tvInfo, tvTitle);
    }
    // getResourceName returns the full name in package:type/entry form, so the message names the
    // layout id (for example one ending in id/tv_title) instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
