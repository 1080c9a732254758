/*
 * Binds the views of an onboarding page whose root is a ConstraintLayout: background, close and
 * picture images, a text block with title and description, and a segmented progress view. bind
 * takes the container from the root itself and then finds each remaining child by id in a fixed
 * order. It builds the instance only when all are present; otherwise it throws a
 * NullPointerException naming the first missing view.
 */
package com.fenteno.web.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.ui.onboarding.segment.SegmentProgressView;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: it is the root itself, so it always equals what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivPicture;

  @NonNull
  public final LinearLayoutCompat llTextContainer;

  /**
   * A custom SegmentProgressView; bind only locates it and leaves its setup to the caller.
   */
  @NonNull
  public final SegmentProgressView spvOnboardingProgress;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull AppCompatImageView ivBackground,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivPicture,
      @NonNull LinearLayoutCompat llTextContainer,
      @NonNull SegmentProgressView spvOnboardingProgress, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivPicture = ivPicture;
    this.llTextContainer = llTextContainer;
    this.spvOnboardingProgress = spvOnboardingProgress;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any child is checked. No break comes before the first id assignment below, which
      // keeps id definitely assigned on every path to the throw, as Java requires.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      // From here on, id is set before each lookup, so a break leaves it naming the view that
      // returned null.
      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      AppCompatImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.ll_text_container;
      LinearLayoutCompat llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      id = R.id.spv_onboarding_progress;
      SegmentProgressView spvOnboardingProgress = ViewBindings.findChildViewById(rootView, id);
      if (spvOnboardingProgress == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and clContainer refer to the same object, cast twice; the first cast has already
      // proven the type.
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, clContainer, ivBackground,
          ivClose, ivPicture, llTextContainer, spvOnboardingProgress, tvDescription, tvTitle);
    }
    // For example, if only the title view is absent, every other lookup passes, id stays
    // R.id.tv_title and the message ends with "com.fenteno.web:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
