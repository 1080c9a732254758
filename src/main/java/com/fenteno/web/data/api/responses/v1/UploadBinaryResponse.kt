/*
 * Upload result for a binary file; it adds nothing to UploadResponse.
 */
package com.fenteno.web.data.api.responses.v1

class UploadBinaryResponse(
    fileTransferID: String,
    url: String,
    size: Int,
    fileID: String
): UploadResponse(fileTransferID, url, size, fileID)
