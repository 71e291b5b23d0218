/*
 * Lets real playback code run under Robolectric by filling in the media session service,
 * controller wiring, audio pacing and a moving clock. SessionService swaps the session manager's
 * binder for a proxy that builds a Session on each createSession call, and every Session registers
 * its binder in the shared sessions map. A Controller shadow built afterwards looks up its token's
 * binder there and attaches, so session state flows to it. Controller commands go the other way
 * through the Session's controller proxy into the app's ISessionCallback. A controller made before
 * its session exists finds no entry and stays unfed.
 */
package com.sylenia.android.clean.media

import android.content.Context
import android.content.Intent
import android.content.pm.ParceledListSlice
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.MediaMetadata
import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.ISessionManager
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.ParcelableListBinder
import android.media.session.PlaybackState
import android.app.PendingIntent
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.view.KeyEvent
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSessionManager
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.InvocationHandler
import java.nio.ByteBuffer
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The host's parts of Android's media stack that Robolectric leaves out (register with
 * `@Config(shadows = [MediaHost.SessionService::class, MediaHost.Controller::class,
 *   MediaHost.AudioOutput::class])`):
 * - the system's media session service: Robolectric's session manager answers every call with an empty proxy,
 *   so a controller's commands (play, pause, seek, prepare from media id, media buttons …) never reach the
 *   session's callback and the session's metadata never reaches a controller. [SessionService] routes both
 *   ways, as Android's MediaSessionService does.
 * - an audio output that plays in real time: Robolectric's AudioTrack takes any amount of audio at once and
 *   reports it all as played, so ExoPlayer would run through an episode in an instant. [AudioOutput] takes
 *   what its buffer holds and plays it at the track's sample rate.
 * - a running clock: Robolectric's SystemClock stands still, so ExoPlayer's playback thread (which schedules its
 *   work by SystemClock) and the main looper's delayed tasks never run on their own. [run] moves the clock on
 *   with real time.
 */
object MediaHost {
    /** Runs the main looper and moves SystemClock on with real time for [millis]. */
    fun run(millis: Long) {
        // The deadline and the loop use wall time. Each pass idles the main looper through 10 ms
        // of shadow time, then sleeps 10 ms so other threads run, and a last idle runs whatever is
        // due now.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs until [condition] holds, at most [millis]; returns whether it held. */
    fun runUntil(millis: Long = 10000, condition: () -> Boolean): Boolean {
        // The condition is tested before each 20 ms run, so it returns true at once if it already
        // holds, and a condition that comes true during the last run still counts. false comes
        // only once the deadline has passed with the condition still false.
        val end = System.currentTimeMillis() + millis
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            run(20)
        }
        return true
    }

    @Implements(value = MediaSessionManager::class, isInAndroidSdk = false)
    class SessionService : ShadowMediaSessionManager() {
        @Implementation
        override fun __constructor__(context: Context) {
            super.__constructor__(context)
            // The shadow wraps a real manager; its mService is the empty proxy, kept so every
            // other call can still go to it.
            val manager: MediaSessionManager = ReflectionHelpers.getField(this, "realMediaSessionManager")
            val empty: ISessionManager = ReflectionHelpers.getField(manager, "mService")
            // Only createSession is answered here: args[0] is the package name and args[1] the
            // session's callback. Any other call goes to the old service, with null args passed as
            // an empty array.
            ReflectionHelpers.setField(manager, "mService", proxy<ISessionManager> { method, args ->
                if (method.name == "createSession") Session(args!![0] as String, args[1] as ISessionCallback).session
                else method.invoke(empty, *(args ?: emptyArray()))
            })
        }
    }

    /** Robolectric's controller keeps its own state and callbacks; the session it was made for feeds them. */
    @Implements(value = MediaController::class, isInAndroidSdk = false)
    class Controller : ShadowMediaController() {
        @Implementation
        override fun __constructor__(context: Context, token: MediaSession.Token) {
            super.__constructor__(context, token)
            // The key is the token's binder, which matches the binder a Session registers itself
            // under in init. A token with no Session behind it leaves the controller unattached.
            synchronized(sessions) { sessions[token.binder.asBinder()] }?.attach(this)
        }
    }

