// Stand-in for the AppsFlyer SDK's event names (attribution is an ad service).
package com.appsflyer

object AFInAppEventType {
    const val SUBSCRIBE = "af_subscribe"
}
