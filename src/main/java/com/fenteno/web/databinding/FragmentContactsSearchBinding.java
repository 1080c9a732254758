/*
 * Binds an inflated layout rooted in a ConstraintLayout to four typed child views, resolved one by
 * one in bind, which throws naming the first id it cannot find and otherwise constructs the
 * binding.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.views.ProgressView;

public final class FragmentContactsSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A platform ProgressBar, while pvProgress is a ProgressView; the two are looked up
     * independently by their own ids.
     */
    @NonNull
    public final ProgressBar pbMore;

    @NonNull
    public final ProgressView pvProgress;

    @NonNull
    public final RecyclerView rvContent;

    @NonNull
    public final TextView tvNoResults;

    /**
     * Private: bind is the only caller, and it passes only views it has checked for null.
     */
    private FragmentContactsSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar pbMore, @NonNull ProgressView pvProgress,
            @NonNull RecyclerView rvContent, @NonNull TextView tvNoResults) {
        this.rootView = rootView;
        this.pbMore = pbMore;
        this.pvProgress = pvProgress;
        this.rvContent = rvContent;
        this.tvNoResults = tvNoResults;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactsSearchBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Failed lookups break here with id set to that view; e.g. if pb_more and pv_progress
        // resolve but rv_content does not, id is R.id.rv_content and tv_no_results is never looked
        // up.
        missingId: {
            id = R.id.pb_more;
            ProgressBar pbMore = ViewBindings.findChildViewById(rootView, id);
            if (pbMore == null) {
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

            id = R.id.tv_no_results;
            TextView tvNoResults = ViewBindings.findChildViewById(rootView, id);
            if (tvNoResults == null) {
                break missingId;
            }

            // Reached only when all four views were found; the ConstraintLayout cast comes last
            // and throws ClassCastException for a root of another type.
            return new FragmentContactsSearchBinding((ConstraintLayout) rootView, pbMore,
                    pvProgress, rvContent, tvNoResults);
        }
        // Converts the failed int id into its package:type/entry name so the message names the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
