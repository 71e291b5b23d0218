/*
 * Runs the app the way a launcher would. It starts the stub server and builds the launcher
 * activity, then keeps building each activity that the previous one started until none is left.
 * Finally it draws the last activity's window into a PNG under target/start. The server is stopped
 * in finally, even when launching or drawing throws.
 */
package com.sylenia.android.start

import android.app.Activity
import android.content.Intent
import com.sylenia.android.AppHost
import android.graphics.Bitmap
import android.graphics.Canvas
import com.sylenia.android.clean.home.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer
import java.io.File

/**
 * The README's start command (`mvn -B -q test -Pstart`): starts the stubs/ server, launches the launcher activity
 * as Android would (following the activities it starts), lets the main looper settle and writes a PNG of the window.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartApp {
    @Test
    fun start() {
        val server = StubServer().start()
        try {
            AppHost.start()
            // The intent is nullable because the loop ends when no further activity has been
            // started.
            var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            var activity: Activity? = null
            while (intent != null) {
                // The activity class is taken from the intent's component, so every followed
                // intent must name its class explicitly. setup() runs the activity's lifecycle up
                // to resumed.
                activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                    .setup().get()
                // Settling before asking for the next started activity lets work the activity
                // posted run first, including any startActivity call it makes.
                AppHost.settle(3000)
                intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            }
            // The !! cannot fail here, because the loop runs at least once with the launcher
            // intent.
            val root = activity!!.window.decorView
            // The bitmap takes the decor view's laid-out size; GraphicsMode NATIVE is what makes
            // draw() render real pixels.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The file is named after the last activity's simple class name and is resolved
            // against the working directory.
            val file = File("target/start/${activity.javaClass.simpleName}.png").absoluteFile
            file.parentFile!!.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Started ${activity.javaClass.name}; screenshot: $file")
        } finally {
            server.stop()
        }
    }
}
