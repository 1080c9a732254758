package com.fenteno.web.utils.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

/**
 * An app bar behaviour whose collapsing and expanding by scroll can be switched off: while
 * isExpandable is false, nested scrolls and drags leave the app bar where it is.
 */
class CollapsableAppBarLayoutBehaviour @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null
) : AppBarLayout.Behavior(context, attrs) {

    var isExpandable = true

    init {
        setDragCallback(object : DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean = isExpandable
        })
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean = isExpandable && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
}
