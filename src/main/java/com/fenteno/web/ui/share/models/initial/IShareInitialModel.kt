package com.fenteno.web.ui.share.models.initial

import android.os.Parcelable
import com.fenteno.web.ui.chat.models.sharing.ISharingModel

/** Интерфейс, описывающий модель, указывающую,
 * какой тип сообщения отправляется, откуда и как.
 */
interface IShareInitialModel : Parcelable {
  /** Возвращает заголовок экрана. */
  val title: String
  /** Подзаголовок, который к каким данным мы
   * предоставляем доступ. Например, к тексту или к
   * списку файлов.
   */
  val subtitle: CharSequence
  /** Возвращает модель данных, которыми нужно поделиться. */
  val sharingModel: ISharingModel
  /** ID пользователя, которого нужно исключить из списка шаринга. */
  val excludeID: String?
}
