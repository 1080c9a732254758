package com.fenteno.web.ui.chat.interfaces

import com.fenteno.web.data.enums.TreatmentQuality

interface ISupportLineChatClickListener {
    /**
     * messageId is nullable, so a quality rating can arrive without a message.
     */
    fun onTreatmentQualitySelected(messageId : String?, quality : TreatmentQuality)
}
