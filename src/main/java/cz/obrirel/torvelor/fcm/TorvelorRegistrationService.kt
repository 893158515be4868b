package cz.obrirel.torvelor.fcm

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.google.firebase.messaging.FirebaseMessaging

import cz.obrirel.torvelor.util.Prefs

/**
 * Registration service obtaining the firebase FCM token;
 * the token is stored locally and topics are (re)subscribed
 *
 */
class TorvelorRegistrationService : JobIntentService() {

	companion object {

		/**
		 * The news topic is always kept subscribed; resubscribeTopics never unsubscribes from it.
		 */
		private var topics: List<String> = mutableListOf("/topics/torvelor.news")

		val subscribedTopics: List<String>
			get() = topics

		fun enqueueWork(context: Context, work: Intent) {
			// Job id 22 has to stay the same for every enqueue of this service.
			JobIntentService.enqueueWork(context, TorvelorRegistrationService::class.java, 22, work)
		}
	}

	override fun onHandleWork(intent: Intent) {

		val torvelorPrefs = Prefs.getInstance(this)

		try {
			// The lock covers only registering the listener; the completion callback runs later,
			// outside it.
			synchronized("FCMRegService") {
				FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->

					// A failed request (no answer from the FCM servers) has no result: nothing is stored.
					task.takeIf { it.isSuccessful }?.result?.let { token ->
						// store FCM id
						torvelorPrefs.set("fcm_token", token)
						 // The token is stored before this check, so an empty token is still saved
						 // but triggers no subscription.
						 if (!token.isNullOrEmpty()) {
							resubscribeTopics(topics)
						}
					}
				}
			}

		} catch (e: Exception) {
			// On failure the stored token is removed, so no stale token stays saved.
			e.printStackTrace()
			// remove token
			torvelorPrefs.remove("fcm_token")
		}
	}

	/**
	 * Resubscribe topics
	 * @param newTopics topics to subscribe
	 */
	fun resubscribeTopics(newTopics: List<String>) {
		// unsubscribe
		topics.filter { it != "/topics/torvelor.news" }.forEach { topic -> FirebaseMessaging.getInstance().unsubscribeFromTopic(topic) }

		// store
		topics = newTopics

		//subscribe
		topics.forEach { topic -> FirebaseMessaging.getInstance().subscribeToTopic(topic) }
	}
}
