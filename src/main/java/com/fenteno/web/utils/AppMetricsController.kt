/*
 * Reports the full display size and the size of the current activity window. Display dimensions
 * are recomputed on every read, via maximumWindowMetrics on API 30 and up and via the real display
 * size before that. Window dimensions start as the display size captured when the object is first
 * used and change only when calculateCurrentWindowMetrics is called with an activity.
 */
package com.fenteno.web.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.WindowManager
import androidx.window.layout.WindowMetricsCalculator
import com.fenteno.web.BaseApp
import com.fenteno.web.utilities.logs.LogUtils

@Suppress("CanBeParameter")
object AppMetricsController {

    /**
     * Reused scratch point for the pre-API-30 path; it must be declared before windowWidth and
     * windowHeight, because their initializers read the display getters.
     */
    private val displaySizePoint: Point = Point()

    val displayHeight: Int
        get() {

            val wm: WindowManager = BaseApp.component.context.getWindowManager()

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                 wm.maximumWindowMetrics.bounds.height()
            
            } else {
            
                @Suppress("DEPRECATION")
                wm.defaultDisplay.getRealSize(displaySizePoint)
            
                displaySizePoint.y
            
            }

        }
        
    val displayWidth: Int
        get() {

            val wm: WindowManager = BaseApp.component.context.getWindowManager()

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                 wm.maximumWindowMetrics.bounds.width()
            
            } else {
            
                @Suppress("DEPRECATION")
                wm.defaultDisplay.getRealSize(displaySizePoint)
            
                displaySizePoint.x
            
            }

        }
        
    var windowWidth: Int = displayWidth
    	private set

    var windowHeight: Int = displayHeight
    	private set

    private fun Context.getWindowManager(): WindowManager {

        return getSystemService(Context.WINDOW_SERVICE) as WindowManager

    }
    
    fun calculateCurrentWindowMetrics(activity: Activity) {
        
        // Measures the activity's own window, which can be smaller than the display, for example
        // in multi-window mode.
        val bounds: Rect = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).bounds
        
        windowWidth = bounds.width()
        windowHeight = bounds.height()
        
        LogUtils.i(tag = "WindowMetrics", message = "displayWidth=$displayWidth, displayHeight=$displayHeight, windowWidth=$windowWidth, windowHeight=$windowHeight")
        
    }

}
