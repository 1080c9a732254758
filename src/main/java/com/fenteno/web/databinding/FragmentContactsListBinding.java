/*
 * Binds an inflated layout rooted in a ConstraintLayout to five typed child views: bind resolves
 * each id in order, throws naming the first one it cannot find, and otherwise builds the binding
 * with the cast root.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.ProgressView;

public final class FragmentContactsListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group: its visibility applies to the views it references, so this one
     * field can show or hide that set together.
     */
    @NonNull
    public final Group groupNoResults;

    @NonNull
    public final ProgressView pvProgress;

    @NonNull
    public final RecyclerView rvContent;

    @NonNull
    public final TextView tvNoResultsSubtitle;

    @NonNull
    public final TextView tvNoResultsTitle;

    /**
     * Private, so instances come only from bind, after every argument was checked for null.
     */
    private FragmentContactsListBinding(@NonNull ConstraintLayout rootView,
            @NonNull Group groupNoResults, @NonNull ProgressView pvProgress,
            @NonNull RecyclerView rvContent, @NonNull TextView tvNoResultsSubtitle,
            @NonNull TextView tvNoResultsTitle) {
        this.rootView = rootView;
        this.groupNoResults = groupNoResults;
        this.pvProgress = pvProgress;
        this.rvContent = rvContent;
        this.tvNoResultsSubtitle = tvNoResultsSubtitle;
        this.tvNoResultsTitle = tvNoResultsTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactsListBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookup order decides which id is reported: with group_no_results and pv_progress present
        // but rv_content absent, id is R.id.rv_content when the block breaks, and the two text
        // views are never looked up.
        missingId: {
            id = R.id.group_no_results;
            Group groupNoResults = ViewBindings.findChildViewById(rootView, id);
            if (groupNoResults == null) {
                break missingId;
            }

            id = R.id.pv_progress;
            ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
            if (pvProgress == null) {
                break missingId;
            }

            id = R.id.rv_content;
            RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
                break missingId;
            }

            id = R.id.tv_no_results_subtitle;
            TextView tvNoResultsSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNoResultsSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_no_results_title;
            TextView tvNoResultsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNoResultsTitle == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the root must be a ConstraintLayout or
            // the cast throws ClassCastException.
            return new FragmentContactsListBinding((ConstraintLayout) rootView, groupNoResults,
                    pvProgress, rvContent, tvNoResultsSubtitle, tvNoResultsTitle);
        }
        // Turns the failed int id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
