/*
 * Builds the argument-free navigation action from the support lines list to its search
 * destination.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenteno.web.R

class SupportLinesListFragmentDirections {
  companion object {
    fun actionSupportLinesListToSearch(): NavDirections =
        ActionOnlyNavDirections(R.id.action_support_lines_list_to_search)
  }
}
