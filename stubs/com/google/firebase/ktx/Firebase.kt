// Stand-in for Firebase's Kotlin entry point (com.google.firebase.ktx.Firebase), which is not
// served here. Its extensions, such as remoteConfig, hang on this object.
package com.google.firebase.ktx

object Firebase
