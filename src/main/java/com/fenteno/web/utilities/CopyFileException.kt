package com.fenteno.web.utilities

/**
 * Copying a shared file into the app's cache failed; cause tells why.
 */
class CopyFileException(message: String, cause: Throwable) : Exception(message, cause)
