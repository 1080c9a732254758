/*
 * Files model for conference transfers; it adds nothing to the base.
 */
package com.fenteno.web.ui.files.models

import com.fenteno.web.domain.entities.ConferenceFileTransferEntity

class ConferenceFileModel(fileTransferEntity: ConferenceFileTransferEntity) :
    BaseFileModel(fileTransferEntity)
