/*
 * Declares no members of its own; every method the view state implements comes from
 * MainHostChildView.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.views

import com.fenteno.web.ui.mainhost.views.MainHostChildView

interface SupportLinesContainerView : MainHostChildView
