package com.sylenia.android.clean.home.inbox

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.home.TabHost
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
class InboxTabTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer().start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val app = TabHost.startApp(server, "code-hour", "byte-sized")
        val activity = TabHost.launchHome(app)
        val list = activity.findViewById<RecyclerView>(R.id.episodeList)
        TabHost.rows(list).forEach { println("row ${it.first.javaClass.simpleName} ${it.second}") }
        server.addEpisode("code-hour", "Fresh Episode", "new", 10)
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        TabHost.pullToRefresh(swipe)
        println("refreshing=${swipe.isRefreshing}")
        TabHost.frames(100)
        AppHost.settle(500)
        TabHost.networkAvailable(app)
        AppHost.settle(3000)
        println("refreshing=${swipe.isRefreshing}")
        TabHost.rows(list).forEach { println("row ${it.first.javaClass.simpleName} ${it.second}") }
    }
}
