/*
 * Binds an already inflated layout to typed references to its child views. bind looks up each
 * required view by id under the given root, stops at the first one it cannot find and throws with
 * that id's resource name, and otherwise passes every found view to the private constructor. The
 * included toolbar is found as a plain View and wrapped in its own
 * ComponentToolbarWithSearchBinding, so its children are reached through includedToolbar. Every
 * field is final and set once, so a binding stays tied to the one view tree it was built from.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.fenteno.web.utils.custom.views.RecheckableRadioButton;
import com.fenteno.web.utils.custom.views.SearchToolbarView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentConferenceManagementMembersSelectionBinding implements ViewBinding {
    /**
     * Held as ConstraintLayout because bind casts the passed root to that type before
     * constructing; exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final FrameLayout fbContainer;

    @NonNull
    public final FloatingActionButton fbNext;

    /**
     * Holds a nested binding rather than a View: bind wraps the included layout's root in
     * ComponentToolbarWithSearchBinding, so that layout's own views are reached through this
     * object.
     */
    @NonNull
    public final ComponentToolbarWithSearchBinding includedToolbar;

    @NonNull
    public final ProgressView pvProgress;

    @NonNull
    public final RecheckableRadioButton rbClients;

    @NonNull
    public final RecheckableRadioButton rbColleagues;

    @NonNull
    public final RadioGroup rgSelector;

    /**
     * A CoordinatorLayout found by id below the root, so it is a different view from rootView,
     * which bind casts to ConstraintLayout.
     */
    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final RecyclerView rvContent;

    @NonNull
    public final FrameLayout searchContainer;

    @NonNull
    public final TextView tvNothingFound;

    @NonNull
    public final SearchToolbarView vSearch;

    private FragmentConferenceManagementMembersSelectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appbar, @NonNull FrameLayout fbContainer,
            @NonNull FloatingActionButton fbNext,
            @NonNull ComponentToolbarWithSearchBinding includedToolbar,
            @NonNull ProgressView pvProgress, @NonNull RecheckableRadioButton rbClients,
            @NonNull RecheckableRadioButton rbColleagues, @NonNull RadioGroup rgSelector,
            @NonNull CoordinatorLayout rootLayout, @NonNull RecyclerView rvContent,
            @NonNull FrameLayout searchContainer, @NonNull TextView tvNothingFound,
            @NonNull SearchToolbarView vSearch) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.fbContainer = fbContainer;
        this.fbNext = fbNext;
        this.includedToolbar = includedToolbar;
        this.pvProgress = pvProgress;
        this.rbClients = rbClients;
        this.rbColleagues = rbColleagues;
        this.rgSelector = rgSelector;
        this.rootLayout = rootLayout;
        this.rvContent = rvContent;
        this.searchContainer = searchContainer;
        this.tvNothingFound = tvNothingFound;
        this.vSearch = vSearch;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the concrete root
     * without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConferenceManagementMembersSelectionBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Labeled block: any failed lookup breaks out of it, skipping the return and landing on
        // the throw below with id still holding the view that was not found. Lookups run in a
        // fixed order, so only the first absent view is reported; e.g. if appbar and fb_container
        // resolve but fb_next does not, id is R.id.fb_next and no later lookup runs.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.fb_container;
            FrameLayout fbContainer = ViewBindings.findChildViewById(rootView, id);
            if (fbContainer == null) {
                break missingId;
            }

            id = R.id.fb_next;
            FloatingActionButton fbNext = ViewBindings.findChildViewById(rootView, id);
            if (fbNext == null) {
                break missingId;
            }

            id = R.id.included_toolbar;
            // Looked up as a plain View because only the included layout's root is needed here;
            // its children are bound by the nested bind call below.
            View includedToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includedToolbar == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind never gets null; any exception it
            // throws is not caught and leaves this method.
            ComponentToolbarWithSearchBinding binding_includedToolbar = ComponentToolbarWithSearchBinding.bind(includedToolbar);

            id = R.id.pv_progress;
            ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
            if (pvProgress == null) {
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

            id = R.id.rg_selector;
            RadioGroup rgSelector = ViewBindings.findChildViewById(rootView, id);
            if (rgSelector == null) {
                break missingId;
            }

            id = R.id.root_layout;
            CoordinatorLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.rv_content;
            RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
                break missingId;
            }

            id = R.id.search_container;
            FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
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

            // Reached only when all thirteen lookups succeed; the cast of rootView comes last, so
            // a root of another type throws ClassCastException only after every child was found.
            return new FragmentConferenceManagementMembersSelectionBinding((ConstraintLayout) rootView, appbar, fbContainer, fbNext, binding_includedToolbar, pvProgress, rbClients,
                    rbColleagues, rgSelector, rootLayout, rvContent, searchContainer, tvNothingFound,
                    vSearch);
        }
        // getResourceName turns the int id into its full package:type/entry name, so the message
        // names the view instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
