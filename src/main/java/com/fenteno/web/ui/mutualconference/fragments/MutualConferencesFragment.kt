/*
 * Shows the conferences shared with an agent, a toolbar with that agent's title, subtitle and
 * avatar, a search bar, and a full-screen avatar preview. The Moxy presenter drives the screen
 * through the view methods: showConferences, setToolbarInfo, showEmptyLabel, openSearch, openChat
 * and onOpenAvatarPreview. The fragment sends list-item clicks, search-button clicks, avatar
 * clicks and search text changes back to the presenter. A back-press callback is enabled while
 * search is open and is registered only between onStart and onStop.
 */
package com.fenteno.web.ui.mutualconference.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenteno.web.NavigationAppDirections
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentMutualConferencesBinding
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.chat.interfaces.IMutualConferencesClickListener
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mutualconference.adapters.MutualConferencesRVAdapter
import com.fenteno.web.ui.mutualconference.models.MutualConferenceModel
import com.fenteno.web.ui.mutualconference.presenters.MutualConferencesPresenter
import com.fenteno.web.ui.mutualconference.views.MutualConferencesView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.viewbinding.viewBinding

import moxy.ktx.moxyPresenter

/**
 * Abstract because each subclass supplies agentID, which decides whose mutual conferences the
 * presenter loads.
 */
abstract class MutualConferencesFragment : XmppFragment(R.layout.fragment_mutual_conferences),
    MutualConferencesView, IMutualConferencesClickListener, View.OnClickListener,
    SearchToolbarView.Callbacks {

    override val TAG: String = "MutualConferencesFragment"

    /**
     * agentID is read when the presenter is first created, so subclasses must be able to
     * return it by then.
     */
    private val presenter by moxyPresenter { MutualConferencesPresenter(agentID) }

    private val binding: FragmentMutualConferencesBinding by viewBinding()

    /**
     * Built once per fragment, with the fragment as its click listener, so the same adapter
     * outlives each view; onDestroyView detaches it.
     */
    private val rvAdapter: MutualConferencesRVAdapter = MutualConferencesRVAdapter(this)

    // Enabled only while search is open, so back press closes the search first
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            // Closes only the search view; the activity's own back handling runs again once this
            // callback is disabled.
            override fun handleOnBackPressed() {
                binding.vSearch.hide()
            }
        }

    /**
     * Visibility is changed only when it differs from the current state. The text is set on every
     * visible call, so calling twice with different IDs shows the second label.
     */
    override fun showEmptyLabel(isVisible: Boolean, labelID: Int) {
        if (isVisible) {
            binding.tvLabel.setText(labelID)
            if (binding.tvLabel.visibility != View.VISIBLE) binding.tvLabel.visibility =
                View.VISIBLE
        } else {
            if (binding.tvLabel.visibility != View.GONE) binding.tvLabel.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = rvAdapter
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        }
        binding.includedToolbar.btnSearch.setOnClickListener(this)
        binding.vSearch.apply {
            setCallbacksListener(this@MutualConferencesFragment)
        }
        binding.includedToolbar.vAvatar.apply {
            setOnClickListener {
                presenter.openAvatarPreview()
            }
        }

        binding.includedToolbar.toolbar.apply {
            setNavigationIcon(R.drawable.ic_vector_back_arrow_surface)
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
            addSystemTopPadding()
        }
        // System insets are applied to the toolbar, the search container and the list bottom so
        // that content stays clear of the status and navigation bars.
        binding.flSearchContainer.addSystemTopPadding()
        binding.rvContent.addSystemBottomPadding()
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that lives longer than the view, so it is detached here
        // and does not keep a reference to the destroyed RecyclerView.
        binding.rvContent.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(R.color.navigation_bar, isNightMode().not())
        activityController?.setNavigationBarIconsLight(isNightMode())
    }

    override fun onStart() {
        super.onStart()
        // The callback is added on every start and removed on every stop, so it is never
        // registered twice and only intercepts back presses while the fragment is visible.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    override fun onStop() {
        super.onStop()
        backPressedCallback.remove()
    }

    override fun onMutualConferenceClick(conferenceId: String) {
        presenter.provideConferenceClick(conferenceId)
    }

    override fun showConferences(conferences: List<MutualConferenceModel>?) {
        rvAdapter.submitList(conferences)
    }

    override fun setToolbarInfo(toolbarInfo: ToolbarModel) {
        setTitle(toolbarInfo.title)
        setSubtitle(toolbarInfo.subtitle)
        // With no avatar in the model, the avatar view keeps whatever it was last initialized
        // with.
        toolbarInfo.avatar?.let { avatar ->
            binding.includedToolbar.vAvatar.initialize(
                avatar.id,
                avatar.url,
                avatar.name
            )
        }
    }

    override fun openChat(initialModel: ChatInitialModel) {
        activityController?.navigator
            ?.navigate(NavigationAppDirections.actionGlobalMainHostToConferenceFlow(initialModel))
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Only the search button has this fragment as its listener; clicks on other IDs do
            // nothing.
            R.id.btn_search -> {
                presenter.provideSearchClick()
            }
        }
    }

    override fun openSearch() {
        binding.vSearch.show(false, binding.includedToolbar.btnSearch)
        // Back now closes the search instead of leaving the screen.
        backPressedCallback.isEnabled = true
    }

    override fun onQueryChanged(query: String) {
        presenter.searchQueryChanged(query)
    }

    override fun beforeSearchHide() {
        super.beforeSearchHide()
        // Disabled as soon as hiding starts, so later back presses reach the activity again.
        backPressedCallback.isEnabled = false
    }

    override fun afterSearchHide() {
        // The query is cleared after hiding, so the next open starts empty; the presenter is then
        // told that search has closed.
        binding.vSearch.clearText()
        presenter.provideSearchClosed()
    }

    override fun onOpenAvatarPreview(
        title: String?,
        subtitle: String?,
        bitmap: Bitmap?,
        previewWidth: Int?,
        previewHeight: Int?,
        previewLeft: Int?,
        previewTop: Int?) {
        // A null title or subtitle becomes an empty string for the viewer.
        activityController?.showPictureViewer { pictureViewerBuilder ->
            pictureViewerBuilder.setTitle(title ?: "")
            pictureViewerBuilder.setSubtitle(subtitle ?: "")
            pictureViewerBuilder.setBitmap(bitmap)
            binding.includedToolbar.vAvatar.apply {
                pictureViewerBuilder.setSharedView(this)
                // The corner radius is half the avatar's width, for example 48 for a 96 px view,
                // which gives a circle when the view is square.
                pictureViewerBuilder.setPreviewCornerRadius(width.toFloat() / 2f)
            }
            // Preview bounds are set only when all four values are present; otherwise the builder
            // keeps its defaults.
            if (previewWidth != null && previewHeight != null && previewLeft != null && previewTop != null) pictureViewerBuilder.setPreviewParams(
                previewWidth,
                previewHeight,
                previewLeft,
                previewTop
            )
            pictureViewerBuilder.build()
        }
    }

    override fun onShowAvatarProgress(isVisible: Boolean) {
        // Shown while the presenter prepares the avatar preview and hidden when it finishes.
        binding.includedToolbar.pbAvatar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Passed once to the presenter's constructor, so later changes do not reach an existing
     * presenter.
     */
    protected abstract val agentID: String
}
