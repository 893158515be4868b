/*
 * Collects helpers used across the app: registering app-supplied factories in shared fields,
 * parsing date strings, opening links, theme handling, view text and click helpers, Glide cache
 * options and screen sizes. Links go from clickLink, or from spans made clickable by
 * setTextWithLinks, to an ILinkClickHandler activity or to showWebPage. showWebPage picks a Custom
 * Tabs capable browser through getCustomTabsPackages and colours the tab by isDarkModeOn. Theme
 * work is split between applyTheme, which sets AppCompat's process-wide night mode, and
 * isDarkModeOn, which reads the configuration or, below API 29, the "theme" preference with
 * getDefaultTheme as fallback. The Glide helpers read flags already set on the same builder, so
 * call order on a builder matters.
 */
package cz.obrirel.cns.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Insets
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatDelegate
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.cns.R
import cz.obrirel.cns.layout.organism.factory.IStaticContentFactory
import cz.obrirel.cns.layout.organism.factory.StaticContentFactory
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.molecule.IMoleculeFactory
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Timeline
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.tts.IReadableByTTS
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.getActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import compat.ResolveFlags

import org.json.JSONObject


@Keep
object CnsUtil {
    const val BRACKET_LEFT = "("
    const val BRACKET_RIGHT = ")"
    const val POINT_SEPARATOR = " \u2022\u00a0"
    const val SPACE_SEPARATOR = " "
    const val COMMA_SEPARATOR = ", "
    const val DASH_SEPARATOR = " - "
    const val LINE_SEPARATOR = "\n"
    /**
     * Theme names that getDefaultTheme returns, applyTheme accepts and isDarkModeOn compares
     * against the stored preference.
     */
    const val LIGHT_MODE = "light"
    const val DARK_MODE = "dark"
    const val AUTO_MODE = "auto"

    /**
     * These three setters store the app's implementation in a field shared by every later caller,
     * and a second call replaces the first.
     */
    @Keep
    fun setAppMoleculeFactory(factory: IMoleculeFactory) {
        IMoleculeFactory.moleculeFactory = factory
    }

    @Keep
    fun setAppStaticContentFactory(factory: IStaticContentFactory) {
        StaticContentFactory.staticContentFactory = factory
    }

    @Keep
    fun setAppAgeRestrictedContentConfigProvider(provider: IAgeRestricted.AgeRestrictedConfigProvider) {
        IAgeRestricted.setAgeRestrictedConfigProvider(provider)
    }

