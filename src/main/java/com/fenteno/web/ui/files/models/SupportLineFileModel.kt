/*
 * Files model for support-line transfers; it adds nothing to the base.
 */
package com.fenteno.web.ui.files.models

import com.fenteno.web.domain.entities.SupportLineFileTransferEntity

class SupportLineFileModel(fileTransferEntity: SupportLineFileTransferEntity) :
    BaseFileModel(fileTransferEntity)
