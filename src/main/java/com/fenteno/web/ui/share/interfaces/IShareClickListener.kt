package com.fenteno.web.ui.share.interfaces

import com.fenteno.web.data.enums.ChatContactType

/**
 * Called with the id and type of the entity chosen for sharing.
 */
interface IShareClickListener {
  /** Полученные данные:
   *
   * @param id ID переданное сущности.
   * @param chatContactType Тип полученной сущности.
   */
  fun onShareSelected(id: String, chatContactType: ChatContactType)
}
