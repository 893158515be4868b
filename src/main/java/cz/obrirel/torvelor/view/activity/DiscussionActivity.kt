/*
 * Shows the discussion thread for one document in a WebView, on top of AbstractDiscussionActivity,
 * which reads the overridden webView, discussionModel, scopes and discussionUrl. The document
 * comes in through the Intent extra written by startDiscussionActivity, and onCreate must inflate
 * the binding and set doc before any of those properties are read. The base class reports page
 * load results to onWebViewPageFinished and onWebViewError. These switch between the progress
 * view, the WebView and an error screen, and reloadAfterError moves back to the loading state and
 * asks dManager to show the thread again with a newly built URL.
 */
package cz.obrirel.torvelor.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.WebView
import androidx.core.content.ContextCompat
import cz.obrirel.cns.discussion.AbstractDiscussionActivity
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.IDiscussionModel
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ActivityDiscussionBinding
import cz.obrirel.torvelor.error.TorvelorErrorFactory
import cz.obrirel.torvelor.util.TorvelorUtil
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

class DiscussionActivity : AbstractDiscussionActivity() {

  override val webView: WebView get() = binding.discussionWebview

  companion object {
    const val DOC = "doc"

    /**
     * Document is written as a parcelable extra under DOC, which onCreate reads back and casts to
     * Document.
     */
    fun startDiscussionActivity(context: Context, document: Document) {
      val intent = Intent(context, DiscussionActivity::class.java).apply {
        putExtra(DOC, document)
      }
      context.startActivity(intent)
    }
  }

  lateinit var binding: ActivityDiscussionBinding
  lateinit var doc: Document

  override val discussionModel: IDiscussionModel get() = doc

  override val scopes: String get() = getString(R.string.auth_scope)

  /**
   * Rebuilt on every read, so each call, including the one in reloadAfterError, gets a new
   * sentinel made of the document uid followed by the current time in milliseconds.
   */
  override val discussionUrl: String get() {
    val sentinel = "${doc.uid}${System.currentTimeMillis()}"
    val discussionKey = TorvelorUtil.getCanonicalForDiscussion(doc.uid.toString())
    val discussionMetaData = JSONObject()
    val discussionPageAnalytics = JSONObject()

    try {
      discussionMetaData.put("title", doc.title)
      discussionMetaData.put("url", TorvelorUtil.getDiscussionUrl(doc))
      discussionPageAnalytics.put("articleId", doc.uid)
    } catch (e: JSONException) {
      // not gonna happen
    }

    // URLEncoder uses form encoding, which turns spaces into '+', so each value swaps them for
    // %20; a title "Hello world" is sent as Hello%20world.
    val discussionMetaDataEncoded =
      URLEncoder.encode(discussionMetaData.toString(), "UTF8").replace("+", "%20")
    val discussionKeyEncoded = URLEncoder.encode(discussionKey, "UTF8").replace("+", "%20")
    val discussionPageAnalyticsEncoded =
      URLEncoder.encode(discussionPageAnalytics.toString(), "UTF8").replace("+", "%20")
    var url =
      "https://diskuze.obrirel.cz/v3/torvelor/discussion/$discussionKeyEncoded" +
        "?sentinel=$sentinel" +
        "&discussion--metaData=$discussionMetaDataEncoded" +
        "&page--analyticsData=$discussionPageAnalyticsEncoded"
    // The dark skin parameter is added only when CnsUtil reports dark mode; its JSON has no
    // spaces, so it skips the '+' replacement.
    if (CnsUtil.isDarkModeOn(this)) {
      val settings = URLEncoder.encode("{\"skin\":\"dark\"}", "UTF8")
      url += "&page--settings=$settings"
    }

    return url
  }

  /**
   * Needs doc to be set already, because it copies doc.title into the toolbar's title view while
   * the action bar's own title stays null.
   */
  fun initToolbar() {
    title = null

    val drawable = CommonUtil.getTintedDrawable(
      this,
      R.drawable.ic_back,
      R.color.color_accent
    )
    binding.toolbar.navigationIcon = drawable
    setSupportActionBar(binding.toolbar)

    binding.toolbar.setNavigationOnClickListener { finish() }

    window.statusBarColor = ContextCompat.getColor(this, R.color.white)

    binding.docTitle.text = doc.title
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityDiscussionBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // The extra must exist and hold a Document; otherwise the !! or the cast throws here and the
    // activity fails to start.
    val doc: Parcelable = intent.getParcelableExtra<Parcelable>(DOC)!!
    this.doc = doc as Document
    initToolbar()
  }

  /**
   * Reloads after a connection event only while the error screen is visible, so a page that is
   * loading or already shown is left alone.
   */
  override fun connectionEstablished() {
    if (binding.discussionErrorContainer.visibility == View.VISIBLE) {
      reloadAfterError()
    }
  }

  override fun onWebViewPageFinished(url: String?) {
    super.onWebViewPageFinished(url)
    binding.discussionProgress.visibility = View.GONE
    binding.discussionWebview.visibility = View.VISIBLE
  }

  /**
   * Network state goes into the ErrorModel as 1 when available and 0 when not, and the screen's
   * retry action calls reloadAfterError.
   */
  override fun onWebViewError() {
    binding.discussionProgress.visibility = View.GONE
    binding.discussionWebview.visibility = View.GONE

    // Old error views are removed first, so repeated errors do not stack screens in the container.
    binding.discussionErrorContainer.removeAllViews()
    binding.discussionErrorContainer.visibility = View.VISIBLE

    val networkAvailable = if (CommonUtil.isNetworkAvailable(this))
      1
    else
      0
    val error = ErrorModel(
      -1,
      2,
      R.string.error_warning_default,
      networkAvailable
    )
    TorvelorErrorFactory.createScreen(
      binding.discussionErrorContainer,
      error
    ) { reloadAfterError() }
  }

  fun reloadAfterError() {
    binding.discussionWebview.visibility = View.GONE
    binding.discussionProgress.visibility = View.VISIBLE
    binding.discussionErrorContainer.visibility = View.GONE
    // If dManager is null, only the views change and nothing is loaded.
    dManager?.show(doc, discussionUrl, true)
  }
}
