/*
 * Callback for a treatment quality chosen for a message ID.
 */
package com.fenteno.web.ui.chat.interfaces

import com.fenteno.web.data.enums.TreatmentQuality

interface ISupportLineChatClickListener {
    fun onTreatmentQualitySelected(messageId : String, quality : TreatmentQuality)
}
