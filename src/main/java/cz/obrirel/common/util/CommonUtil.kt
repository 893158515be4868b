/*
 * Collects stateless Android helpers for tinting drawables, animating and tuning ViewPager2,
 * collapsing views, setting up WebViews, converting between dp and px, classifying the network,
 * checking notifications, formatting durations, adding URL schemes and deciding whether a user is
 * fully authorized. The object keeps no state of its own. A few helpers read shared values held
 * elsewhere: BaseRequest.backend, BaseAuthRequest.scope and SznUserProvider. isFullyAuth also
 * writes its result to CnsPrefs, so a later call can return early. The network and notification
 * helpers read system services each time they are called and cache nothing.
 */
package cz.obrirel.common.util

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.Layout
import android.text.StaticLayout
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.exception.SznOAuthException
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import kotlin.math.roundToInt
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient

/**
 * Class with utils methods
 *
 */
object CommonUtil {


	/* public methods ****************************************************************************/

	/**
	 * Get Drawable tinted by given color resource
	 *
	 * @param copy whether the drawable is mutated before tinting
	 */
	fun getTintedDrawable(context: Context, @DrawableRes iconRes: Int, @ColorRes colorRes: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP, copy: Boolean = true): Drawable? {
		// Resolves the color resource to a color int first, then hands off, so both resource-based
		// overloads share a single tinting path.
		return getTintedDrawableByColor(context, iconRes, ContextCompat.getColor(context, colorRes), mode, copy)
	}

	/**
	 * Get Drawable tinted by given color value
	 *
	 * @param copy whether the drawable is mutated before tinting
	 */
	fun getTintedDrawableByColor(context: Context, @DrawableRes iconRes: Int, @ColorInt colorValue: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP, copy: Boolean = true): Drawable? {
		// A null drawable goes through the safe calls untouched, so the method returns null
		// instead of throwing.
		var drawable = ContextCompat.getDrawable(context, iconRes)
		// Drawables loaded from the same resource share constant state, so mutating before the
		// filter is set keeps the tint from showing up on other users of that resource.
		if (copy) drawable = drawable?.mutate()
		drawable?.colorFilter = PorterDuffColorFilter(colorValue, mode)
		return drawable
	}

	/**
	 * Get Drawable tinted by given color resource
	 *
	 * @param copy whether the drawable is mutated before tinting
	 */
	fun getTintedDrawable(context: Context, drawable: Drawable, @ColorRes colorRes: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP, copy: Boolean = true): Drawable {
		// Same hand-off as the resource overload above, but for a drawable the caller already
		// holds.
		return getTintedDrawableByColor(drawable, ContextCompat.getColor(context, colorRes), mode, copy)
	}

	/**
	 * Get Drawable tinted by given color value
	 *
	 * @param copy whether the drawable is mutated before tinting
	 */
	fun getTintedDrawableByColor(drawable: Drawable, @ColorInt colorValue: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP, copy: Boolean = true): Drawable {
		var tinted = drawable
		if (copy) tinted = drawable.mutate()
		drawable.colorFilter = PorterDuffColorFilter(colorValue, mode)
		return tinted
	}



	/**
	 * Sets currentItem on ViewPager2 with animation
	 * @param duration Desired duration of the transition animation, in milliseconds
	 */
	fun ViewPager2.setCurrentItem(item: Int, duration: Long, interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(), pagePxWidth: Int = width) {
		// Total distance is the page width times the page difference, for example 1080 px moving
		// from page 1 to page 3 gives 2160 px, and moving backwards gives a negative value.
		val pxToDrag: Int = pagePxWidth * (item - currentItem)
		var currentPxToDrag = 0

		val animator = ValueAnimator.ofInt(0, pxToDrag)

		// fakeDragBy takes a relative offset, so each frame passes only the change since the last
		// frame. For example, values 0, 500 and 2160 become drags of -500 and -1660. The sign is
		// flipped because content dragged toward negative x advances to later pages.
		animator.addUpdateListener { valueAnimator ->
			val currentValue = valueAnimator.animatedValue as Int
			val currentPxToDragX = (currentValue - currentPxToDrag).toFloat()
			fakeDragBy(-currentPxToDragX)
			currentPxToDrag = currentValue
		}

		// The fake drag has to begin before the first fakeDragBy and end afterwards so the pager
		// settles on a page. The start callback runs before any update frame.
		animator.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animation: Animator) {
				beginFakeDrag()
			}

