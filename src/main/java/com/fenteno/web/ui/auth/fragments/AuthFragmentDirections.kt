/*
 * Supplies navigation directions out of the auth destination; its single action carries no
 * arguments and uses the action_auth_to_main_host id.
 */
package com.fenteno.web.ui.auth.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenteno.web.R

class AuthFragmentDirections private constructor() {
  public companion object {
    public fun actionAuthToMainHost(): NavDirections =
        ActionOnlyNavDirections(R.id.action_auth_to_main_host)
  }
}
