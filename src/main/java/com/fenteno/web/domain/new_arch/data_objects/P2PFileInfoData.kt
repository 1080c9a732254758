/*
 * Value holder describing one peer-to-peer file transfer to a recipient, with its author, name,
 * size, hash and status.
 */
package com.fenteno.web.domain.new_arch.data_objects

/**
 * uploadedAt, fileID, previewUrl and previewSizes are nullable; fileSize is a Long, so sizes
 * beyond Int range fit.
 */
data class P2PFileInfoData (val recipientID: String, val fileTransferID: String, val authorAgentID: String,
                            val uploadedAt: String?, val fileName: String,
                            val fileSize: Long, val fileHash: String, val fileID: String?,
                            val fileStatus: Int,
                            val previewUrl: String?, val previewSizes: String?)
