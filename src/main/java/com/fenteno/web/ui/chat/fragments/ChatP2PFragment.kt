/*
 * Base for one-to-one chat screens. It reports itself as a P2P chat and starts calls by handing
 * the call parameters straight to CallController.startP2PCall.
 */
package com.fenteno.web.ui.chat.fragments

import androidx.annotation.LayoutRes
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.chat.views.ChatP2PView

abstract class ChatP2PFragment(@LayoutRes layoutId: Int) : ChatBaseFragment(layoutId), ChatP2PView {

    /**
     * The arguments are reordered to match startP2PCall's order (video muted comes before group),
     * and the last argument is always null.
     */
    override fun onStartCall(recipientId: String, direction: CallDirection, withVideo: Boolean, isGroup: Boolean, isVideoMuted: Boolean) {
        CallController.startP2PCall(
                requireContext(),
                direction,
                recipientId,
                withVideo,
                isVideoMuted,
                isGroup,
                null
        )
    }

    override val isChatP2P: Boolean get() {
        return true
    }
}
