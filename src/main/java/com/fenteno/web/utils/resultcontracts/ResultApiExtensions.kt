/*
 * Lets a Unit-input launcher be started with launch() and no argument.
 */
package com.fenteno.web.utils.resultcontracts

import androidx.activity.result.ActivityResultLauncher

fun ActivityResultLauncher<Unit>.launch() {
    return launch(Unit)
}
