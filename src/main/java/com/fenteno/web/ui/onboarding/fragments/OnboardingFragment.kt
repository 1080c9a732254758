/*
 * Shows a run of onboarding screens over a segmented progress bar and pops itself when the user is
 * done. The presenter is built from the onboarding model in the navigation arguments and drives
 * the view through initOnboarding and setOnboardingScreen. The progress bar reports each segment
 * change and its end back through SegmentChangeListener. Each segment change is passed on to the
 * presenter by index, whether it came from a tap or from the bar running on.
 */
package com.fenteno.web.ui.onboarding.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentOnboardingBinding
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.onboarding.models.OnboardingModel
import com.fenteno.web.ui.onboarding.models.OnboardingScreenModel
import com.fenteno.web.ui.onboarding.presenters.OnboardingPresenter
import com.fenteno.web.ui.onboarding.segment.SegmentChangeListener
import com.fenteno.web.ui.onboarding.views.OnboardingView
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

/**
 * Story-like onboarding: each screen runs for the model's watch time, a tap on the left third goes
 * back, any other tap goes on, holding pauses, and the close icon or the end of the last screen
 * closes it.
 */
class OnboardingFragment : XmppFragment(R.layout.fragment_onboarding), OnboardingView, SegmentChangeListener {

    override val TAG: String = "OnboardingFragment"

    /**
     * Moxy creates the presenter lazily on first access; requireArguments throws when the fragment
     * has no arguments.
     */
    private val presenter by moxyPresenter {
        OnboardingPresenter(OnboardingFragmentArgs.fromBundle(requireArguments()).onboardingModel)
    }

    private val binding by viewBinding(FragmentOnboardingBinding::bind)

    /**
     * The touch listener consumes events without calling performClick, hence the suppressed lint
     * warning.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivClose.setOnClickListener { close() }
        binding.spvOnboardingProgress.listener = this
        binding.clContainer.setOnTouchListener { container, event ->
            val progress = binding.spvOnboardingProgress
            // Returning true below claims the gesture at DOWN, which is what lets the container
            // receive the matching UP or CANCEL.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> progress.stop()
                MotionEvent.ACTION_UP -> {
                    // Measured against the container's current width. On a 1080 px container, a
                    // release at x = 359 goes back and one at x = 360 goes forward.
                    val isBack = event.x < container.width / 3f
                    val moved = if (isBack) progress.previous() else progress.next()
                    // A forward step the bar refuses closes the onboarding, and a refused back
                    // step just restarts the bar that DOWN paused. After a successful step, start
                    // is not called here.
                    if (!moved && !isBack) close() else if (!moved) progress.start()
                }
                // A cancelled gesture, such as a parent taking over the touch, resumes the bar
                // without moving it.
                MotionEvent.ACTION_CANCEL -> progress.start()
            }
            true
        }
        // Segment 0 is announced only on a fresh creation. After recreation nothing is sent here,
        // so the presenter is not pushed back to the first screen.
        if (savedInstanceState == null) {
            presenter.provideSegmentChanged(0)
        }
    }

    /**
     * Stops the bar before popping so it no longer runs while leaving. Without an activity
     * controller, only the stop happens.
     */
    private fun close() {
        binding.spvOnboardingProgress.stop()
        activityController?.navigator?.popBackStack()
    }

    override fun onSegmentChanged(previousSegmentIndex: Int, segmentIndex: Int) {
        presenter.provideSegmentChanged(segmentIndex)
    }

    override fun onEnd() {
        close()
    }

    /**
     * The resource ids are resolved against the current context. The segment count equals the
     * number of screens, so three screens give three segments, each lasting watchTimeInMillis.
     */
    override fun initOnboarding(onboardingModel: OnboardingModel) {
        val context = requireContext()
        binding.ivBackground.setImageResource(onboardingModel.background)
        binding.ivClose.setImageResource(onboardingModel.closeIcon)
        with(binding.spvOnboardingProgress) {
            progressSegmentColor = ContextCompat.getColor(context, onboardingModel.progressColor)
            backgroundSegmentColor = ContextCompat.getColor(context, onboardingModel.progressBackgroundColor)
            durationMillis = onboardingModel.watchTimeInMillis
            segmentsCount = onboardingModel.onboardingScreens.size
            // Called after duration and count are set, so the bar runs with the new values.
            start()
        }
        // A light status bar needs dark icons.
        activityController?.setStatusBarIconsLight(!onboardingModel.isStatusBarLight)
    }

    /**
     * Title, description and picture are resource ids, and the title color is resolved the same
     * way as the progress colors.
     */
    override fun setOnboardingScreen(onboardingScreenModel: OnboardingScreenModel) {
        binding.tvTitle.setText(onboardingScreenModel.title)
        binding.tvTitle.setTextColor(ContextCompat.getColor(requireContext(), onboardingScreenModel.titleColor))
        binding.tvDescription.setText(onboardingScreenModel.description)
        binding.ivPicture.setImageResource(onboardingScreenModel.picture)
    }
}
