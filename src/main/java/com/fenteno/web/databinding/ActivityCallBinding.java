/*
 * Holds typed references to every view of a call screen layout rooted in a ConstraintLayout, from
 * swipe and tap buttons to the two video renderer views, text views and layout helpers. The static
 * bind method is the only way to build it. It looks up each child by id in a fixed order, stops at
 * the first one that is absent, and throws with that view's resource name. Only when all
 * twenty-two lookups succeed does it pass them, plus the root cast twice, to the private
 * constructor.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.AvatarView;
import com.fenteno.web.utils.custom.views.CallRemoteMicInfoView;
import com.fenteno.web.utils.custom.views.CallSwipeButton;
import com.fenteno.web.utils.custom.views.CallTapButton;
import com.fenteno.web.utils.custom.views.LocalFrameRendererView;
import com.fenteno.web.utils.custom.views.texturerenderer.EglRendererTextureView;

/**
 * Implements ViewBinding so callers get the root through getRoot and reach each child through its
 * public final field, all set once in the constructor.
 */
public final class ActivityCallBinding implements ViewBinding {
  /**
   * Root of the layout; returned by getRoot and also stored in the public rootLayout field, so
   * both refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CallSwipeButton btnCallAccept;

  @NonNull
  public final CallSwipeButton btnCallAcceptSecondary;

  @NonNull
  public final CallSwipeButton btnCallDecline;

  @NonNull
  public final CallTapButton btnCallEnd;

  @NonNull
  public final CallTapButton btnCameraSwitch;

  @NonNull
  public final CallTapButton btnCameraToggle;

  @NonNull
  public final CallTapButton btnMic;

  @NonNull
  public final CallTapButton btnSpeakerphone;

  @NonNull
  public final ConstraintLayout flIncomingCallButtonsContainer;

  @NonNull
  public final ConstraintLayout flProgressCallButtonsContainer;

  @NonNull
  public final FrameLayout flVideoContainer;

  /**
   * A ConstraintLayout Group is a helper view rather than visible content, yet it carries an id in
   * the layout and must be present like any other child.
   */
  @NonNull
  public final Group groupAvatarData;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Refers to the same object as rootView; it is filled by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LocalFrameRendererView svrLocalRenderer;

  @NonNull
  public final EglRendererTextureView svrRemoteRenderer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCallInfo;

  @NonNull
  public final TextView tvCallSubtitle;

  @NonNull
  public final TextView tvCallTitle;

  @NonNull
  public final AvatarView vAvatar;

  @NonNull
  public final CallRemoteMicInfoView vRemoteMicOff;

