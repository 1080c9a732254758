/*
 * Extends XmppFragment for screens inside the main host that own a nested NavHostFragment and
 * report to a toolbar owner. On attach, it finds the parent or grandparent implementing
 * IMainHostToolbarChanger and forwards title, subtitle and search changes to it, doing nothing
 * when none is found. Once the view exists, it registers a listener on the child NavController
 * that reports each new destination to onChildNavHostDestinationChanged. Enter transitions are not
 * postponed.
 */
package com.fenteno.web.ui.base.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.fenteno.web.R
import com.fenteno.web.ui.mainhost.interfaces.IMainHostToolbarChanger
import com.fenteno.web.utils.custom.views.ProgressView

abstract class MainHostChildFragment : XmppFragment {

    //  ------------------------------------------------------------------------------------------
    //  Fields
    //  ------------------------------------------------------------------------------------------

    private var toolbarChanger: IMainHostToolbarChanger? = null

    /**
     * Kept so that, when the view is recreated, the listener from the previous view is removed
     * before a new one is registered.
     */
    private var destinationListener: NavController.OnDestinationChangedListener? = null

    val childNavController: NavController
        get() {
            // Throws NotImplementedError when navHostChildContainerID is not overridden. The cast
            // throws if that id does not find a NavHostFragment.
            return getNavHostChildContainerFragment().navController
        }

    /**
     * Subclasses with a nested nav host override this with the container view id. The default
     * throws on read.
     */
    protected open val navHostChildContainerID: Int
        get() = throw NotImplementedError("NavHostID for ${this::class.java.name} is not defined")

    //  ------------------------------------------------------------------------------------------
    //  Contructors
    //  ------------------------------------------------------------------------------------------

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    //  ------------------------------------------------------------------------------------------
    //  Fragment lifecycle
    //  ------------------------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays null for fragments that do not override the container id, and the null-safe calls
        // below then skip listener setup.
        var navigationController: NavController? = null
        try {
            navigationController = childNavController
        } catch (throwable: NotImplementedError) {
            // Ignore error if NavHostFragment can not be initialized
        }

        destinationListener?.let { navigationController?.removeOnDestinationChangedListener(it) }
        val listener = object : NavController.OnDestinationChangedListener {
            // Starts null, so the first destination is always forwarded with a null previous
            // destination.
            var previousDestination: NavDestination? = null

            override fun onDestinationChanged(controller: NavController, destination: NavDestination, bundle: Bundle?) {
                // Skips a callback that repeats the destination last reported.
                if (previousDestination == destination)
                    return

                onChildNavHostDestinationChanged(controller, previousDestination, destination, bundle)

                previousDestination = destination
            }

        }
        destinationListener = listener
        navigationController?.addOnDestinationChangedListener(listener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A child shown inside a NavHostFragment takes that host's parent as its toolbar owner;
        // otherwise its direct parent is used. For example, with parent P, then NavHostFragment,
        // then this fragment, the owner resolves to P.
        val changer: Fragment? = when(parentFragment) {
            is NavHostFragment -> parentFragment?.parentFragment
            else -> parentFragment
        }
        // Null when that fragment does not implement IMainHostToolbarChanger, which makes the
        // toolbar setters no-ops.
        toolbarChanger = changer as? IMainHostToolbarChanger
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference so the detached fragment does not call into a parent it no longer
        // belongs to.
        toolbarChanger = null
    }

    //  ------------------------------------------------------------------------------------------
    //  Methods
    //  ------------------------------------------------------------------------------------------

    protected open fun onChildNavHostDestinationChanged(
        controller: NavController,
        previousDestination: NavDestination?,
        destination: NavDestination,
        bundle: Bundle?
    ) {
        // Does nothing by default
    }

    abstract fun onNavigateToSearchFragment()

    /**
     * Implementation of functionality of single or multiple tap on icon of current fragment in Toolbar
     */
    abstract fun onFragmentReselected()

    protected fun getNavHostChildContainerFragment(): NavHostFragment {
        val fragment = childFragmentManager.findFragmentById(navHostChildContainerID)
        return fragment as NavHostFragment
    }

    /**
     * Child screens start their enter transition at once, so they never depend on
     * resumePostponedTransition.
     */
    override fun shouldBePostponed(): Boolean {
        return false
    }

    fun setToolbarTitle(title: String) {
        toolbarChanger?.changeTitleFromChild(title)
    }

    fun setToolbarSubtitle(title: String) {
        toolbarChanger?.changeSubtitleFromChild(title)
    }

    fun setSearchAvailability(isAvailable: Boolean) {
        toolbarChanger?.setSearchAvailable(isAvailable)
    }

    override fun showProgressBar(show: Boolean) {
        val progressView = view?.findViewById<ProgressView?>(R.id.pv_progress)
        // Uses the progress view in this fragment's layout when there is one, and otherwise falls
        // back to the base implementation.
        if (progressView != null)
            progressView.setVisible(show)
        else
            super.showProgressBar(show)
    }
}
