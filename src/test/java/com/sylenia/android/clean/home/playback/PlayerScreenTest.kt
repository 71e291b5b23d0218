package com.sylenia.android.clean.home.playback

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.clean.media.MediaHost
import com.sylenia.android.clean.media.await
import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.data.common.Page
import com.sylenia.android.di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [MediaHost.SessionService::class, MediaHost.Controller::class, MediaHost.AudioOutput::class])
class PlayerScreenTest {
    private lateinit var server: StubServer
    private lateinit var app: App
    private lateinit var c: ApplicationComponent

    @Before
    fun setUp() {
        server = StubServer().start()
        app = AppHost.start()
        c = app.applicationComponent
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val id = ItunesPodcastId("1500000101", server.feedUrl("code-hour"))
        c.podcastUseCase.toggleSubscription(id).await()
        val episodes = c.episodeSource.episodesForPodcast(id, Page(0, 3)).take(1).singleOrError().await().getOrThrow().items
        listOf(3, 1).forEach { n -> c.podcastUseCase.addToPlaylist(episodes.first { it.episodeId.guid == "stub-code-hour-$n" }, PlaylistAddMode.END).await() }
        MediaHost.run(2000)
        c.mediaSessionConnection.transportControls!!.play()
        MediaHost.runUntil { c.mediaSessionConnection.playbackState!!.state == PlaybackStateCompat.STATE_PLAYING }
        val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        MediaHost.run(4000)
        val root = activity.window.decorView
        dump(root, "")
        nodes(root).forEach { println("NODE ${it.id} ${label(it)} actions=${it.config.map { e -> e.key.name }}") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/player.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(true)
    }

    private fun dump(v: View, indent: String) {
        println("VIEW $indent${v.javaClass.simpleName} ${runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")} vis=${v.visibility} ${(v as? android.widget.TextView)?.text ?: ""} ${v.width}x${v.height}")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }

    private fun roots(v: View): List<ViewRootForTest> =
        (if (v is ViewRootForTest) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())

    private fun nodes(v: View): List<SemanticsNode> = roots(v).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    private fun label(n: SemanticsNode) = listOfNotNull(
        n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text },
        n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()
    ).joinToString(" | ")
}
