/*
 * Callback through which a clicked client row reports its client id.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.interfaces

interface ClientClickListener {
    fun onClientClicked(clientId: String)
}
