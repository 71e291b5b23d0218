package com.sylenia.android.clean.home.playlist

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.home.HomeTab
import com.sylenia.android.clean.home.TabHost
import com.sylenia.android.clean.home.common.episodes.adapters.EpisodeAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1400dp")
class PlaylistTabTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer(System.getProperty("stubs.port", "8089").toInt()).start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun explore() {
        val app = TabHost.startApp(server, "code-hour", "byte-sized")
        val activity = TabHost.launchHome(app)
        val inbox = activity.findViewById<RecyclerView>(R.id.episodeList)
        val rows = TabHost.rows(inbox)
        rows.forEach { println("row ${it.first.javaClass.simpleName} ${it.second}") }
        val callback = TabHost.touchCallback<com.sylenia.android.clean.home.common.episodes.SwipeForActionCallback>(inbox)
        // swipe 3 rows toward end (add to playlist)
        rows.filter { it.first is EpisodeAdapter.EpisodeViewHolder }.take(3).forEach {
            callback.onSwiped(it.first, ItemTouchHelper.END)
            AppHost.settle(300)
        }
        TabHost.frames(500)
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = HomeTab.PLAYLIST.tabMenuId
        AppHost.settle(1500)
        val fragment = activity.supportFragmentManager.findFragmentByTag(HomeTab.PLAYLIST.name)!!
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.episodeList)
        TabHost.rows(list).forEach { println("plrow ${it.first.javaClass.simpleName} ${it.second}") }
        val pc = TabHost.touchCallback<SimpleItemTouchHelperCallback>(list)
        println("callback ${pc.javaClass.name}")
        val prows = TabHost.rows(list).filter { it.first is EpisodeAdapter.EpisodeViewHolder }
        pc.onSelectedChanged(prows[0].first, ItemTouchHelper.ACTION_STATE_DRAG)
        println("move: " + pc.onMove(list, prows[0].first, prows[1].first))
        AppHost.settle(300)
        val moved = TabHost.rows(list).filter { it.first is EpisodeAdapter.EpisodeViewHolder }
        println("move2: " + pc.onMove(list, moved[1].first, moved[2].first))
        pc.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE)
        pc.clearView(list, moved[1].first)
        TabHost.frames(1000)
        TabHost.rows(list).forEach { println("plrow2 ${it.first.javaClass.simpleName} ${it.second}") }
        println("db: " + app.applicationComponent.playlistSource.playlistEpisodes.blockingFirst().items.map { it.title })
    }
}
