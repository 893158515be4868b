// Stand-in for com.google.firebase:firebase-config (not served): removes a registered ConfigUpdateListener.
package com.google.firebase.remoteconfig

fun interface ConfigUpdateListenerRegistration {
    fun remove()
}
