/*
 * Sets up every bottom sheet dialog built on this class so that, outside night mode, its window
 * draws dark navigation bar icons suited to a light background. In night mode the window keeps its
 * default appearance.
 */
package com.fenteno.web.ui.base.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    @SuppressLint("UseGetLayoutInflater")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The window can be null, and then nothing is changed.
        dialog.window?.let {
            val isNightMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)

            if (!isNightMode)
                WindowInsetsControllerCompat(it, it.decorView).setAppearanceLightNavigationBars(true)
        }

        return dialog
    }
}
