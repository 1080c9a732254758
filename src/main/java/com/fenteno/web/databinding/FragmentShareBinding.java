/*
 * Binds an already inflated view tree by looking up each required child view once by id and
 * keeping typed references in public final fields, so callers avoid repeated searches. The static
 * bind method is the only way to build an instance. It checks the views in a fixed order, stops at
 * the first one absent, and reports that id by name in a NullPointerException. The included
 * toolbar is wrapped in its own nested binding, and getRoot returns the view that was passed in,
 * cast to ConstraintLayout.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.RecheckableRadioButton;
import com.fenteno.web.utils.custom.views.SearchToolbarView;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentShareBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  private final ConstraintLayout rootView;

  public final AppBarLayout appbar;

  public final FrameLayout flSearchContainer;

  /**
   * Nested binding for the included toolbar layout, built from the include's root view rather than
   * held as a raw view reference.
   */
  public final ComponentToolbarWithSearchBinding includedToolbar;

  public final ProgressBar pbProgress;

  public final RecheckableRadioButton rbClients;

  public final RecheckableRadioButton rbColleagues;

  public final RecheckableRadioButton rbSupportLines;

  public final RecyclerView rvContent;

  public final HorizontalScrollView svFilters;

  public final TextView tvNothingFound;

  public final SearchToolbarView vSearch;

  /**
   * Private so that instances come only from bind, which passes only views it has checked for
   * null.
   */
  private FragmentShareBinding(ConstraintLayout rootView, AppBarLayout appbar,
      FrameLayout flSearchContainer, ComponentToolbarWithSearchBinding includedToolbar,
      ProgressBar pbProgress, RecheckableRadioButton rbClients,
      RecheckableRadioButton rbColleagues, RecheckableRadioButton rbSupportLines,
      RecyclerView rvContent, HorizontalScrollView svFilters, TextView tvNothingFound,
      SearchToolbarView vSearch) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.flSearchContainer = flSearchContainer;
    this.includedToolbar = includedToolbar;
    this.pbProgress = pbProgress;
    this.rbClients = rbClients;
    this.rbColleagues = rbColleagues;
    this.rbSupportLines = rbSupportLines;
    this.rvContent = rvContent;
    this.svFilters = svFilters;
    this.tvNothingFound = tvNothingFound;
    this.vSearch = vSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that was not
    // found. For example, if rb_colleagues is absent, the block exits at that check with id equal
    // to R.id.rb_colleagues, and the message names it in the package:id/rb_colleagues form.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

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
      // The nested bind runs right after the include is found and before the later ids are
      // checked, so any error it raises comes first.
      ComponentToolbarWithSearchBinding binding_includedToolbar = ComponentToolbarWithSearchBinding.bind(includedToolbar);

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rb_clients;
      RecheckableRadioButton rbClients = ViewBindings.findChildViewById(rootView, id);
      if (rbClients == null) {
        break missingId;
      }

      id = R.id.rb_colleagues;
      RecheckableRadioButton rbColleagues = ViewBindings.findChildViewById(rootView, id);
      if (rbColleagues == null) {
        break missingId;
      }

      id = R.id.rb_support_lines;
      RecheckableRadioButton rbSupportLines = ViewBindings.findChildViewById(rootView, id);
      if (rbSupportLines == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.sv_filters;
      HorizontalScrollView svFilters = ViewBindings.findChildViewById(rootView, id);
      if (svFilters == null) {
        break missingId;
      }

      id = R.id.tv_nothing_found;
      TextView tvNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNothingFound == null) {
        break missingId;
      }

      id = R.id.v_search;
      SearchToolbarView vSearch = ViewBindings.findChildViewById(rootView, id);
      if (vSearch == null) {
        break missingId;
      }

      return new FragmentShareBinding((ConstraintLayout) rootView, appbar, flSearchContainer,
          binding_includedToolbar, pbProgress, rbClients, rbColleagues, rbSupportLines, rvContent,
          svFilters, tvNothingFound, vSearch);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // "package:type/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