			override fun onAnimationEnd(animation: Animator) {
				endFakeDrag()
			}

			override fun onAnimationCancel(animation: Animator) {
			}

			override fun onAnimationRepeat(animation: Animator) {
			}
		})

		animator.interpolator = interpolator
		// Duration is in milliseconds, and the interpolator shapes how the drag distance is spread
		// over that time.
		animator.duration = duration
		animator.start()
	}

	/**
	 * Shows or hides the view while also changing its layout size and margins, so a hidden view
	 * takes neither space nor margin in its parent.
	 */
	fun View.setVisibilityWithoutReservedSpace(isVisible: Boolean, @DimenRes marginStart: Int? = null, @DimenRes marginTop: Int? = null, @DimenRes marginEnd: Int? = null, @DimenRes marginBottom: Int? = null) {
		// Returns early when the view is already in the requested state: visible with no params or
		// a non-zero height, or gone with zero-height params.
		if ((isVisible && visibility == View.VISIBLE && (layoutParams == null || layoutParams?.height != 0))
			|| (!isVisible && visibility == View.GONE && layoutParams != null && layoutParams?.height == 0)) return

		// Showing resets the size to match_parent by wrap_content and applies the given margin
		// dimensions. A null resource gives a 0 px margin.
		val params = if (isVisible) {
			visibility = View.VISIBLE
			layoutParams.apply {
				width = ViewGroup.LayoutParams.MATCH_PARENT
				height = ViewGroup.LayoutParams.WRAP_CONTENT
				(this as? ViewGroup.MarginLayoutParams)?.let { params ->
					val start = if (marginStart != null) resources.getDimensionPixelSize(marginStart) else 0
					val top = if (marginTop != null) resources.getDimensionPixelSize(marginTop) else 0
					val end = if (marginEnd != null) resources.getDimensionPixelSize(marginEnd) else 0
					val bottom = if (marginBottom != null) resources.getDimensionPixelSize(marginBottom) else 0
					// Start and end are written as relative margins as well as through setMargins,
					// which writes left and right.
					params.marginStart = start
					params.marginEnd = end
					params.setMargins(start, top, end, bottom)
				}
			}
		} else {
			// Hiding zeroes width, height and any margins, which is the state the early-return
			// check above looks for.
			visibility = View.GONE
			layoutParams.apply {
				height = 0
				width = 0
				(this as? ViewGroup.MarginLayoutParams)?.let { params ->
					params.setMargins(0, 0, 0, 0)
				}
			}
		}
		// Assigning layoutParams again makes the view request a new layout with the changed
		// values.
		layoutParams = params
	}

	fun WebView.applyStandardWebViewSettings() {
		val webSettings = this.settings
		webSettings.javaScriptEnabled = true
		webSettings.allowFileAccess = true
		webSettings.allowUniversalAccessFromFileURLs = false
		webSettings.allowFileAccessFromFileURLs = false
		webSettings.loadWithOverviewMode = true
		webSettings.builtInZoomControls = false
		webSettings.databaseEnabled = true
		webSettings.setGeolocationEnabled(true)
		webSettings.javaScriptCanOpenWindowsAutomatically = true
		webSettings.domStorageEnabled = true
		webSettings.defaultTextEncodingName = "utf-8"
		// With LOAD_NO_CACHE every page load is fetched from the network instead of the cache.
		webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
	}

	/**
	 * Throws IllegalArgumentException when called from any thread other than the one
	 * isOnMainThread accepts.
	 */
	fun assertMainThread() {
		if (!isOnMainThread()) {
			throw IllegalArgumentException("You must call this method on the main thread")
		}
	}

	/**
	 * Convert pixels to dp
	 */
	fun dpFromPx(context: Context, px: Float): Float {
		// densityDpi divided by the 160 dpi baseline gives the scale factor. For example, at 480
		// dpi the scale is 3, so 30 px becomes 10 dp.
		return px / (context.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
	}

	/**
	 * A null context yields null. Otherwise the launcher icon is drawn into a bitmap at its
	 * intrinsic size.
	 */
	fun getAppIconBitmap(context: Context?): Bitmap? {
		return context?.packageManager
				?.getApplicationIcon(context.packageName)
				?.toBitmap()
	}

	/**
	 * Get expected Text's height based on its current width, including vertical padding.
	 */
	fun TextView.getExpectedHeight(): Int {
		// Lays out the full text with the view's paint, current width and line spacing, with font
		// padding included, then adds the view's vertical padding.
		return StaticLayout.Builder
				.obtain(text, 0, length(), paint, width).setAlignment(Layout.Alignment.ALIGN_NORMAL)
				.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
				.setIncludePad(true)
				.build().height + paddingTop + paddingBottom
	}

	/**
	 * Returns 0 when there is no connected network or the mobile subtype is not listed. Wi-Fi
	 * returns NET_WIFI, which compares above every mobile value.
	 */
	fun getNetworkClass(ctx: Context): Int {
		val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		val info = cm.activeNetworkInfo

		if (info == null || !info.isConnected) {
			return 0 // not connected
		} else if (info.type == ConnectivityManager.TYPE_WIFI) {
			return NET_WIFI
		}
		if (info.type == ConnectivityManager.TYPE_MOBILE) {
			when (info.subtype) {
				TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN -> return NET_2G
				TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_TD_SCDMA, TelephonyManager.NETWORK_TYPE_EHRPD -> return NET_3G
				// 19 is LTE carrier aggregation, which has no public constant
				TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN, 19 -> return NET_4G
				TelephonyManager.NETWORK_TYPE_NR -> return NET_5G
			}
		}
		return 0
	}

	fun getResourceUri(context: Context, @DrawableRes resId: Int): Uri {
		val resources = context.resources
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
				"://" + context.packageName
				+ '/'.toString() + resources.getResourceTypeName(resId)
				+ '/'.toString() + resources.getResourceEntryName(resId))
	}


	/**
	 * Convert dp to pixels
	 */
	fun pxFromDp(context: Context, dp: Float): Float {
		// Inverse of dpFromPx, for example 10 dp at 480 dpi gives 30 px.
		return context.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat() * dp
	}

	/**
	 * runBlocking holds the calling thread until getDefaultAccount returns, so a call on the main
	 * thread stalls the UI for that time.
	 */
	fun getUserBlocking(ctx: Context): SznUser? = runBlocking {
		SznUserProvider.getInstance(ctx.applicationContext as Application).getDefaultAccount()
	}

	fun OkHttpClient.Builder.ignoreAllSSLErrors(): OkHttpClient.Builder {
		val naiveTrustManager = object : X509TrustManager {
			override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
			override fun checkClientTrusted(certs: Array<X509Certificate>, authType: String) = Unit
			override fun checkServerTrusted(certs: Array<X509Certificate>, authType: String) = Unit
		}

		// Create an SSLContext that uses our TrustManager
		val sslContext = SSLContext.getInstance("TLSv1.2")
		sslContext.init(null, arrayOf<TrustManager>(naiveTrustManager), SecureRandom())
		val insecureSocketFactory = sslContext.socketFactory!!
		this.sslSocketFactory(insecureSocketFactory, naiveTrustManager)
		this.hostnameVerifier(HostnameVerifier { _, _ -> true })
		return this
	}

	/**
	 * The network must be both available and connected. Any exception thrown during the lookup
	 * results in false.
	 */
	fun isNetworkAvailable(context: Context): Boolean {
		return try {
			var isNetworkAvailable = false
			val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			val networkInfo = connectivityManager.activeNetworkInfo
			if (networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected) {
				isNetworkAvailable = true
			}
			isNetworkAvailable
		} catch (e: Exception) {
			e.toString()
			false
		}
	}

	/**
	 * Walks the active notifications reported by the system and matches on id. If the manager is
	 * unavailable, the result is false.
	 */
	fun isNotificationActive(context: Context, notificationId: Int): Boolean {
		(context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.activeNotifications?.forEach { n ->
			if (n.id == notificationId) {
				return true
			}
		}
		return false
	}

	/**
	 * The channel id comes from a string resource. The result is false only when there is no
	 * manager or the channel's importance is NONE. A channel that does not exist gives a null
	 * importance, which counts as enabled.
	 */
	fun isNotificationChannelEnabled(context: Context, @StringRes channelId: Int): Boolean {
		return (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager) != null &&
				(context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.getNotificationChannel(
						context.getString(channelId)
				)?.importance != NotificationManager.IMPORTANCE_NONE
	}

	fun isOnMainThread(): Boolean {
		return Looper.myLooper() == Looper.getMainLooper()
	}

	/**
	 * The POST_NOTIFICATIONS runtime permission exists only from API 33. Below that it is treated
	 * as granted, and the app-level notification switch must also be on.
	 */
	fun isPermissionAndNotificationsEnabled(context: Context): Boolean {
		val permisionEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
		} else {
			true
		}
		val isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
		return permisionEnabled && isEnabled
	}


	/**
	 * A null context is rejected. An Activity must be neither destroyed nor finishing, while any
	 * other kind of context passes.
	 */
	@Suppress("DEPRECATION")
	val Context?.isValidContextForGlide: Boolean
		get() = this != null && (this !is Activity || !isDestroyed && !isFinishing)

	/**
	 * Rounds to the nearest second, then pads minutes and seconds to two digits but leaves hours
	 * unpadded. For example, 3725000 ms gives 1:02:05, 65000 gives 01:05, and 5000 gives 00:05.
	 */
	fun Long.formatMediaLengthToString(): String {
		val seconds = (this / 1000.0).roundToInt()
		val h = (seconds / 60) / 60
		val m = (seconds / 60) % 60
		val mm = if (m < 10) "0$m" else m
		val s = seconds % 60
		val ss = if (s < 10) "0$s" else s
		return if (h > 0) {
			"$h:$mm:$ss"
		} else if (m > 0) {
			"$mm:$ss"
		} else {
			"00:$ss"
		}
	}

	/**
	 * True only when the active network is connected and is Wi-Fi. A null context or missing
	 * service gives false.
	 */
	fun isWifi(context: Context?): Boolean {
		(context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.let {
			if (it.isConnected) {
				return when (it.type) {
					ConnectivityManager.TYPE_WIFI -> true
					else -> false
				}
			}
		}
		return false
	}

	fun <T> logMeasuredTimeMillis(block: () -> T): T {
		val start = System.currentTimeMillis()
		val ret = block.invoke()
		val end = System.currentTimeMillis()
		return ret;
	}

	/**
	 * Reduces drag sensitivity of an internal recycler view
	 */
	fun ViewPager2.reduceDragSensitivity() {
		val recyclerViewField = ViewPager2::class.java.getDeclaredField("o")
		recyclerViewField.isAccessible = true
		val recyclerView = recyclerViewField.get(this) as RecyclerView

		val touchSlopField = RecyclerView::class.java.getDeclaredField("d0")
		touchSlopField.isAccessible = true
		val touchSlop = touchSlopField.get(recyclerView) as Int
		touchSlopField[recyclerView] = touchSlop * 3
	}

	fun String.schemed(): String {
		var newUrl: String = this
		if (newUrl.startsWith("http:")
				|| newUrl.startsWith("https:")
				|| newUrl.startsWith("file:")
		) {
			// Already has protocol
			return newUrl
		}
		val prefix: String = if (newUrl.startsWith("//")) {
			""
		} else {
			"//"
		}
		// When BaseRequest.backend contains one of the two listed hosts, plain http is used. Any
		// other backend, or none, gets https.
		newUrl = if (BaseRequest.backend != null && BaseRequest.backend!!.contains("dev.dszn.cz")) {
			String.format("http:%s%s", prefix, newUrl)
		} else if (BaseRequest.backend != null && BaseRequest.backend!!.contains("test.dszn.cz")) {
			String.format("http:%s%s", prefix, newUrl)
		} else {
			String.format("https:%s%s", prefix, newUrl)
		}
		return newUrl
	}

	/**
	 * Both arguments are evaluated before the call, so this cannot skip computing the unused
	 * branch.
	 */
	fun <T> Boolean.solve(ok: T, ko: T) = if (this) ok else ko

	/**
	 * Returns true or false when the answer is known, and null when it could not be decided
	 * because of an unexpected error or an OAuth failure while offline.
	 */
	suspend fun SznUserProfile.isFullyAuth(context: Context): Boolean? {
		val userManager = SznUserProvider.getInstance(context.applicationContext as Application).manager

		try {
			if (!userManager.isAccountAuthorized(user)) {
				return false
			}
		} catch (ignored: Exception) {
			ignored.printStackTrace()
			return null
		}

		// Once the profile's stored flag reads 1, the method returns true without requesting a
		// token.
		fillFromPrefs(context)
		if (fullSSOScopes == 1) {
			return true
		}
		var token: String? = null
		try {
			// The override user is used only when the pair's first value is true and its second is
			// not null. Otherwise the profile's own user is used.
			val override = SznUserProvider.APP_USER_OVERRIDE
			val user = if (override.first && override.second != null) {
				override.second!!
			} else {
				this.user
			}
			val scope = BaseAuthRequest.scope
			// With no scope set, no token is requested, so the token stays null and the stored
			// result becomes 0.
			if (scope != null) {
				token = userManager.obtainAccessToken(user, scope)
			}
		} catch (e: SznOAuthException) {
			// An OAuth failure while the network is up counts as not fully authorized. The same
			// failure while offline is treated as undecided.
			if (isNetworkAvailable(context)) {
				return false
			}
			e.printStackTrace()
			return null
		} catch (ignore: Exception) {
			ignore.printStackTrace()
			return null
		}

		try {
			// Persists 1 or 0 under user_full_sso_scopes, so a later call that reads 1 back
			// returns early.
			fullSSOScopes = if (token != null) 1 else 0
			CnsPrefs.getInstance(context).put("user_full_sso_scopes", fullSSOScopes)
			return fullSSOScopes == 1
		} catch (e: SznOAuthException) {
			if (isNetworkAvailable(context)) {
				return false
			}
			e.printStackTrace()
			return null
		} catch (ignore: Exception) {
			ignore.printStackTrace()
			return null
		}
	}

	/**
	 * Wraps the user in a profile so both receivers share one check.
	 */
	suspend fun SznUser.isFullyAuth(context: Context): Boolean? = SznUserProfile(this).isFullyAuth(context)

	/**
	 * Network constants
	 *
	 */
	const val NET_WIFI = Int.MAX_VALUE
	/**
	 * Mobile values equal the network generation, so a larger value means a newer network, and
	 * NET_WIFI as Int.MAX_VALUE ranks above them all.
	 */
	const val NET_2G = 2
	const val NET_3G = 3
	const val NET_4G = 4
	const val NET_5G = 5
}
