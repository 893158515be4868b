/*
 * Reads boolean feature flags from Firebase Remote Config for consent management, age-restricted
 * content, advert placements and in-app review, and starts the update that registers in-app
 * defaults and fetches remote values. Each flag getter reads the active value at the moment it is
 * called. A getter's result changes only after an update has activated new values. The update
 * reports its outcome through the private listener extension at the end of the file.
 */
package cz.obrirel.torvelor.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

import cz.obrirel.cns.util.IRemoteConfigListener
import cz.obrirel.torvelor.R

class RemoteConfig {

  companion object {

    fun isCmpEnabled() = Firebase.remoteConfig.getBoolean("cmp_android_enabled")

    fun isAgeRestrictedContentEnabled() =
      Firebase.remoteConfig.getBoolean("age_restricted_content_enabled")

    /**
     * Registers the defaults resource, then fetches and activates remote values. The listener gets
     * onInitialized on success or onException on failure.
     */
    fun updateRC(listener: IRemoteConfigListener) {
      val remoteConfig = Firebase.remoteConfig
      remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
      remoteConfig.fetchAndActivate().addOnCompleteListener(listener::onAfterUpdate)
    }

    fun nativeAdvertsEnabled() = Firebase.remoteConfig.getBoolean("native_adverts_enabled")

    fun detailBannerAdvertsEnabled() =
      Firebase.remoteConfig.getBoolean("detail_banner_adverts_enabled")

    fun sklikAdvertsEnabled() = Firebase.remoteConfig.getBoolean("sklik_adverts_enabled")

    fun reviewAllowed(): Boolean = Firebase.remoteConfig.getBoolean("in_app_review_new")

  }
}

/**
 * Reports a finished fetch-and-activate to the listener: its result (whether remote values were
 * activated) on success, else its exception.
 */
private fun IRemoteConfigListener.onAfterUpdate(task: Task<Boolean>) {
  if (task.isSuccessful) {
    onInitialized(task.result == true)
  } else {
    task.exception?.let { onException(it) }
  }
}
