/*
 * Sets up app-wide services when the process starts. Before super.onCreate it starts the ad
 * module, applies the stored theme, registers content providers and sets the static request
 * endpoints. After super.onCreate it starts auth on a background coroutine and then runs
 * migration, stats, Cmp, remote config and the notification channel in order. The class also owns
 * a process-wide ViewModelStore, which is cleared when the process lifecycle reports onDestroy.
 */
package cz.obrirel.torvelor

import android.app.Application

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import cz.obrirel.ads.KmmAdvertModule
import cz.obrirel.cmp.Cmp
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.torvelor.fcm.TorvelorMessagingService
import cz.obrirel.torvelor.model.TorvelorMoleculeFactory
import cz.obrirel.torvelor.remoteconfig.TorvelorRemoteConfigUpdateHandler
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.TorvelorAgeRestrictedContentConfigProvider
import cz.obrirel.torvelor.util.TorvelorMigrationUtil
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.viewmodel.TorvelorTimelineManagerViewmodel

import app.startup.initializeAuth
import app.startup.initializeTimelineViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class TorvelorApplication : Application(), DefaultLifecycleObserver, ViewModelStoreOwner {

    companion object {

    }

    override fun onCreate() {
        KmmAdvertModule.init(TorvelorKmmAdvertInitializer)

        val prefs = CnsPrefs.getInstance(this)
        // Reads the theme stored under the key "theme", falling back to CnsUtil's default when
        // nothing has been stored yet.
        val theme = prefs.get("theme", CnsUtil.getDefaultTheme())
        CnsUtil.applyTheme(theme)

        CnsUtil.setAppAgeRestrictedContentConfigProvider(TorvelorAgeRestrictedContentConfigProvider(this))
        CnsUtil.setAppMoleculeFactory(TorvelorMoleculeFactory)

        // Registers this object as a process lifecycle observer, so onStop and onDestroy below
        // receive whole-process events, not activity events.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // These static endpoints are assigned before the auth coroutine is launched, so requests
        // built later by startup code already see them.
        BaseRequest.backend = "https://api-web.news-portal.example/v1"
        BaseAuthRequest.scope = resources.getString(R.string.auth_scope)
        BasePodcastRequest.podcastBackend = "https://api.podcast-portal.example/graphql"

        super<Application>.onCreate()

        // This coroutine scope is not tied to any lifecycle, and the calls after it do not wait
        // for it, so they cannot assume auth has finished.
        CoroutineScope(Dispatchers.IO).launch {
            initializeAuth(this@TorvelorApplication)
        }
        TorvelorMigrationUtil.maybeMigrate(this)
        TorvelorStatUtil.with(this)
        Cmp.with(this)
        TorvelorRemoteConfigUpdateHandler.update(this)
        TorvelorMessagingService.createNotificationChannel(this)
    }

    /**
     * Lives as long as the process, and the only place that clears it is onDestroy.
     */
    private val viewModelStore_ = ViewModelStore()

    override val viewModelStore: ViewModelStore get() = viewModelStore_

    /**
     * Created on first access rather than in onCreate, using the initializer returned by
     * initializeTimelineViewModel(this).
     */
    val timelineManager : TorvelorTimelineManagerViewmodel by lazy(initializeTimelineViewModel(this))

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        viewModelStore_.clear()
    }

    //region ProcessLiveLifecycleOwner

   override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Each time the whole process stops, which means all activities are stopped,
        // MainActivity.activityRestartOnly is reset to false.
        MainActivity.activityRestartOnly = false
    }

    //endregion

}
