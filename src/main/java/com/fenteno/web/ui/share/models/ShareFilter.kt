package com.fenteno.web.ui.share.models

/** Фильтры для списка доступных пользователей для шаринга. */
enum class ShareFilter {
  /** Показывать только коллег. */
  COLLEAGUES,
  /** Показывать только клиентов. */
  CLIENTS,
  /** Показывать только сотрудников службы поддержки. */
  SUPPORT_LINES
}
