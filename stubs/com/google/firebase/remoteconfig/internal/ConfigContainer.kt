// Stand-in for com.google.firebase:firebase-config (not served): an activated config snapshot (used as a type only).
package com.google.firebase.remoteconfig.internal

class ConfigContainer(val configs: Map<String, String>)
