/*
 * Gives typed access to the views of the auth fragment layout, whose root is a MotionLayout. Only
 * bind is offered, so callers must pass a view that is already inflated. bind looks up each
 * required child by id in a fixed order and either returns one binding holding all of them or
 * throws, naming the first id it could not find. clRoot is filled with the root itself, so it and
 * getRoot return the same object.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;

public final class FragmentAuthBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  /**
   * Typed as LinearLayout, not as a button. The generic lookup in bind returns whatever type is
   * assigned, so the view declared under btn_login must be a LinearLayout or a subclass, or the
   * assignment fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout btnLogin;

  @NonNull
  public final MotionLayout clRoot;

  @NonNull
  public final EditText etLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvTextSubtitle;

  @NonNull
  public final TextView tvTextTitle;

  private FragmentAuthBinding(@NonNull MotionLayout rootView, @NonNull AppCompatButton btnAction,
      @NonNull LinearLayout btnLogin, @NonNull MotionLayout clRoot, @NonNull EditText etLogin,
      @NonNull EditText etPassword, @NonNull ImageView ivLogo, @NonNull ProgressBar pbProgress,
      @NonNull TextView tvAction, @NonNull TextView tvFooter, @NonNull TextView tvTextSubtitle,
      @NonNull TextView tvTextTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnLogin = btnLogin;
    this.clRoot = clRoot;
    this.etLogin = etLogin;
    this.etPassword = etPassword;
    this.ivLogo = ivLogo;
    this.pbProgress = pbProgress;
    this.tvAction = tvAction;
    this.tvFooter = tvFooter;
    this.tvTextSubtitle = tvTextSubtitle;
    this.tvTextTitle = tvTextTitle;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each failed lookup jumps out of this labelled block and skips the constructor call. id keeps
    // the last id tried, so if et_password and tv_footer are both missing, only et_password is
    // reported because it is checked first.
    missingId: {
      id = R.id.btn_action;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_login;
      LinearLayout btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      // The root has no lookup and leaves id unchanged. This cast happens after only two lookups,
      // so a root that is not a MotionLayout throws ClassCastException before the later ids are
      // checked.
      MotionLayout clRoot = (MotionLayout) rootView;

      id = R.id.et_login;
      EditText etLogin = ViewBindings.findChildViewById(rootView, id);
      if (etLogin == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tv_text_subtitle;
      TextView tvTextSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_text_title;
      TextView tvTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTitle == null) {
        break missingId;
      }

      return new FragmentAuthBinding((MotionLayout) rootView, btnAction, btnLogin, clRoot, etLogin,
          etPassword, ivLogo, pbProgress, tvAction, tvFooter, tvTextSubtitle, tvTextTitle);
    }
    // getResourceName returns the full name in package:type/entry form, so the message shows the
    // layout id, for example one ending in id/tv_footer, rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
