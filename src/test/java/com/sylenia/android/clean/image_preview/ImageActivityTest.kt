/*
 * Opens ImageActivity through each of its two intent builders, waits until the image view has a
 * drawable, then feeds synthetic touch sequences to the image container. It checks the result
 * through the image matrix's horizontal scale or through whether the activity is finishing.
 * GraphicsMode NATIVE lets the images decode and draw with real graphics, which the drawable and
 * matrix checks rely on.
 */
package com.sylenia.android.clean.image_preview

import android.app.Activity
import android.graphics.Matrix
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.home.playback.MultiSourceImage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer
import java.io.File
import java.net.URL
import java.time.Duration

/** The preview a chapter's art opens, with the intents ChapterViewModel builds for it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ImageActivityTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() { server = StubServer().start() }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls up to 100 times with a 50 ms settle each, so up to 5 seconds of settling, and stops as
     * soon as a drawable is set. The activity is returned even when none is, leaving the caller's
     * assertNotNull to fail.
     */
    private fun open(intent: android.content.Intent): ImageActivity {
        val activity = Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get()
        for (i in 0 until 100) {
            AppHost.settle(50)
            if (activity.findViewById<ImageView>(R.id.image).drawable != null) break
        }
        return activity
    }

    /**
     * Reads the nine values of the 3x3 matrix and keeps MSCALE_X, compared before and after a
     * gesture.
     */
    private fun scale(image: ImageView) = FloatArray(9).also { image.imageMatrix.getValues(it) }[Matrix.MSCALE_X]

    /**
     * Each step is an action, a y position and a time offset in ms from the gesture's start; x
     * stays at the view's horizontal middle.
     */
    private fun touch(view: View, vararg steps: Triple<Int, Float, Long>) {
        val start = SystemClock.uptimeMillis()
        var down = start
        steps.forEach { (action, y, at) ->
            if (action == MotionEvent.ACTION_DOWN) down = start + at
            val event = MotionEvent.obtain(down, start + at, action, view.width / 2f, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        // Idles the main looper for 2 s so that timeouts after the last event, and what they
        // start, get to run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun `shows a chapter's art from a URL or a file, zooms and is dismissed by dragging`() {
        AppHost.start()
        // A bare Activity serves only as the context the intent builders take.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = server.baseUrl() + "art/code-hour.png"
        val fromUrl = open(ImageActivity.withMultiSourceImage(caller, MultiSourceImage.UrlImage(url)))
        val image = fromUrl.findViewById<ImageView>(R.id.image)
        assertNotNull(image.drawable)
        val fitted = scale(image)
        // Half the first image view's height is used as the touch y for both activities, on the
        // same screen size.
        val middle = image.height / 2f
        // Two 50 ms taps whose downs are 150 ms apart make up a double tap.
        touch(fromUrl.findViewById(R.id.imageContainer), Triple(MotionEvent.ACTION_DOWN, middle, 0L), Triple(MotionEvent.ACTION_UP, middle, 50L),
            Triple(MotionEvent.ACTION_DOWN, middle, 150L), Triple(MotionEvent.ACTION_UP, middle, 200L))
        assertTrue("double tap zooms in: ${scale(image)} > $fitted", scale(image) > fitted)

        // The same art is fetched from the server into the cache directory, so the file route
        // shows the same picture.
        val file = File(caller.cacheDir, "chapter_art.png").apply { writeBytes(URL(url).readBytes()) }
        val fromFile = open(ImageActivity.withFilePath(caller, file.absolutePath))
        val container = fromFile.findViewById<View>(R.id.imageContainer)
        assertNotNull(fromFile.findViewById<ImageView>(R.id.image).drawable)
        assertFalse(fromFile.isFinishing)
        // A downward drag of 40, 200 and then 400 px within 80 ms, ending in an up; afterwards the
        // activity must be finishing.
        touch(container, Triple(MotionEvent.ACTION_DOWN, middle, 0L), Triple(MotionEvent.ACTION_MOVE, middle + 40, 20L),
            Triple(MotionEvent.ACTION_MOVE, middle + 200, 40L), Triple(MotionEvent.ACTION_MOVE, middle + 400, 60L),
            Triple(MotionEvent.ACTION_UP, middle + 400, 80L))
        assertTrue(fromFile.isFinishing)
    }
}