  private ActivityCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull CallSwipeButton btnCallAccept, @NonNull CallSwipeButton btnCallAcceptSecondary,
      @NonNull CallSwipeButton btnCallDecline, @NonNull CallTapButton btnCallEnd,
      @NonNull CallTapButton btnCameraSwitch, @NonNull CallTapButton btnCameraToggle,
      @NonNull CallTapButton btnMic, @NonNull CallTapButton btnSpeakerphone,
      @NonNull ConstraintLayout flIncomingCallButtonsContainer,
      @NonNull ConstraintLayout flProgressCallButtonsContainer, @NonNull FrameLayout flVideoContainer,
      @NonNull Group groupAvatarData, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineTop, @NonNull ConstraintLayout rootLayout,
      @NonNull LocalFrameRendererView svrLocalRenderer,
      @NonNull EglRendererTextureView svrRemoteRenderer, @NonNull Toolbar toolbar,
      @NonNull TextView tvCallInfo, @NonNull TextView tvCallSubtitle, @NonNull TextView tvCallTitle,
      @NonNull AvatarView vAvatar, @NonNull CallRemoteMicInfoView vRemoteMicOff) {
    this.rootView = rootView;
    this.btnCallAccept = btnCallAccept;
    this.btnCallAcceptSecondary = btnCallAcceptSecondary;
    this.btnCallDecline = btnCallDecline;
    this.btnCallEnd = btnCallEnd;
    this.btnCameraSwitch = btnCameraSwitch;
    this.btnCameraToggle = btnCameraToggle;
    this.btnMic = btnMic;
    this.btnSpeakerphone = btnSpeakerphone;
    this.flIncomingCallButtonsContainer = flIncomingCallButtonsContainer;
    this.flProgressCallButtonsContainer = flProgressCallButtonsContainer;
    this.flVideoContainer = flVideoContainer;
    this.groupAvatarData = groupAvatarData;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.rootLayout = rootLayout;
    this.svrLocalRenderer = svrLocalRenderer;
    this.svrRemoteRenderer = svrRemoteRenderer;
    this.toolbar = toolbar;
    this.tvCallInfo = tvCallInfo;
    this.tvCallSubtitle = tvCallSubtitle;
    this.tvCallTitle = tvCallTitle;
    this.vAvatar = vAvatar;
    this.vRemoteMicOff = vRemoteMicOff;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a view already inflated from the call layout; the method inflates and attaches
   * nothing, it only searches the given tree.
   */
  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // A labelled block serves as the single exit for all failures: each null check breaks out to
    // the error code below instead of repeating the throw twenty-two times.
    missingId: {
      id = R.id.btn_call_accept;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id; the result is assigned to the declared type, so a view with the right id but another
      // class fails with ClassCastException rather than with the missing-view error.
      CallSwipeButton btnCallAccept = ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout lacks btn_call_accept, id stays at that value, control leaves the
      // block here, and no later view is looked up.
      if (btnCallAccept == null) {
        break missingId;
      }

      id = R.id.btn_call_accept_secondary;
      CallSwipeButton btnCallAcceptSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnCallAcceptSecondary == null) {
        break missingId;
      }

      id = R.id.btn_call_decline;
      CallSwipeButton btnCallDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnCallDecline == null) {
        break missingId;
      }

      id = R.id.btn_call_end;
      CallTapButton btnCallEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnCallEnd == null) {
        break missingId;
      }

      id = R.id.btn_camera_switch;
      CallTapButton btnCameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraSwitch == null) {
        break missingId;
      }

      id = R.id.btn_camera_toggle;
      CallTapButton btnCameraToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraToggle == null) {
        break missingId;
      }

      id = R.id.btn_mic;
      CallTapButton btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btn_speakerphone;
      CallTapButton btnSpeakerphone = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakerphone == null) {
        break missingId;
      }

      id = R.id.fl_incoming_call_buttons_container;
      ConstraintLayout flIncomingCallButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIncomingCallButtonsContainer == null) {
        break missingId;
      }

      id = R.id.fl_progress_call_buttons_container;
      ConstraintLayout flProgressCallButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flProgressCallButtonsContainer == null) {
        break missingId;
      }

      id = R.id.fl_video_container;
      FrameLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = R.id.group_avatar_data;
      Group groupAvatarData = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatarData == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is cast directly, since findChildViewById does
      // not match the root itself. A root of another type throws ClassCastException at this point,
      // after the fourteen earlier lookups have already succeeded.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups resume after the root cast; the order of this sequence decides which id is
      // reported when several views are missing, always the first one in it.
      id = R.id.svr_local_renderer;
      LocalFrameRendererView svrLocalRenderer = ViewBindings.findChildViewById(rootView, id);
      if (svrLocalRenderer == null) {
        break missingId;
      }

      id = R.id.svr_remote_renderer;
      EglRendererTextureView svrRemoteRenderer = ViewBindings.findChildViewById(rootView, id);
      if (svrRemoteRenderer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_call_info;
      TextView tvCallInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCallInfo == null) {
        break missingId;
      }

      id = R.id.tv_call_subtitle;
      TextView tvCallSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCallSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_call_title;
      TextView tvCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTitle == null) {
        break missingId;
      }

      id = R.id.v_avatar;
      AvatarView vAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vAvatar == null) {
        break missingId;
      }

      id = R.id.v_remote_mic_off;
      CallRemoteMicInfoView vRemoteMicOff = ViewBindings.findChildViewById(rootView, id);
      if (vRemoteMicOff == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root is passed both as rootView and
      // as rootLayout, so the two arguments are one object.
      return new ActivityCallBinding((ConstraintLayout) rootView, btnCallAccept,
          btnCallAcceptSecondary, btnCallDecline, btnCallEnd, btnCameraSwitch, btnCameraToggle,
          btnMic, btnSpeakerphone, flIncomingCallButtonsContainer, flProgressCallButtonsContainer,
          flVideoContainer, groupAvatarData, guidelineBottom, guidelineTop, rootLayout,
          svrLocalRenderer, svrRemoteRenderer, toolbar, tvCallInfo, tvCallSubtitle, tvCallTitle,
          vAvatar, vRemoteMicOff);
    }
    // Runs only after a break; getResourceName turns the numeric id into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers need not catch
    // it and the failure surfaces at bind time instead of at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