    /**
     * Returns Long.MIN_VALUE for null, empty or the literal text "null". Other input is parsed in
     * the device's time zone with a US locale. Text not matching the pattern makes parse throw
     * ParseException, which is not caught here.
     */
    @Keep
    fun isoTime2epoch(input: String?): Long {
        var epoch = Long.MIN_VALUE
        if (input == null || input.notNullValue().isEmpty()) {
            return epoch
        }
        val calendar = Calendar.getInstance()
        val date = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.US
        ).parse(input)
        if (date != null) {
            calendar.time = date
            epoch = calendar.timeInMillis
        }
        return epoch
    }

    /**
     * matches() must cover the whole trimmed text, so it must start with "<", an optional "/",
     * then "!" or a lowercase letter, and end with ">". "<p>hi</p>" is true, while "hi <b>x</b>"
     * and "<P>" are false.
     */
    fun String?.containsHTML(): Boolean {
        if (this != null) {
            val ps =
                Pattern.compile("<\\/?[!a-z][\\s\\S]*>") // <> and </> (not every HTML tag)
            val ms = ps.matcher(this.trim())
            return ms.matches()
        }
        return false
    }

    /**
     * A null url does nothing. An activity implementing ILinkClickHandler handles the link itself,
     * with null as the third argument; otherwise the page opens in a Custom Tab or browser.
     */
    @Keep
    fun clickLink(act: Activity?, url: String?) {
        if (url != null) {
            if (act is ILinkClickHandler) {
                act.onLinkClick(act, url, null)
            } else {
                showWebPage(act, url)
            }
        }
    }

    /**
     * With a null context nothing is launched and no error is raised. Any exception while building
     * or launching the tab falls back to a plain ACTION_VIEW intent; if that also throws, the
     * first exception's stack trace is printed.
     */
    @Keep
    fun showWebPage(context: Context?, url: String?, customTabsSession: CustomTabsSession? = null) {
        if (url != null) {
            try {
                val builder = CustomTabsIntent.Builder(customTabsSession)
                if (context != null) {
                    val chromePackages = getCustomTabsPackages(context, url)
                    // The first Custom Tabs capable package found is forced as the target, so the
                    // tab does not open in a non-supporting default browser; with none found, the
                    // system chooses.
                    val chromePkg: ResolveInfo? = chromePackages.firstOrNull()
                    val isDarkMode = isDarkModeOn(context)
                    val colorScheme = if (isDarkMode) CustomTabsIntent.COLOR_SCHEME_DARK else CustomTabsIntent.COLOR_SCHEME_LIGHT
                    val currentColorSchemeParams = CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(ContextCompat.getColor(context, R.color.custom_tab_toolbar))
                        .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.custom_tab_toolbar_secondary))
                        .setNavigationBarColor(ContextCompat.getColor(context, R.color.custom_tab_navigation))
                        .setNavigationBarDividerColor(ContextCompat.getColor(context, R.color.custom_tab_navigation_divider))
                        .build()

                    // White close icon for dark toolbars, the regular one for light.
                    if (colorScheme == CustomTabsIntent.COLOR_SCHEME_DARK) {
                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.resources, R.drawable.custom_tabs_close_white))
                    } else { // LIGHT
                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.resources, R.drawable.custom_tabs_close))
                    }

                    builder
                        .setStartAnimations(context, R.anim.slide_bottom_up, R.anim.slide_not)
                        .setExitAnimations(context, R.anim.slide_not, R.anim.slide_bottom_out)
                        .setShareState(CustomTabsIntent.SHARE_STATE_ON)
                        .setColorScheme(colorScheme)
                        .setColorSchemeParams(colorScheme, currentColorSchemeParams)
                        .setDefaultColorSchemeParams(currentColorSchemeParams)

                    val customTabsIntent = builder.build()
                    chromePkg?.let { customTabsIntent.intent.setPackage(it.activityInfo.packageName) }
                    customTabsIntent.launchUrl(context, Uri.parse(with(CommonUtil) { url.schemed() }))
                }
            } catch (e: Exception) {
                try {
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    browserIntent.data = Uri.parse(with(CommonUtil) { url.schemed() })
                    context?.startActivity(browserIntent)
                } catch (ignored: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @Keep
    fun getCustomTabsPackages(context: Context?, url: String): List<ResolveInfo> {
        val pm = context?.packageManager ?: return emptyList()
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // From API 33 the flags-object overload of queryIntentActivities is used, with
        // ResolveFlags.get().
        val resolvedActivityList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pm.queryIntentActivities(activityIntent, ResolveFlags.get())
        } else {
            pm.queryIntentActivities(activityIntent, 0)
        }
        val packagesSupportingCustomTabs: MutableList<ResolveInfo> = ArrayList()
        for (info in resolvedActivityList) { // if we have service, then custom tabs are supported
            val serviceIntent = Intent()
            serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info)
            }
        }
        return packagesSupportingCustomTabs
    }

    @Keep
    fun getTimestamp(d: String?): Long {
        return if (d.isNullOrEmpty()) {
            0
        } else {
            val calendar = Calendar.getInstance()
            val date = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            ).parse(d)
            calendar.time = date ?: Date()
            calendar.timeInMillis
        }
    }

    /**
     * Fades to transparent over 200 ms, then reverses back over another 200 ms. The text is
     * swapped in onAnimationRepeat, so it changes while the view is fully transparent. Equal text
     * skips the animation entirely.
     */
    fun TextView.setTextWithAnimation(newText: String?) {
        if (this.text == newText) return // do not flicker when text is the same

        val animation = AlphaAnimation(1.0F, 0.0F)
        animation.duration = 200
        animation.repeatCount = 1
        animation.repeatMode = Animation.REVERSE

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) { this@setTextWithAnimation.text = newText }
            override fun onAnimationEnd(animation: Animation?) {}
        })
        this.startAnimation(animation)
    }

    /**
     * Java-facing wrapper for the extension below; the other functions named with "Of" forward to
     * their Kotlin extensions in the same way.
     */
    @JvmName("setTextWithLinksOf")
    fun setTextWithLinks(view: TextView, textWithPossibleLinks: CharSequence?) = view.setTextWithLinks(textWithPossibleLinks)

    /**
     * A null argument leaves the current text untouched. Each URLSpan is swapped for a
     * ClickableSpan over the same range with the same flags, so link clicks go through clickLink.
     * The activity is looked up when the text is set, not when clicked.
     */
    fun TextView.setTextWithLinks(textWithPossibleLinks: CharSequence?) {
        if (textWithPossibleLinks == null) return

        val builder = SpannableStringBuilder(textWithPossibleLinks)
        val urls = builder.getSpans(0, textWithPossibleLinks.length, URLSpan::class.java)
        for (span in urls) {
            // replace each URL span with one that routes the click through clickLink
            val activity = getActivity()
            val clickable = object : ClickableSpan() {
                override fun onClick(view: View) {
                    clickLink(activity, span.url)
                }
            }
            val start = builder.getSpanStart(span)
            val end = builder.getSpanEnd(span)
            val flags = builder.getSpanFlags(span)
            builder.setSpan(clickable, start, end, flags)
            builder.removeSpan(span)
        }
        setText(builder, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpans.
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Each listener has its own lastClickTime starting at 0, so the first click runs. Clicks
     * within debounceTime of the last accepted click are dropped and do not restart the window.
     * With 500 ms and a click accepted at t=1000, a click at 1400 is ignored and one at 1600 runs.
     */
    fun View.clickWithDisable(debounceTime: Long = 500L, action: () -> Unit) {
        setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0

            override fun onClick(v: View) {
                if (System.currentTimeMillis() - lastClickTime < debounceTime) return
                else action()

                // Recorded after action() returns, so a slow action pushes the window forward by
                // its own duration.
                lastClickTime = System.currentTimeMillis()
            }
        })
    }

    // skips both memory and disk cache
    fun <T> RequestBuilder<T>.cachingListener(listener: RequestListener<T>): RequestBuilder<T> {
        // Despite the name, this turns off both caches and sets the listener; Glide's listener()
        // replaces any listener set earlier on the builder.
        val options = RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        return apply(options).listener(listener)
    }

    @JvmName("cachingListenerOf")
    fun <T> cachingListener(builder: RequestBuilder<T>, listener: RequestListener<T>): RequestBuilder<T> =
        builder.cachingListener(listener)

    @JvmName("decideDiskCacheStrategyOf")
    fun <T> decideDiskCacheStrategy(builder: RequestBuilder<T>, url: String?): RequestBuilder<T> =
        builder.decideDiskCacheStrategy(url)

    // local files and requests skipping memory cache are not cached on disk
    fun <T> RequestBuilder<T>.decideDiskCacheStrategy(url: String?): RequestBuilder<T> {
        val isLocalFile = url?.startsWith("file:") ?: false
        return apply(RequestOptions().let {
            it.diskCacheStrategy(
                if (!isLocalFile && !isSkipMemoryCacheSet) DiskCacheStrategy.AUTOMATIC else DiskCacheStrategy.NONE
            )
        })
    }

    @Keep
    fun getServiceBaseUrl(context: Context): String {
        return try {
            val ai: ApplicationInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = ai.metaData
            bundle.getString("SERVICE_BASE_URL", "")
        } catch (e: Exception) {
            ""
        }
    }

    @Keep
    fun getTimelineFromJson(json: JSONObject): Timeline {
        val itemsArray = json.optJSONArray("_items")
        val tm: Timeline
        if (itemsArray != null) { // doc has cached items array to fetch
            tm = Timeline(itemsArray.getJSONObject(0)).apply { fromCache = true }
        } else { // doc body itself has the fields
            tm = Timeline(json).apply { fromCache = true }
        }
        return tm
    }

    /**
     * Only the exact lowercase text "null" becomes empty; "NULL" or " null" pass through
     * unchanged.
     */
    fun String.notNullValue(): String {
        return if ("null" == this) "" else this
    }

    @JvmName("notNullValueOf")
    fun notNullValue(value: String): String = value.notNullValue()

    /**
     * Null for an empty value or the text "null".
     */
    fun String.orNullIfEmpty(): String? = notNullValue().takeIf { it.isNotEmpty() }

    fun readString(value: String?): String? = value.getRealValue()

    /**
     * The text without the "null" marker, its runs of spaces made one and its ends trimmed.
     */
    fun normalizeText(text: String?): String = text.orEmpty().notNullValue().replace(Regex("[ \\t]+"), " ").trim()

    /**
     * Like orNullIfEmpty but accepts a null receiver; null, "" and "null" all give null.
     */
    fun String?.getRealValue(): String? {
        return this?.notNullValue()?.takeIf { it.isNotEmpty() }
    }

    @Keep
    fun isDarkModeOn(context: Context): Boolean {
        val preferences = CnsPrefs.getInstance(context)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> true
                else -> false
            }
        } else {
             preferences.get("theme", getDefaultTheme()) == DARK_MODE
        }
    }

    @Keep
    fun getDefaultTheme(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AUTO_MODE
        } else {
            LIGHT_MODE
        }
    }

    @Keep
    fun applyTheme(theme: String) {
        when (theme) {
            LIGHT_MODE -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }

            DARK_MODE -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            AUTO_MODE -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }
    }

    @Keep
    fun getAuthThemeMode(context: Context): SznAccountActivity.ThemeMode {
        return if (isDarkModeOn(context)) SznAccountActivity.ThemeMode.Dark else SznAccountActivity.ThemeMode.Light
    }

    val Context.currentScreenSize: Size
        get() {
            // On API 30+ returns the window bounds minus, per side, the larger of the navigation
            // bar and display cutout insets. For example, a 1080x2400 window with a 48 px bottom
            // bar and a 80 px top cutout gives 1080x2272. Older versions return the default
            // display's metrics.
            val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = wm.currentWindowMetrics
                var insets = metrics.windowInsets.getInsets(WindowInsets.Type.navigationBars())
                val cutout = metrics.windowInsets.displayCutout
                if (cutout != null) { // take the larger of navigation bar and display cutout insets
                    insets = Insets.max(
                        insets,
                        Insets.of(
                            cutout.safeInsetLeft,
                            cutout.safeInsetTop,
                            cutout.safeInsetRight,
                            cutout.safeInsetBottom
                        )
                    )
                }
                val insetsWidth = insets.right + insets.left
                val insetsHeight = insets.top + insets.bottom
                Size(
                    metrics.bounds.width() - insetsWidth,
                    metrics.bounds.height() - insetsHeight
                )
            } else {
              return DisplayMetrics().run {
                    @Suppress("DEPRECATION") wm.defaultDisplay.getMetrics(this)
                    Size(widthPixels, heightPixels)
                }

            }
        }

    val Context.maximumScreenSize: Size
        get() {
            // Uses the application context and the real full-screen size, with no insets removed,
            // in contrast to currentScreenSize.
            val wm =
                applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                wm.maximumWindowMetrics.run {
                    Size(bounds.width(), bounds.height())
                }
            } else {
                return DisplayMetrics().run {
                    @Suppress("DEPRECATION") wm.defaultDisplay.getRealMetrics(this)
                    Size(widthPixels, heightPixels)
                }

            }
        }

    /**
     * A null trim is written as the text "null", so id "42" gives "42_null"; with trim "x" it
     * gives "42_x".
     */
    fun getMediaIdWithTrim(id: String, trim: String?): String {
        return "${id}_${trim}"
    }

    fun Media.getIdWithTrim(trim: String?): String {
        return getMediaIdWithTrim(this.uid.toString(), trim)
    }

    fun getInstallId(context: Context): String {
        // Reads Settings.Secure.ANDROID_ID for this device and app.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * The header item is read first, followed by the molecules that implement IReadableByTTS in
     * their original order; other molecules are skipped. Section id and name come from the first
     * section, or are null when there are no sections.
     */
    fun DocumentDetail.toTtsMediaModel(imageUrl: String?): TtsMediaModel {
        val section = this.sections.firstOrNull()
        val items: MutableList<IReadableByTTS> = mutableListOf(DocumentDetailHeader(this))
        items.addAll(this.molecules.filterIsInstance<IReadableByTTS>())

        return TtsMediaModel(
            this.stringId,
            section?.id,
            this.title,
            section?.name,
            imageUrl,
            items
        )
    }
}
