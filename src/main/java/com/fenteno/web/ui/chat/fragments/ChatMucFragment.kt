/*
 * Base for multi-user chat screens. After the view is created it attaches an avatar decoration to
 * rvContent and keeps a reference to it. hasMessageHorizontalDecorations uses that reference to
 * also count messages drawn with an avatar. The reference is dropped in onDestroyView, before the
 * parent cleanup runs.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.fenteno.web.ui.chat.interfaces.IMucChatClickListener
import com.fenteno.web.utils.dividers.ChatAvatarDecoration

abstract class ChatMucFragment(@LayoutRes layoutId: Int): ChatBaseFragment(layoutId), IMucChatClickListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvContent = rvContent
        rvContent.addItemDecoration(ChatAvatarDecoration(rvContent, this).also { chatAvatarDecoration = it })
    }

    override fun hasMessageHorizontalDecorations(messageID: String): Boolean {
        val hasDecorations = super.hasMessageHorizontalDecorations(messageID)
        // Before onViewCreated runs or after onDestroyView, the decoration is null, so only the
        // parent's answer counts.
        val hasAvatar = chatAvatarDecoration?.isMessageWithAvatar(messageID) ?: false
        return hasDecorations || hasAvatar
    }

    private var chatAvatarDecoration: ChatAvatarDecoration? = null

    override fun onDestroyView() {
        chatAvatarDecoration = null
        super.onDestroyView()
    }


    override val isChatP2P: Boolean get() {
        return false
    }
}
