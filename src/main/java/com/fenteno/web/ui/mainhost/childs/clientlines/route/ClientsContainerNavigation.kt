/*
 * Keeps a clients-list route pattern, its typed arguments and a matching start Bundle in step
 * through five shared argument names. The pattern and argument list register a destination, and
 * the navigate route fills its placeholders.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.route

import android.os.Bundle
import androidx.navigation.NavType
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel

object ClientsContainerNavigation {

    fun listBaseRoute(lineID: String): String {
        return "clients_list_$lineID/{support_line_id}/{is_favorites_enabled}/{is_open_treatments_enabled}/{is_unread_enabled}/{is_my_clients_enabled}"
    }

    /**
     * The line id appears twice, as the prefix and as support_line_id: line "5" with all filters
     * off gives "clients_list_5/5/false/false/false/false".
     */
    fun listNavigateRoute(lineID: String, filters: ClientLinesFilterModel): String {
        return "clients_list_${lineID}/${lineID}/${filters.isFavoritesEnabled}/${filters.isOpenTreatmentsEnabled}/${filters.isUnreadEnabled}/${filters.isMyClientsEnabled}"
    }

    /**
     * Each name must match a placeholder in listBaseRoute and a key in startDestinationArgs.
     */
    fun listArgumentsBuilder(builder: FragmentNavigatorDestinationBuilder) = with(builder) {
        argument("support_line_id") { type = NavType.StringType }
        argument("is_favorites_enabled") { type = NavType.BoolType }
        argument("is_open_treatments_enabled") { type = NavType.BoolType }
        argument("is_unread_enabled") { type = NavType.BoolType }
        argument("is_my_clients_enabled") { type = NavType.BoolType }
    }

    /**
     * Supplies the same five values as a Bundle.
     */
    fun startDestinationArgs(
        selectedLineID: String,
        filters: ClientLinesFilterModel
    ): Bundle {
        return Bundle().apply {
            putString("support_line_id", selectedLineID)
            putBoolean("is_favorites_enabled", filters.isFavoritesEnabled)
            putBoolean("is_open_treatments_enabled", filters.isOpenTreatmentsEnabled)
            putBoolean("is_unread_enabled", filters.isUnreadEnabled)
            putBoolean("is_my_clients_enabled", filters.isMyClientsEnabled)
        }
    }

}
