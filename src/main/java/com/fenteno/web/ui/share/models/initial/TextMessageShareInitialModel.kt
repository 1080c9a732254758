package com.fenteno.web.ui.share.models.initial

import com.fenteno.web.R
import com.fenteno.web.ui.chat.models.sharing.ISharingModel
import com.fenteno.web.ui.chat.models.sharing.MessageSharingModel
import com.fenteno.web.utils.Utils
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/** Информация для шаринга от текстовых сообщений в чате. */
@Parcelize
class TextMessageShareInitialModel(
  private val authorName: String,
  private val textToDisplay: CharSequence,
  private val textToSend: String,
  override val excludeID: String?
) : IShareInitialModel {

  /** @see IShareInitialModel.title */
  @IgnoredOnParcel
  override val title: String
    get() = Utils.getString(R.string.activity_share_title_forward)

  /** @see IShareInitialModel.subtitle */
  @IgnoredOnParcel
  override val subtitle: CharSequence
    get() = textToDisplay

  /** @see IShareInitialModel.sharingModel */
  @IgnoredOnParcel
  override val sharingModel: ISharingModel
    get() = MessageSharingModel(authorName, textToDisplay, textToSend)
}
