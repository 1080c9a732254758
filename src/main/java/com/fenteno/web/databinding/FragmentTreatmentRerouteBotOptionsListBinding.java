/*
 * Binds a layout rooted at a LinearLayout that holds an included toolbar and a RecyclerView. bind
 * checks included_toolbar first and passes that view to ComponentToolbarBinding.bind. It then
 * finds rv_content and throws with the resource name of the first missing id.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;

public final class FragmentTreatmentRerouteBotOptionsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built from the included view, not the view itself; the toolbar's children are
   * reached through its fields.
   */
  @NonNull
  public final ComponentToolbarBinding includedToolbar;

  @NonNull
  public final RecyclerView rvContent;

  private FragmentTreatmentRerouteBotOptionsListBinding(@NonNull LinearLayout rootView,
      @NonNull ComponentToolbarBinding includedToolbar, @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTreatmentRerouteBotOptionsListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Runs before rv_content is looked up, so the toolbar is bound even when rv_content turns
      // out to be missing and bind then throws. Exceptions from this call bypass the missing-id
      // message.
      ComponentToolbarBinding binding_includedToolbar = ComponentToolbarBinding.bind(includedToolbar);

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // Casting to LinearLayout here means a root of another type fails only after both children
      // are found.
      return new FragmentTreatmentRerouteBotOptionsListBinding((LinearLayout) rootView,
          binding_includedToolbar, rvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
