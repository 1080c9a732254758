/*
 * Base for detail screens with a collapsing app bar. Subclasses supply the scalable avatar view
 * and the app bar binding, and onViewCreated attaches the inset and scroll handling to them.
 * Window insets push the avatar below the status bar and are cached in lastInsets. The offset and
 * layout listeners read that cache to size the app bar background. As the bar collapses, the full
 * title fades and slides up, and the compact title fades in over the last fifth of the scroll. The
 * avatar progress and preview callbacks find views in the host activity and open the picture
 * viewer.
 */
package com.fenteno.web.ui.details.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible

import com.fenteno.web.R
import com.fenteno.web.databinding.ComponentCollapsedToolbarDetailsBinding
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.details.views.BaseDetailsView
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utils.custom.views.AvatarView
import com.google.android.material.appbar.AppBarLayout

abstract class BaseDetailsFragment(layoutId: Int) : XmppFragment(layoutId),
    BaseDetailsView {
    /**
     * Both default to null: a null avatar view leaves its margin untouched, and a null binding
     * skips every app bar listener in onViewCreated.
     */
    protected open val appbarScalableAvatarView: View? = null

    protected open val appbarBinding: ComponentCollapsedToolbarDetailsBinding? = null

    private val flAvatarContainerTopMargin: Int get() = dip(21)

    /**
     * Latest insets from the inset callback; until they first arrive, the listeners use a status
     * bar height of 0.
     */
    private var lastInsets: WindowInsetsCompat? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The avatar's top margin becomes the system bar top inset plus
        // flAvatarContainerTopMargin; because of the as? cast, an avatar whose params are not
        // CoordinatorLayout.LayoutParams keeps its margin.
        view.doOnApplyWindowInsets { _, insets, _ ->
            (appbarScalableAvatarView?.layoutParams as? CoordinatorLayout.LayoutParams)
                ?.topMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top + flAvatarContainerTopMargin
            lastInsets = insets
            insets
        }

        appbarBinding?.let { binding ->
            binding.llTitleContainer.alpha = 0f

            binding.root.addOnOffsetChangedListener { layout, verticalOffset ->
                val collapseAnimStartPercent = 0.8f
                val scrollRange = layout.totalScrollRange.toFloat()
                // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so
                // scrollPercent goes from 0 to 1.
                val scrollPercent = -verticalOffset / scrollRange
                // The compact title fades in only past 80% of the scroll: at 0.9, alpha is (0.9 -
                // 0.8) / 0.2 = 0.5. Below 0.8 it is reset to 0 just once instead of on every
                // offset.
                if (scrollPercent >= collapseAnimStartPercent) {
                    binding.llTitleContainer.alpha = (scrollPercent - collapseAnimStartPercent) / (1f - collapseAnimStartPercent)
                } else if (binding.llTitleContainer.alpha > 0) {
                    binding.llTitleContainer.alpha = 0f
                }

                // Skipped while the app bar is being laid out; the layout change listener below
                // recomputes the bounds afterwards.
                if (!layout.isInLayout) {
                    val statusBarTop = lastInsets?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0
                    setAppBarBackgroundBounds(
                        layout = layout,
                        animPercent = scrollPercent,
                        toolbarHeight = binding.toolbar.height,
                        fullTitleHeight = binding.fullTitleContainer.height,
                        statusBarHeight = statusBarTop,
                    )
                }

                // Extra height of the toolbar container over the toolbar. The full title container
                // moves up by this amount times scrollPercent, so a container of 200 and a toolbar
                // of 56 at 0.5 give -72 px.
                val layoutDifference = (binding.toolbarContainer.height - binding.toolbar.height).toFloat()

                binding.fullTitleContainer.translationY = -scrollPercent * layoutDifference

                binding.tvFullTitle.alpha = 1f - scrollPercent

                // Also scaled by scrollPercent: with range 300, difference 144 and percent 0.5,
                // tvFullTitle moves by -(300 - 144) * 0.5 = -78 px.
                val tvHalfScrollTranslationY = -scrollPercent * (scrollRange - layoutDifference)
                binding.tvFullTitle.translationY = tvHalfScrollTranslationY
            }

            val root = binding.root
            root.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                root.post {
                    // Posted so it runs after the layout pass. A bottom equal to the height,
                    // meaning the top is at 0, counts as expanded (0); anything else counts as
                    // collapsed (1).
                    val animPercent = if ((v.height - v.bottom) == 0) 0f else 1f
                    val statusBarTop = lastInsets?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0
                    this.setAppBarBackgroundBounds(
                        layout = root,
                        animPercent = animPercent,
                        toolbarHeight = binding.toolbar.height,
                        fullTitleHeight = binding.fullTitleContainer.height,
                        statusBarHeight = statusBarTop,
                    )
                }
            }
        }
    }

    private fun setAppBarBackgroundBounds(
        layout: AppBarLayout,
        animPercent: Float,
        toolbarHeight: Int,
        fullTitleHeight: Int,
        statusBarHeight: Int,
    ) {
        val background = layout.background
        // With height 400, toolbar 56, status bar 24 and full title 100: at 0 the bounds run from
        // 0 to 156, and at 1 from 320 to 400, so the collapsed background covers only the toolbar
        // and status bar strip.
        background.setBounds(
            background.bounds.left,
            ((layout.height - toolbarHeight - statusBarHeight) * animPercent).toInt(),
            background.bounds.right,
            layout.height - ((1 - animPercent) * (layout.height - toolbarHeight - fullTitleHeight)).toInt()
        )
        background.invalidateSelf()
    }

    override fun showAvatarProgress(show: Boolean) {
        // Looks up pb_avatar in the activity rather than this fragment's view, so the host
        // activity layout must contain it.
        requireActivity().findViewById<View>(R.id.pb_avatar).isVisible = show
    }

    override fun showAvatarPreview(
        title: String,
        subtitle: String,
        bitmap: Bitmap,
        previewWidth: Int?,
        previewHeight: Int?,
        previewLeft: Int?,
        previewTop: Int?,
    ) {
        // The activity's v_avatar is the viewer's shared view, and half its width as the corner
        // radius matches a circular avatar.
        val avatarView = requireActivity().findViewById<AvatarView>(R.id.v_avatar)

        // When activityController is null, no viewer is shown.
        activityController?.showPictureViewer {
            it.setTitle(title)
            it.setSubtitle(subtitle)
            it.setBitmap(bitmap)
            it.setSharedView(avatarView)
            it.setPreviewCornerRadius(avatarView.width / 2f)
            // Preview geometry is applied only when all four values are present; otherwise the
            // viewer is built without it.
            if (previewWidth != null && previewHeight != null && previewLeft != null && previewTop != null) {
                it.setPreviewParams(previewWidth, previewHeight, previewLeft, previewTop)
            }
            it.build()
        }
    }
}
