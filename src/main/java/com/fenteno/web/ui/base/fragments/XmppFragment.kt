/*
 * Ties the shared XmppController to the fragment's lifecycle. A capture call in onCreate is paired
 * with a matching free call in onDestroy, and both use the same TAG and false flag.
 */
package com.fenteno.web.ui.base.fragments

import android.os.Bundle

import androidx.annotation.LayoutRes

import com.fenteno.web.utils.xmpp.XmppController

/**
 * The [XmppFragment] is a [BaseFragment] with holding XMPP connection or not.
 */
abstract class XmppFragment : BaseFragment {
    private val xmppPresenterLifecycle: XmppController = XmppController.getInstance()

    constructor() : super()

    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        xmppPresenterLifecycle.captureConnection(TAG, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This mirrors the capture in onCreate with the same arguments, so each fragment instance
        // frees exactly what it captured.
        xmppPresenterLifecycle.freeConnection(TAG, false)
    }
}