    @Implements(value = AudioTrack::class, isInAndroidSdk = false)
    class AudioOutput : ShadowAudioTrack() {
        /**
         * Read by reflection from the shadow's field on every use.
         */
        private val track: AudioTrack get() = ReflectionHelpers.getField(this, "audioTrack")
        /**
         * Frames accepted since the last flush.
         */
        private var writtenFrames = 0L
        /**
         * Frames already settled as played, from which the clock-based estimate counts on.
         */
        private var playedFrames = 0L
        /**
         * System.nanoTime when play started or was last resynced; -1 while not playing.
         */
        private var playingSince = -1L

        /**
         * Bytes per frame are channels × bytes per sample; e.g. stereo 16-bit PCM is 2 × 2 = 4.
         * Any encoding not listed counts as 2 bytes.
         */
        private fun frameSize() = track.channelCount * when (track.audioFormat) {
            AudioFormat.ENCODING_PCM_8BIT -> 1
            AudioFormat.ENCODING_PCM_FLOAT, AudioFormat.ENCODING_PCM_32BIT -> 4
            AudioFormat.ENCODING_PCM_24BIT_PACKED -> 3
            else -> 2
        }

        /** Frames played: since play() at the sample rate, and never past what was written (an underrun waits). */
        @Synchronized
        private fun played(): Long {
            if (playingSince < 0) return playedFrames
            val now = System.nanoTime()
            // Elapsed ns × sample rate / 1e9; e.g. 0.5 s at 44100 Hz after 1000 settled frames
            // gives 1000 + 22050 = 23050.
            val frames = playedFrames + (now - playingSince) * track.sampleRate / 1_000_000_000L
            if (frames < writtenFrames) return frames
            // Once the estimate reaches what was written, the count is clamped there and the clock
            // restarts now, so time spent starved is not counted when new data comes.
            playedFrames = writtenFrames
            playingSince = now
            return playedFrames
        }

        @Synchronized
        private fun write(bytes: Int): Int {
            // Free room is the buffer size minus frames written but not yet played, floored at 0;
            // e.g. buffer 4096, written 5000, played 2000 gives 1096.
            val free = (track.bufferSizeInFrames - (writtenFrames - played())).coerceAtLeast(0)
            // Partial frames are dropped and at most the free room is taken. The byte count
            // returned can be less than size, or 0, and neither blocking nor non-blocking writes
            // wait.
            val frames = minOf(bytes.toLong() / frameSize(), free)
            writtenFrames += frames
            return (frames * frameSize()).toInt()
        }

        /**
         * The audio data itself is never read; only its size counts.
         */
        @Implementation
        override fun native_write_byte(data: ByteArray, offset: Int, size: Int, format: Int, blocking: Boolean) = write(size)

        @Implementation
        override fun native_write_native_bytes(data: ByteBuffer, position: Int, size: Int, format: Int, blocking: Boolean) = write(size)

        /**
         * The head position is in frames, truncated to Int.
         */
        @Implementation
        override fun getPlaybackHeadPosition() = played().toInt()

        @Implementation
        override fun play() {
            super.play()
            // The clock starts only when not already running, so a second play does not reset it.
            synchronized(this) { if (playingSince < 0) playingSince = System.nanoTime() }
        }

        @Implementation
        protected fun pause() {
            // Folds the elapsed play into playedFrames before stopping the clock, so the position
            // holds while paused.
            synchronized(this) { playedFrames = played(); playingSince = -1 }
            // Calls the real AudioTrack pause rather than any shadowed one.
            Shadow.directlyOn<Any, AudioTrack>(track, AudioTrack::class.java, "pause")
        }

        @Implementation
        override fun flush() {
            super.flush()
            // Written and played both go back to 0; while playing, the clock restarts now so the
            // old elapsed time is not counted again.
            synchronized(this) { writtenFrames = 0; playedFrames = 0; if (playingSince >= 0) playingSince = System.nanoTime() }
        }
    }

    /**
     * Written when a Session is made and read in Controller constructors, which can run on other
     * threads; every access locks the map.
     */
    private val sessions = mutableMapOf<IBinder, Session>()

    private class Session(private val packageName: String, private val callback: ISessionCallback) {
        // Answers the ISession calls the session proxy below does not handle.
        private val empty = ReflectionHelpers.createDeepProxy(ISession::class.java)
        private val controllers = mutableListOf<ShadowMediaController>()
        private var metadata: MediaMetadata? = null
        private var state: PlaybackState? = null
        private var launchIntent: PendingIntent? = null
        private var queue: List<MediaSession.QueueItem>? = null
        private val binder = Binder()

