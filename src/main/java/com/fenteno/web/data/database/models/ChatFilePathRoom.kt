/*
 * Records which file URI belongs to a chat message, keeping the Uri in its string form.
 */
package com.fenteno.web.data.database.models

import android.net.Uri

class ChatFilePathRoom : BaseRoom {
  var messageID = ""
  var fileUri = ""

  constructor() {}

  constructor(messageId: String, fileUri: Uri) {
    this.messageID = messageId
    this.fileUri = fileUri.toString()
  }
}
