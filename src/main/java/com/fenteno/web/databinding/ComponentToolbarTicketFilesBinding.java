/*
 * Binds a ticket-files toolbar: a MaterialToolbar root with an add button, two LinearLayouts and
 * title and subtitle texts. bind checks the children in this order: add button, container, text
 * container, subtitle, title. It casts the root after the two layouts and throws an exception
 * naming the first absent id. Otherwise it returns a binding whose toolbar and root are one view.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ComponentToolbarTicketFilesBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast root for this field and for toolbar.
   */
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ComponentToolbarTicketFilesBinding(@NonNull MaterialToolbar rootView,
      @NonNull ImageView btnAdd, @NonNull LinearLayout container,
      @NonNull LinearLayout textContainer, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.container = container;
    this.textContainer = textContainer;
    this.toolbar = toolbar;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentToolbarTicketFilesBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up; after a break it holds the first one not found.
    int id;
    missingId: {
      id = R.id.btn_add;
      ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // The toolbar is the root itself. A root that is not a MaterialToolbar throws
      // ClassCastException here, after three successful lookups.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ComponentToolbarTicketFilesBinding((MaterialToolbar) rootView, btnAdd, container,
          textContainer, toolbar, tvSubtitle, tvTitle);
    }
    // Example: if text_container is absent, btn_add and container are found, the break leaves id
    // at R.id.text_container, and the message gives that resource's full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
