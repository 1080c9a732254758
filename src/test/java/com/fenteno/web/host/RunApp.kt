package com.fenteno.web.host

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the program in its host (README: `mvn test -Dtest=RunApp`; no test, so the default run
 * leaves it out): Robolectric builds the manifest's application and launcher activity, the backend
 * stand-in serves it, the main looper runs for a while, and the screen goes to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {

    @Test
    fun run() {
        val backend = Host.startBackend()
        try {
            val activity = Host.launch()
            repeat(50) { Host.idle() }
            val screen = activity.window.decorView
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            val file = File("target/screen.png").apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen saved to ${file.absolutePath}")
        } finally {
            backend.stop()
        }
    }
}
