/*
 * Value holder for a partner notification with theme, text, hint and URL, none of them nullable.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class PartnerNotificationData(val id: String, val theme: String, val text: String, val hint: String, val url: String)
