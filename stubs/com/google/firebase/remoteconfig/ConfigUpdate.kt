// Stand-in for com.google.firebase:firebase-config (not served): a config update (the keys that changed).
package com.google.firebase.remoteconfig

class ConfigUpdate(val updatedKeys: Set<String>)
