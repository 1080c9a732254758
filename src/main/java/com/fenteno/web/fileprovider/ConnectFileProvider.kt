/*
 * Subclasses the AndroidX FileProvider unchanged, giving the app its own provider class.
 */
package com.fenteno.web.fileprovider

import androidx.core.content.FileProvider

class ConnectFileProvider : FileProvider() {

    companion object
}