        // The controller end of the session, returned by getController and attached to binder in
        // init.
        private val controller: ISessionController = proxy { method, args ->
            val a = args ?: emptyArray()
            when (method.name) {
                "asBinder" -> binder
                "getPackageName" -> packageName
                "getTag" -> "session"
                "getLaunchPendingIntent" -> launchIntent
                "getQueue" -> queue?.let { ParceledListSlice(it) }
                "sendMediaButton" -> {
                    // a[0] is the sending package and a[1] the KeyEvent, wrapped in a media button
                    // intent for the callback.
                    val intent = Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, a[1] as KeyEvent)
                    callback.onMediaButtonFromController(a[0] as String, Process.myPid(), Process.myUid(), intent)
                    true
                }
                else -> {
                    // A command: play(pkg), seekTo(pkg, pos), prepareFromMediaId(pkg, id, extras) … goes to the
                    // session's onPlay(pkg, pid, uid), onSeekTo(pkg, pid, uid, pos) …
                    val name = when (method.name) {
                        "skipToQueueItem" -> "onSkipToTrack"
                        "sendCommand" -> "onCommand"
                        "sendCustomAction" -> "onCustomAction"
                        else -> "on" + method.name.replaceFirstChar { it.uppercase() }
                    }
                    // The callback method is found by name alone; the first match is invoked and a
                    // command with no match is dropped. The own pid and uid are inserted after the
                    // package, e.g. seekTo(pkg, pos) becomes onSeekTo(pkg, pid, uid, pos).
                    val target = ISessionCallback::class.java.methods.firstOrNull { it.name == name }
                    target?.invoke(callback, a[0], Process.myPid(), Process.myUid(), *a.drop(1).toTypedArray())
                    // Boolean-returning commands get false, since a proxy cannot return null for a
                    // primitive result; others get null.
                    if (method.returnType == Boolean::class.javaPrimitiveType) false else null
                }
            }
        }

        val session: ISession = proxy { method, args ->
            val a = args ?: emptyArray()
            when (method.name) {
                "getController" -> controller
                "setMetadata" -> { metadata = a[0] as MediaMetadata?; each { it.executeOnMetadataChanged(metadata) } }
                "setPlaybackState" -> { state = a[0] as PlaybackState?; each { it.executeOnPlaybackStateChanged(state) } }
                "setLaunchPendingIntent" -> { launchIntent = a[0] as PendingIntent?; each { it.setSessionActivity(launchIntent) } }
                "destroySession" -> each { it.executeOnSessionDestroyed() }
                "resetQueue" -> { queue = null; null }
                "getBinderForSetQueue" -> ParcelableListBinder(MediaSession.QueueItem::class.java) { queue = it }
                else -> method.invoke(empty, *a)
            }
        }

        init {
            // Makes queryLocalInterface on this binder return the controller proxy, so in-process
            // callers holding the token reach it directly.
            binder.attachInterface(controller, "android.media.session.ISessionController")
            // Registered before any controller for this token is built, so the Controller shadow
            // can find it.
            synchronized(sessions) { sessions[binder] = this }
        }

        fun attach(shadow: ShadowMediaController) {
            synchronized(controllers) { controllers += shadow }
            // Replays the last playback state, metadata and launch intent, so a controller
            // attached late starts current.
            shadow.setPlaybackState(state)
            shadow.setMetadata(metadata)
            shadow.setSessionActivity(launchIntent)
        }

        private fun each(call: (ShadowMediaController) -> Unit): Any? {
            // Copies the list under the lock and calls outside it, so a callback that attaches
            // another controller does not change the list mid-loop; null serves as the proxied
            // call's result.
            synchronized(controllers) { controllers.toList() }.forEach(call)
            return null
        }
    }

    /**
     * Object methods are answered here by identity, so proxies hash, compare and print sensibly;
     * every other call goes to the handler.
     */
    private inline fun <reified T> proxy(crossinline handler: (Method, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java), InvocationHandler { p, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(p)
                "equals" -> args!![0] === p
                "toString" -> T::class.java.simpleName
                else -> handler(method, args)
            }
        }) as T
}
