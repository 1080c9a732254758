/*
 * Files model for peer-to-peer transfers; it adds nothing to the base.
 */
package com.fenteno.web.ui.files.models

import com.fenteno.web.domain.entities.P2PFileTransferEntity

class P2PFileModel(fileTransferEntity: P2PFileTransferEntity) :
    BaseFileModel(fileTransferEntity)
