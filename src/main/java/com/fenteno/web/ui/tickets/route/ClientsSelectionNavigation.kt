package com.fenteno.web.ui.tickets.route

import android.os.Bundle

import androidx.navigation.NavType
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder

/**
 * Builds the string route, its argument and the start arguments for the clients list of a support line.
 */
object ClientsSelectionNavigation {
    /**
     * The placeholder must keep the same name as the argument declared in listArgumentsBuilder,
     * and the line ID in the prefix gives each support line its own route.
     */
    fun listBaseRoute(lineID: String): String {
        return "clients_list_$lineID/{support_line_id}"
    }

    /**
     * For lineID "7" this gives "clients_list_7/7", which fills
     * "clients_list_7/{support_line_id}".
     */
    fun listNavigateRoute(lineID: String): String {
        return "clients_list_$lineID/$lineID"
    }

    fun listArgumentsBuilder(builder: FragmentNavigatorDestinationBuilder) = with(builder) {
        argument("support_line_id") { type = NavType.StringType }
    }

    fun startDestinationArgs(selectedLineID: String) = Bundle().apply {
        putString("support_line_id", selectedLineID)
    }
}
