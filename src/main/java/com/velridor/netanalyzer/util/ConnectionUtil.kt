package com.velridor.netanalyzer.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.velridor.netanalyzer.MainApplication

/**
 * Checks if device cellular connection is enabled.
 *
 * @return Returns cellular connection state.
 */
fun isCellularConnectionAvailable(): Boolean {
    val connectivityManager = MainApplication.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetwork
    return network != null && connectivityManager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
}

/**
 * Checks if device wifi connection is enabled.
 *
 * @return Returns wifi connection state.
 */
fun isWifiConnected(): Boolean {
    return try {
        val cm = MainApplication.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: throw NullPointerException()
    } catch (e: Exception) {
        false
    }
}

/**
 * Checks if isCellularConnectionAvailable or isWifiConnected returns true.
 *
 * @return Returns result of the operation as the logical sum of isCellularConnectionAvailable() and isWifiConnected().
 * */
fun isInternetConnectionAvailable(): Boolean = isCellularConnectionAvailable() || isWifiConnected()
