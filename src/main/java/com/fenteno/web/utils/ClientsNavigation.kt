/*
 * Builds the route strings, argument types and NavOptions for moving to the clients list and
 * clients search screens. searchBaseRoute and searchNavigateRoute must keep the same segment
 * order, and the argument names must match its placeholders.
 */
package com.fenteno.web.utils

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.navOptions
import com.fenteno.web.R

object ClientsNavigation {

    fun searchBaseRoute() = "clients_search/{support_line_id}/{is_support_line_big}"

    /**
     * Example: ("42", true) gives "clients_search/42/true", which is parsed into support_line_id
     * "42" and is_support_line_big true.
     */
    fun searchNavigateRoute(
        lineID: String,
        isSupportLineBig: Boolean
    ) = "clients_search/$lineID/$isSupportLineBig"

    fun searchArgumentsBuilder(builder: FragmentNavigatorDestinationBuilder) = with(builder) {
        argument("support_line_id") {
            type = NavType.StringType
        }
        argument("is_support_line_big") {
            type = NavType.BoolType
        }
    }

    fun listNavOptions(navController: NavController): NavOptions = navOptions {
        defaultClientsNavOptions()
        // Pops back to the start destination but keeps it, saving the popped screens' state for
        // restoreState; !! throws if the start destination has no route.
        popUpTo(navController.graph.findStartDestination().route!!) {
            inclusive = false
            saveState = true
        }
    }

    fun searchNavOptions(): NavOptions = navOptions {
        defaultClientsNavOptions()
    }

    private fun NavOptionsBuilder.defaultClientsNavOptions() {
        // This prevents a second copy of the current destination from stacking on top of itself.
        launchSingleTop = true
        restoreState = true
        anim {
            enter = R.anim.transition_in
            exit = R.anim.transition_out
            popEnter = R.anim.transition_in
            popExit = R.anim.transition_out
        }
    }
}
