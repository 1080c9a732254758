/*
 * Wraps a NavController so forward navigation passes one guard, while back-stack pops and the
 * previous entry pass straight through.
 */
package com.fenteno.web.ui.app

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDirections

class AppNavigator(private val controller: NavController) {
    fun navigate(directions: NavDirections) {
        // Navigates only when no destination is set yet or the current destination defines this
        // action id; otherwise the call is dropped and never reaches NavController.navigate, which
        // throws for an action the current destination does not know.
        if (controller.currentDestination == null ||
            controller.currentDestination?.getAction(directions.actionId) != null
        ) {
            controller.navigate(directions)
        }
    }

    fun popBackStack(): Boolean = controller.popBackStack()

    fun popBackStack(destinationId: Int, inclusive: Boolean): Boolean =
        controller.popBackStack(destinationId, inclusive)

    fun getPreviousBackStackEntry(): NavBackStackEntry? {
        return controller.previousBackStackEntry
    }
}
