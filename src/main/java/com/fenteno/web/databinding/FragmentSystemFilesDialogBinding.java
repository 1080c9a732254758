/*
 * Binds the views of one layout, either by inflating it first or by wrapping a given tree. It
 * resolves four child views by id and exposes the LinearLayout root twice, through getRoot and as
 * holder. inflate hands its result straight to bind, so both paths share the same checks and the
 * same NullPointerException naming the first missing id.
 */
package com.fenteno.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentSystemFilesDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FragmentContainerView fragmentContainer;

  /**
   * Same object as rootView, since the root layout carries this id.
   */
  public final LinearLayout holder;

  public final MaterialToolbar toolbar;

  public final TextView tvToolbarTitle;

  public final View vDiv;

  private FragmentSystemFilesDialogBinding(LinearLayout rootView,
      FragmentContainerView fragmentContainer, LinearLayout holder, MaterialToolbar toolbar,
      TextView tvToolbarTitle, View vDiv) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.holder = holder;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
    this.vDiv = vDiv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSystemFilesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_system_files_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemFilesDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Taken from rootView, since the descendant search does not match the root's own id. A wrong
      // root type throws ClassCastException here.
      LinearLayout holder = (LinearLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.v_div;
      View vDiv = ViewBindings.findChildViewById(rootView, id);
      if (vDiv == null) {
        break missingId;
      }

      return new FragmentSystemFilesDialogBinding((LinearLayout) rootView, fragmentContainer,
          holder, toolbar, tvToolbarTitle, vDiv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
