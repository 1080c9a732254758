/*
 * Holds typed references to a collapsing toolbar layout rooted in an AppBarLayout: the
 * CollapsingToolbarLayout, a MaterialToolbar, title and subtitle text views, and the containers
 * and spacer around them. The static bind method looks up nine children by id in a fixed order and
 * reports the first missing one by resource name. The root is cast only when the object is built,
 * after all lookups succeed.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Every public field is final and set once by the private constructor, so a binding reflects the
 * view tree as it was at bind time.
 */
public final class ComponentCollapsedToolbarDetailsBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapseToolbarLayout;

  @NonNull
  public final Space flAvatarPlaceholder;

  @NonNull
  public final FrameLayout fullTitleContainer;

  @NonNull
  public final LinearLayout llTitleContainer;

  /**
   * Unlike ComponentToolbarBinding, where the toolbar is the root, here the toolbar is a
   * descendant found by id.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final AppCompatTextView tvFullTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ComponentCollapsedToolbarDetailsBinding(@NonNull AppBarLayout rootView,
      @NonNull CollapsingToolbarLayout collapseToolbarLayout, @NonNull Space flAvatarPlaceholder,
      @NonNull FrameLayout fullTitleContainer, @NonNull LinearLayout llTitleContainer,
      @NonNull MaterialToolbar toolbar, @NonNull FrameLayout toolbarContainer,
      @NonNull AppCompatTextView tvFullTitle, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.collapseToolbarLayout = collapseToolbarLayout;
    this.flAvatarPlaceholder = flAvatarPlaceholder;
    this.fullTitleContainer = fullTitleContainer;
    this.llTitleContainer = llTitleContainer;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.tvFullTitle = tvFullTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * Only searches the tree under the given root; it inflates nothing and throws
   * NullPointerException naming the first absent view.
   */
  @NonNull
  public static ComponentCollapsedToolbarDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out of this block leaves id pointing at the
    // view that was missing.
    missingId: {
      id = R.id.collapse_toolbar_layout;
      // Returns null when no descendant has this id; a match of another class instead fails with
      // ClassCastException on assignment.
      CollapsingToolbarLayout collapseToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapseToolbarLayout == null) {
        break missingId;
      }

      id = R.id.fl_avatar_placeholder;
      Space flAvatarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (flAvatarPlaceholder == null) {
        break missingId;
      }

      id = R.id.full_title_container;
      FrameLayout fullTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullTitleContainer == null) {
        break missingId;
      }

      id = R.id.ll_title_container;
      LinearLayout llTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTitleContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.tv_full_title;
      AppCompatTextView tvFullTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFullTitle == null) {
        break missingId;
      }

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

      // The cast to AppBarLayout happens only here, so a wrong root type is detected after the
      // lookups, and a missing view is reported first even if the root type is also wrong.
      return new ComponentCollapsedToolbarDetailsBinding((AppBarLayout) rootView,
          collapseToolbarLayout, flAvatarPlaceholder, fullTitleContainer, llTitleContainer, toolbar,
          toolbarContainer, tvFullTitle, tvSubtitle, tvTitle);
    }
    // Example: without tv_subtitle, the first seven lookups pass, the break leaves id at the
    // tv_subtitle value, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
