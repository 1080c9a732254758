/*
 * Binds the fragment_camera layout to typed final fields so callers reach its views without
 * repeated lookups. inflate builds the view tree and hands its root to bind. bind finds each
 * required child by ID and passes the views to the private constructor only when every one is
 * present. The first missing ID ends the lookup with a NullPointerException naming that resource.
 */
package com.lorvozo.web.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvozo.web.camera.R;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnCamera;

  @NonNull
  public final AppCompatImageView btnCameraFlash;

  @NonNull
  public final AppCompatImageView btnChangeCamera;

  @NonNull
  public final PreviewView cameraPreview;

  /**
   * Not looked up by ID: bind sets this to the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout clCameraContainer;

  @NonNull
  public final ConstraintLayout clTimerContainer;

  @NonNull
  public final AppCompatImageView ivDummy;

  @NonNull
  public final RecyclerView rvCameraMode;

  @NonNull
  public final View takePhotoBurst;

  @NonNull
  public final MaterialTextView tvTimer;

  @NonNull
  public final View vPoint;

  /**
   * Private so that instances come only from bind, which null-checks each looked-up view first;
   * the constructor stores the references without checks.
   */
  private FragmentCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnCamera, @NonNull AppCompatImageView btnCameraFlash,
      @NonNull AppCompatImageView btnChangeCamera, @NonNull PreviewView cameraPreview,
      @NonNull ConstraintLayout clCameraContainer, @NonNull ConstraintLayout clTimerContainer,
      @NonNull AppCompatImageView ivDummy, @NonNull RecyclerView rvCameraMode,
      @NonNull View takePhotoBurst, @NonNull MaterialTextView tvTimer, @NonNull View vPoint) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnCameraFlash = btnCameraFlash;
    this.btnChangeCamera = btnChangeCamera;
    this.cameraPreview = cameraPreview;
    this.clCameraContainer = clCameraContainer;
    this.clTimerContainer = clTimerContainer;
    this.ivDummy = ivDummy;
    this.rvCameraMode = rvCameraMode;
    this.takePhotoBurst = takePhotoBurst;
    this.tvTimer = tvTimer;
    this.vPoint = vPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // root rather than parent, which bind needs; parent is still passed so the root gets layout
    // parameters from it.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it still names the view that was missing.
    int id;
    // A null lookup breaks out of this labeled block, skipping the return and reaching the
    // exception. Lookups run in field order, so only the first missing view is reported: if both
    // iv_dummy and tv_timer were absent, the message would name iv_dummy.
    missingId: {
      id = R.id.btn_camera;
      AppCompatImageView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_camera_flash;
      AppCompatImageView btnCameraFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraFlash == null) {
        break missingId;
      }

      id = R.id.btn_change_camera;
      AppCompatImageView btnChangeCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeCamera == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      ConstraintLayout clCameraContainer = (ConstraintLayout) rootView;

      id = R.id.cl_timer_container;
      ConstraintLayout clTimerContainer = ViewBindings.findChildViewById(rootView, id);
      if (clTimerContainer == null) {
        break missingId;
      }

      id = R.id.iv_dummy;
      AppCompatImageView ivDummy = ViewBindings.findChildViewById(rootView, id);
      if (ivDummy == null) {
        break missingId;
      }

      id = R.id.rv_camera_mode;
      RecyclerView rvCameraMode = ViewBindings.findChildViewById(rootView, id);
      if (rvCameraMode == null) {
        break missingId;
      }

      id = R.id.take_photo_burst;
      View takePhotoBurst = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoBurst == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      MaterialTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.v_point;
      View vPoint = ViewBindings.findChildViewById(rootView, id);
      if (vPoint == null) {
        break missingId;
      }

      return new FragmentCameraBinding((ConstraintLayout) rootView, btnCamera, btnCameraFlash,
          btnChangeCamera, cameraPreview, clCameraContainer, clTimerContainer, ivDummy,
          rvCameraMode, takePhotoBurst, tvTimer, vPoint);
    }
    // Turns the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
