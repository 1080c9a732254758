/*
 * Collects typed references to the views of a mutual conferences screen whose root is a
 * RelativeLayout: a search container and search view, an included toolbar, a label and a content
 * list. bind finds each child by id, binds the toolbar through its own binding class and builds
 * the instance only when nothing is missing. The root is exposed twice: once through getRoot and
 * once as the rlRoot field.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.SearchToolbarView;

public final class FragmentMutualConferencesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flSearchContainer;

  @NonNull
  public final ComponentToolbarMutualConferencesBinding includedToolbar;

  /**
   * The same object as the private root, so rlRoot and getRoot() return one instance.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final SearchToolbarView vSearch;

  private FragmentMutualConferencesBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flSearchContainer,
      @NonNull ComponentToolbarMutualConferencesBinding includedToolbar,
      @NonNull RelativeLayout rlRoot, @NonNull RecyclerView rvContent, @NonNull TextView tvLabel,
      @NonNull SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.flSearchContainer = flSearchContainer;
    this.includedToolbar = includedToolbar;
    this.rlRoot = rlRoot;
    this.rvContent = rvContent;
    this.tvLabel = tvLabel;
    this.vSearch = vSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMutualConferencesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If both tv_label and v_search are absent, id stops at tv_label
    // and only that view is named in the exception.
    missingId: {
      id = R.id.fl_search_container;
      FrameLayout flSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSearchContainer == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // This call does its own lookups inside the toolbar view and may throw before rv_content and
      // the rest are checked.
      ComponentToolbarMutualConferencesBinding binding_includedToolbar = ComponentToolbarMutualConferencesBinding.bind(includedToolbar);

      // No lookup and no id change here. The root cannot be missing, so a later break still
      // reports the id of the view that actually failed.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.v_search;
      SearchToolbarView vSearch = ViewBindings.findChildViewById(rootView, id);
      if (vSearch == null) {
        break missingId;
      }

      // The cast would have thrown earlier, when rlRoot was assigned, so this second cast of the
      // same object cannot fail.
      return new FragmentMutualConferencesBinding((RelativeLayout) rootView, flSearchContainer,
          binding_includedToolbar, rlRoot, rvContent, tvLabel, vSearch);
    }
    // Only reached after a break. The message names the first missing id, e.g.
    // "com.fenteno.web:id/rv_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
