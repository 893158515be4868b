/*
 * Feeds a data push straight into TorvelorMessagingService.onMessageReceived and reads back the
 * single notification it posted. It checks the notification's title and text extras. MainActivity
 * is then built from the notification's content intent, and the test checks that the first
 * DetailActivity it starts carries the pushed doc_uid.
 */
package cz.obrirel.torvelor.fcm

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A news push shows a notification with its title and text; tapping it opens the main screen,
 * which opens the pushed article.
 */
@RunWith(RobolectricTestRunner::class)
class TorvelorMessagingServiceTest {

    @Test
    fun aPushShowsANotificationThatOpensTheArticle() {
        val app = ApplicationProvider.getApplicationContext<TorvelorApplication>()
        val push = Bundle().apply {
            putString("title", "Summit skončil dohodou")
            putString("message", "Lídři se shodli na cenách energií.")
            putString("message_tag", "news-1")
            putString("doc_uid", "4242")
        }
        // setupService creates the service, and RemoteMessage wraps the bundle as the message's
        // data.
        Robolectric.setupService(TorvelorMessagingService::class.java).onMessageReceived(RemoteMessage(push))

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Summit skončil dohodou", notification.extras.getCharSequence("android.title").toString())
        assertEquals("Lídři se shodli na cenách energií.", notification.extras.getCharSequence("android.text").toString())

        // Onboarding is cleared before MainActivity is built, so the activity created is the main
        // screen.
        Prefs.getInstance(app).put(Prefs.ONBOARDING, false)
        // savedIntent is the intent the PendingIntent wraps. Only create() is run because the
        // activity handles the intent while it is created.
        val tap = shadowOf(notification.contentIntent).savedIntent
        // the main screen handles the tapped notification as it is created
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).create().get()
        // Other started intents are skipped; first throws if no DetailActivity was started.
        val opened = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == DetailActivity::class.java.name }
        assertEquals("4242", opened.getStringExtra(DetailActivity.DOCUMENT_ID))
    }
}
