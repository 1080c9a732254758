/*
 * Exposes the parts that a custom-drawn View paints on its canvas as virtual accessibility nodes,
 * so that accessibility services can read them. The host view must implement VirtualParent, and
 * the provider asks it for child ids, class names, text and bounds while building nodes. A request
 * for View.NO_ID returns the host's own node with every virtual child attached. Any other id
 * returns that child's node, placed on screen by adding the view's screen location to the child's
 * in-parent bounds. Two scratch buffers are reused on each child request.
 */
package com.fenteno.web.accessibility.providers

import android.graphics.Rect
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import android.widget.Checkable

import com.fenteno.web.utilities.logs.LogUtils

/**
 * Предоставляет Talkback узлы для виртуальных дочерних элементов View,
 * реализующего интерфейс [VirtualParent].
 */
class CanvasViewNodeProvider(
    private val parentView: View
) : AccessibilityNodeProvider() {

    /**
     * The ids returned here are the virtual view ids that later come back into
     * createAccessibilityNodeInfo.
     */
    interface VirtualParent {
        fun getVirtualChildrenIds(): Set<Int>
        fun getVirtualChildClassName(virtualChildId: Int): String?
        fun getVirtualChildBoundsInParent(virtualChildId: Int, bounds: Rect)
        fun getVirtualChildText(virtualChildId: Int): String?
    }

    /**
     * Holds the host's x and y on screen, filled by getLocationOnScreen.
     */
    private val viewPositionOnScreen = IntArray(2)
    private val childWorkingRect = Rect()

    companion object {
    }

    override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? {
        // Without the interface, every request, including the one for the host itself, returns
        // null.
        if (parentView !is VirtualParent) {
            LogUtils.w("VirtualNodeProvider", "View does not implement VirtualParent interface!")
            return null
        }
        val result: AccessibilityNodeInfo
        // NO_ID asks for the host view's own node, which lists the virtual children.
        if (virtualViewId == View.NO_ID) {
            result = AccessibilityNodeInfo.obtain(parentView)
            parentView.onInitializeAccessibilityNodeInfo(result)

            val childrenIds = parentView.getVirtualChildrenIds()
            val children = childrenIds.toSet()
            for (virtualChildId in children) {
                result.addChild(parentView, virtualChildId)
            }

            result.isCheckable = parentView is Checkable
            // The smart cast means isChecked is read only when the view is Checkable.
            result.isChecked = parentView is Checkable && parentView.isChecked
            result.isClickable = parentView.isClickable
            result.isFocusable = parentView.isFocusable
            result.isFocused = parentView.isFocused
        } else {
            val parentViewId = virtualViewId


            result = AccessibilityNodeInfo.obtain(parentView, parentViewId)
            result.setParent(parentView)
            result.packageName = parentView.context.packageName
            result.className = parentView.getVirtualChildClassName(parentViewId)
            result.text = parentView.getVirtualChildText(parentViewId)
            result.isVisibleToUser = true
            // The virtual id is looked up as a resource id, and getResourceName throws when no
            // resource matches it.
            val viewResourceName = parentView.context.resources.getResourceName(parentViewId)
            result.viewIdResourceName = viewResourceName

            // Clearing the rect first stops a child that reports no bounds from inheriting the
            // previous child's rect.
            childWorkingRect.setEmpty()
            parentView.getVirtualChildBoundsInParent(parentViewId, childWorkingRect)

            // A child with empty bounds gets no screen bounds on its node.
            if (!childWorkingRect.isEmpty) {
                parentView.getLocationOnScreen(viewPositionOnScreen)
                // For example, a view at (100, 200) with child bounds (10, 20, 50, 60) gives (110,
                // 220, 150, 260) on screen.
                childWorkingRect.offset(viewPositionOnScreen[0], viewPositionOnScreen[1])
                result.setBoundsInScreen(childWorkingRect)
            }
        }

        return result
    }
}
