/*
 * Reports whether the device has a network connection through a behavior subject observed on the
 * injected scheduler. On Android P and later, the default-network callback reports when a network
 * becomes available or is lost. On older versions, a connectivity broadcast receiver instead
 * inspects the active network each time the broadcast arrives. The choice of source is made once,
 * when the repository is created.
 */
package com.sylenia.android.data.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.os.Build

import androidx.annotation.RequiresApi

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectivityStatusRepository @Inject constructor(private val scheduler: Scheduler,
                                                       private val context: Context) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager

    /**
     * Empty until the first callback or broadcast, so a subscriber receives nothing before the
     * first connectivity event.
     */
    private val networkChangeSubject = BehaviorSubject.create<NetworkStatus>()

    fun getNetworkChanges(): Observable<NetworkStatus> =
        networkChangeSubject.hide().observeOn(scheduler)

    @RequiresApi(Build.VERSION_CODES.P)
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                networkChangeSubject.onNext(NetworkStatus(true))
            }

            override fun onLost(network: Network) {
                networkChangeSubject.onNext(NetworkStatus(false))
            }
    }

    private val networkBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                val activeNetwork: NetworkInfo? = cm.activeNetworkInfo

                // Wi-Fi and any other active network both count as connected; only a null active
                // network reports disconnected.
                if (activeNetwork?.type == ConnectivityManager.TYPE_WIFI) {
                    networkChangeSubject.onNext(NetworkStatus(true))
                } else if (activeNetwork != null) {
                    // connected to other type
                    networkChangeSubject.onNext(NetworkStatus(true))
                } else {
                    networkChangeSubject.onNext(NetworkStatus(false))
                }
            }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            context.registerReceiver(networkBroadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }


    /**
     * Carries only a connected flag, with no network type.
     */
    data class NetworkStatus(val isConnected: Boolean)
}
