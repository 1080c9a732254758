/*
 * Binds an inflated layout whose root is a RelativeLayout to typed references to its child views.
 * bind resolves eleven required views by id in a fixed order, throws naming the first one it
 * cannot find, and otherwise hands all of them, plus the root cast to RelativeLayout, to the
 * private constructor. It holds no nested binding: every field is a view found directly under the
 * root. Fields are final, so an instance describes only the tree passed to bind.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.fenteno.web.utils.custom.views.RecheckableRadioButton;
import com.fenteno.web.utils.custom.views.SearchToolbarView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentContactsContainerBinding implements ViewBinding {
    /**
     * Kept as RelativeLayout because bind casts the passed root to that type; exposed only through
     * getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final FloatingActionButton fabAdd;

    /**
     * Typed as FragmentContainerView, the AndroidX view that hosts fragments; this binding only
     * keeps the reference and adds no behaviour to it.
     */
    @NonNull
    public final FragmentContainerView flContactsContainer;

    @NonNull
    public final FrameLayout flSearchContainer;

    @NonNull
    public final ProgressView pvProgress;

    /**
     * The four RecheckableRadioButton fields are each found separately by id; this binding has no
     * RadioGroup field.
     */
    @NonNull
    public final RecheckableRadioButton rbAll;

    @NonNull
    public final RecheckableRadioButton rbBusinessContacts;

    @NonNull
    public final RecheckableRadioButton rbColleagues;

    @NonNull
    public final RecheckableRadioButton rbConferences;

    @NonNull
    public final HorizontalScrollView svFilters;

    @NonNull
    public final SearchToolbarView vSearch;

    /**
     * Private: bind is the only caller, and it passes only views it has already checked for null.
     */
    private FragmentContactsContainerBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appbar, @NonNull FloatingActionButton fabAdd,
            @NonNull FragmentContainerView flContactsContainer,
            @NonNull FrameLayout flSearchContainer, @NonNull ProgressView pvProgress,
            @NonNull RecheckableRadioButton rbAll,
            @NonNull RecheckableRadioButton rbBusinessContacts,
            @NonNull RecheckableRadioButton rbColleagues,
            @NonNull RecheckableRadioButton rbConferences,
            @NonNull HorizontalScrollView svFilters, @NonNull SearchToolbarView vSearch) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.fabAdd = fabAdd;
        this.flContactsContainer = flContactsContainer;
        this.flSearchContainer = flSearchContainer;
        this.pvProgress = pvProgress;
        this.rbAll = rbAll;
        this.rbBusinessContacts = rbBusinessContacts;
        this.rbColleagues = rbColleagues;
        this.rbConferences = rbConferences;
        this.svFilters = svFilters;
        this.vSearch = vSearch;
    }

    /**
     * Narrows the return type to RelativeLayout so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactsContainerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any failed lookup breaks to the throw below with id left at that view's id; e.g. if
        // rb_all resolves but rb_business_contacts does not, the message names
        // rb_business_contacts and the later lookups never run.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.fab_add;
            FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
            if (fabAdd == null) {
                break missingId;
            }

            id = R.id.fl_contacts_container;
            FragmentContainerView flContactsContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContactsContainer == null) {
                break missingId;
            }

            id = R.id.fl_search_container;
            FrameLayout flSearchContainer = ViewBindings.findChildViewById(rootView, id);
            if (flSearchContainer == null) {
                break missingId;
            }

            id = R.id.pv_progress;
            ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
            if (pvProgress == null) {
                break missingId;
            }

            id = R.id.rb_all;
            RecheckableRadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
            if (rbAll == null) {
                break missingId;
            }

            id = R.id.rb_business_contacts;
            RecheckableRadioButton rbBusinessContacts = ViewBindings.findChildViewById(rootView, id);
            if (rbBusinessContacts == null) {
                break missingId;
            }

            id = R.id.rb_colleagues;
            RecheckableRadioButton rbColleagues = ViewBindings.findChildViewById(rootView, id);
            if (rbColleagues == null) {
                break missingId;
            }

            id = R.id.rb_conferences;
            RecheckableRadioButton rbConferences = ViewBindings.findChildViewById(rootView, id);
            if (rbConferences == null) {
                break missingId;
            }

            id = R.id.sv_filters;
            HorizontalScrollView svFilters = ViewBindings.findChildViewById(rootView, id);
            if (svFilters == null) {
                break missingId;
            }

            id = R.id.v_search;
            SearchToolbarView vSearch = ViewBindings.findChildViewById(rootView, id);
            if (vSearch == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeed; the RelativeLayout cast comes last and
            // throws ClassCastException for a root of another type.
            return new FragmentContactsContainerBinding((RelativeLayout) rootView, appbar, fabAdd, flContactsContainer,
                    flSearchContainer, pvProgress, rbAll, rbBusinessContacts, rbColleagues,
                    rbConferences, svFilters, vSearch);
        }
        // Resolves the int id to its package:type/entry name so the exception message can name the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
