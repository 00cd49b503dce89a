/*
 * Sets up the process-wide application object, starts a Firebase Remote Config fetch and reports
 * one install status to listeners through RxEventBus. When a connection is available at startup,
 * AppsFlyer conversion callbacks build the InstallStatus: on success it carries an organic flag
 * and ad set, and on failure it carries a disconnected state. With no connection, a disconnected
 * InstallStatus is published 2500 ms later instead. In every case the status arrives
 * asynchronously, so consumers must listen on RxEventBus rather than read it from here.
 */
package com.velridor.netanalyzer

import android.app.Application
import android.content.Context
import android.os.Handler
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.velridor.netanalyzer.model.AppsFlyerEvent
import com.velridor.netanalyzer.model.ConnectionInfo
import com.velridor.netanalyzer.model.InstallStatus
import com.velridor.netanalyzer.model.enums.ConnectionState
import com.velridor.netanalyzer.util.RxEventBus
import com.velridor.netanalyzer.util.isInternetConnectionAvailable

class MainApplication : Application() {
    private lateinit var firebaseConfig: FirebaseRemoteConfig
    private val key = "YOUR_APPSFLYER_DEV_KEY"

    companion object {
        /**
         * Assigned in init, which runs during construction and before onCreate, so the companion
         * getters work anywhere after the Application is created.
         */
        lateinit var instance: MainApplication
            private set

        val applicationContext: Context
            get() = instance.applicationContext
    }

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        firebaseConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // Fetches requested within 120 seconds of the last successful one are served from the
            // cache instead of the network.
            minimumFetchIntervalInSeconds = 120
        }
        firebaseConfig.setConfigSettingsAsync(configSettings)
        // fetchAndActivate below is not awaited, so reads made soon after onCreate may still
        // return these XML defaults.
        firebaseConfig.setDefaultsAsync(R.xml.remote_config_default_map)
        firebaseConfig.fetchAndActivate()

        if (isInternetConnectionAvailable()) {
            val conversionDataListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
                override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
                    if (conversionData != null) {
                        // A missing or null af_status gives false, and so does "Non-organic". A
                        // non-String value would make the cast throw.
                        val isOrganic: Boolean = "Organic" == conversionData["af_status"] as String?
                        val adSet: String = conversionData["af_sub1"] as String?
                            ?: "null"
                        // When af_sub1 is absent, the ad set is the literal text "null" rather
                        // than a null reference.
                        val appsFlyerEvent = AppsFlyerEvent(isOrganic, adSet)
                        val connectionInfo =
                            ConnectionInfo(true, ConnectionState.CONNECTED)
                        val installStatus = InstallStatus(connectionInfo, appsFlyerEvent)
                        // Nothing is published when the conversion map is null, so listeners
                        // receive no status in that case.
                        RxEventBus.publish(installStatus)
                    }
                }

                override fun onConversionDataFail(error: String?) {
                    Log.e(javaClass.simpleName, "error onAttributionFailure : $error")
                    val connectionInfo =
                        ConnectionInfo(false, ConnectionState.DISCONNECTED)
                    // Built from the connection info alone, with no AppsFlyer event attached.
                    val installStatus = InstallStatus(connectionInfo)
                    RxEventBus.publish(installStatus)
                }

                override fun onAppOpenAttribution(conversionData: MutableMap<String, String>?) {
                    if (conversionData != null) {
                        // map is used only for its logging side effect, and the resulting list is
                        // discarded.
                        conversionData.entries.map {
                            Log.d(javaClass.simpleName, "onAppOpen_attribute: ${it.key} = ${it.value}")
                        }
                    }
                }

                override fun onAttributionFailure(error: String?) {
                    Log.e(javaClass.simpleName, "error onAttributionFailure : $error")
                }
            }

            var appsFlyer: AppsFlyerLib = AppsFlyerLib.getInstance()
            appsFlyer.init(key, conversionDataListener, this)
            // getInstance returns the same instance that init configured, and init must run before
            // tracking starts.
            AppsFlyerLib.getInstance().startTracking(this)
        } else {
            // The Handler is bound to the thread running onCreate, so the offline status is
            // published on the main looper after 2500 ms.
            Handler().postDelayed({
                val connectionInfo =
                    ConnectionInfo(false, ConnectionState.DISCONNECTED)
                val installStatus = InstallStatus(connectionInfo)
                RxEventBus.publish(installStatus)
            }, 2500)
        }
    }

}
