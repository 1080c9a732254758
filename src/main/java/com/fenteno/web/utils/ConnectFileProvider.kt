/*
 * An empty subclass of AndroidX FileProvider that inherits all of its behaviour and adds none.
 */
package com.fenteno.web.utils

import androidx.core.content.FileProvider

class ConnectFileProvider : FileProvider()
