package com.fenteno.web.utils.viewbinding

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Function gets root view of activity with single child
 *
 * @param activity activity with set content view
 * @return root view of activity
 * @throws IllegalStateException if activity has no content view or has multiple children
 */
fun getRoot(activity: Activity): View {
    val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
    val rootView = contentView?.run {
        // Exactly one child is required; that child is the view given to setContentView.
        check(childCount == 1) { "Too many children" }
        getChildAt(0)
    }
    // This is null only when android.R.id.content was not found.
    checkNotNull(rootView) { "No child" }
    return rootView
}
