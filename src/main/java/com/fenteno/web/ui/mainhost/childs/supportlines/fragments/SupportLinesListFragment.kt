/*
 * Shows received support lines in a RecyclerView fed by the presenter, with an empty-state view
 * when the list is empty. Tapping a line hands its id to the presenter, and openChat is the view
 * callback that opens the chat flow through the activity-level navigator. The container fragment
 * drives this fragment through scrollToTop and navigateToSearchFragment. A back press finishes the
 * whole activity while this fragment is active.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentSupportLinesListBinding
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.supportlines.adapters.SupportLinesRVAdapter
import com.fenteno.web.ui.mainhost.childs.supportlines.inferfaces.ReceivedSupportLineClickListener
import com.fenteno.web.ui.mainhost.childs.supportlines.models.ReceivedSupportLineModel
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLinesListPresenter
import com.fenteno.web.ui.mainhost.childs.supportlines.views.SupportLinesListView
import com.fenteno.web.ui.mainhost.fragments.MainHostFragmentDirections
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utils.dividers.CommonDividerDecoration
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class SupportLinesListFragment :
    XmppFragment(R.layout.fragment_support_lines_list), SupportLinesListView,
    ReceivedSupportLineClickListener {

    companion object {

    }

    override val TAG: String = "SupportLinesListFragment"

    override fun shouldBePostponed(): Boolean = false

    private val presenter by moxyPresenter { SupportLinesListPresenter() }

    private val binding by viewBinding<FragmentSupportLinesListBinding>()

    /**
     * Created once per fragment instance, so it outlives each view hierarchy; onDestroyView
     * detaches it for that reason.
     */
    private val rvAdapter = SupportLinesRVAdapter(this)

    /**
     * Registered with the fragment as lifecycle owner, so it handles back only while the fragment
     * is started and is removed when the fragment is destroyed.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = rvAdapter

            // Fails fast rather than adding a divider decoration without a drawable.
            val dividerDrawable = ContextCompat.getDrawable(
                requireContext(), R.drawable.shape_divider_offset_88dp
            ) ?: throw IllegalArgumentException("Drawable must not be null")
            addItemDecoration(CommonDividerDecoration(dividerDrawable))

            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Ignores the given insets and answers every pass with CONSUMED.
        binding.rootLayout.doOnApplyWindowInsets { _, _, _ ->
            return@doOnApplyWindowInsets WindowInsetsCompat.CONSUMED
        }
    }

    override fun onDestroyView() {
        // Unhooking the long-lived adapter keeps it from referencing the destroyed RecyclerView.
        binding.rvContent.adapter = null

        super.onDestroyView()
    }

    override fun onSupportLinesListReady(list: List<ReceivedSupportLineModel>) {
        rvAdapter.submitList(list)

        // For example, an empty list shows the placeholder, while three items hide it.
        binding.llNoSupportLines.visibility = if (list.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun openChat(initialModel: ChatInitialModel) {
        // Navigates on the main host's graph rather than the child graph; if activityController or
        // its navigator is null, nothing happens.
        activityController?.navigator?.navigate(
            MainHostFragmentDirections.actionMainHostToReceivedSupportLineFlow(
                initialModel
            )
        )
    }

    override fun onConnectedLineClick(id: String) {
        presenter.selectReceivedSupportLine(id)
    }

    fun scrollToTop() {
        // Posting defers the scroll until pending layout work has run, so it acts on the list as
        // currently laid out.
        binding.rvContent.post {
            binding.rvContent.smoothScrollToPosition(0)
        }
    }

    fun navigateToSearchFragment() {
        // Navigates inside the child nav host that holds this fragment, which fires the
        // container's destination-changed callback.
        findNavController().navigate(
            SupportLinesListFragmentDirections.actionSupportLinesListToSearch()
        )
    }
}
