/*
 * Binds the header of a document detail list item: title, perex, section, the date line, the
 * author bar with avatars and names, and the header media. bind builds the author bar and then
 * calls the base holder's bind. updateHighlight switches the title and perex between plain text
 * and text-to-speech highlighting. bindImage, bindVideo and bindEmbed each show one media
 * container and hide the others. The remaining overrides cover age-restricted content: the views
 * to blur or hide, a blurred image for SDKs below 31, and login or age entry through
 * DetailActivity.
 */
package cz.obrirel.torvelor.recycler.holder

import android.content.Intent
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.google.android.flexbox.FlexboxLayout
import cz.obrirel.cns.databinding.ViewAgeRestrictedWarningBinding
import cz.obrirel.cns.model.CaptionEmbed
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.recycler.holder.DocumentDetailHeaderViewHolder
import cz.obrirel.cns.recycler.holder.quiz.IAgeRestrictedBlurViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.cns.widget.CircleImageView
import cz.obrirel.cns.widget.FontChangableTextView
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.BoundedForegroundColorSpan
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.common.util.kexts.disableClickable
import cz.obrirel.common.util.kexts.setLeftMargin
import cz.obrirel.common.util.kexts.setTopMargin
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.exo2.widget.Exo2PlayerView
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemTorvelorDocumentDetailHeaderBinding
import cz.obrirel.torvelor.util.TorvelorDateFormatter
import cz.obrirel.torvelor.util.TorvelorLinkUtil
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.view.activity.AskEditorActivity
import cz.obrirel.torvelor.view.activity.DetailActivity
import java.security.MessageDigest

/**
 * View holder for the header row. Every view is taken from the binding or from itemView by id
 * once, at construction. The holder is then rebound, so each bind must reset whatever it made
 * visible or added.
 */
class TorvelorDocumentHeaderDetailViewHolder(private val binding: ItemTorvelorDocumentDetailHeaderBinding) : DocumentDetailHeaderViewHolder(binding.root) {

    override var playerManager: PlayerManager? = null

    /**
     * When set, this replaces the first section name of the document as the section label in
     * bindNonHighlighted.
     */
    var sectionName: String? = null

    override val ageRestrictedWarningBinding: ViewAgeRestrictedWarningBinding = binding.ageRestrictedWarningContainer
    private val authorBarContainer: LinearLayout = binding.authorBarContainer
    private val authorBarLayout: LinearLayout = binding.authorBarLayout
    private val headerAuthorsAvatars: LinearLayout = binding.headerAuthorsAvatars
    private val headerAuthorsNames: FlexboxLayout = binding.headerAuthorsNames
    private val headerImage: ImageView = binding.headerImage
    private val headerImageInfoGroup: FrameLayout = binding.headerImageInfoGroup
    private val headerImageTextTitle: FontChangableTextView = binding.headerImageTextTitle
    private val headerTitle: FontChangableTextView = binding.headerTitle
    private val headerDate: FontChangableTextView = binding.headerDate
    private val headerPerex: FontChangableTextView = binding.headerPerex
    private val headerSection: FontChangableTextView = binding.headerSection
    private val headerOnlineTag: FontChangableTextView = binding.headerOnlineTag
    /**
     * Maps author id to that author's avatar view. It is cleared and refilled on every bind that
     * has human authors, and holds only the first five avatars.
     */
    private val avatarsById = HashMap<String, CircleImageView>()
    override val exoPlayerView: Exo2PlayerView = itemView.findViewById(R.id.player_view)
    override val playerContainer: ViewGroup = itemView.findViewById(R.id.player_container)
    override val videoDuration: TextView = itemView.findViewById(R.id.media_duration)
    override var embed: WebView = binding.headerEmbed
    override var progress: ProgressBar? = binding.headerEmbedProgress
    private val headerEmbedLayout: FrameLayout = binding.headerEmbedLayout
    /**
     * The init block runs in declaration order among the property initializers, so headerTrim is
     * WIDE before any bind. bindImage and bindBlurredBelowSdk31 use it to pick the image trim.
     */
    init { headerTrim = Trims.TrimType.WIDE }
    /**
     * These restricted-video views are looked up by id and typed nullable, so the layout may lack
     * them.
     */
    override val restrictedVideoDuration: TextView? = itemView.findViewById(R.id.fake_duration)
    override val restrictedVideoFakeProgress: View? = itemView.findViewById(R.id.fake_progress)
    override val restrictedVideoLoginButton: TextView? = itemView.findViewById(R.id.login)
    override val restrictedVideoText: TextView? = itemView.findViewById(R.id.label)
    override val restrictedOverlay: ViewGroup? = itemView.findViewById(R.id.loginRestrictedOverlay)

    override fun bind(item: DocumentDetailHeader) {
        val headerDocument = item.documentDetail
        // The image group and the image are shown only when the document has a caption image. The
        // media-specific binds below may override this.
        headerImageInfoGroup.setVisible(headerDocument.caption != null)
        headerImage.setVisible(headerDocument.caption != null)
        headerOnlineTag.setVisible(headerDocument.isOnline)
        // With neither a caption image nor an embed url, the first visible header line gets a 48
        // key-line top margin. That line is the section if its view already holds text at this
        // point, otherwise the online tag if the document is online, otherwise the title.
        if (headerDocument.caption == null && headerDocument.captionEmbed?.url.isNullOrEmpty()) {
            val topMargin =
                if (!headerSection.text.isNullOrEmpty()) {
                    headerSection
                } else if (headerDocument.isOnline) {
                    headerOnlineTag
                } else {
                    headerTitle
                }
            topMargin.setTopMargin(itemView.context.resources.getDimensionPixelSize(R.dimen.key_line_48))
        }

        val activity = itemView.activity as FragmentActivity

        // Only human authors get avatars and clickable names. Non-human authors are listed later
        // as plain names, together with the sources.
        val authors = item.documentDetail.authors.filter { it.isHuman }

        // Without human authors the author bar is hidden and the date view carries
        // getFormattedDate instead, which also lists non-human authors and sources.
        if (authors.isEmpty()) {
            headerDate.text = getFormattedDate(item.documentDetail)

            if(headerDate.text.isBlank()) {
                headerDate.visibility = View.GONE
            }

            authorBarContainer.visibility = View.GONE
        } else {
            authorBarContainer.visibility = View.VISIBLE

            // The containers and the id map are emptied first, so a rebind does not append to
            // views from an earlier item.
            headerAuthorsAvatars.removeAllViews()
            headerAuthorsNames.removeAllViews()
            avatarsById.clear()

            authors.forEachIndexed { index, author ->
                if (index < 5) {
                    LayoutInflater.from(activity).inflate(R.layout.document_detail_author_avatar, headerAuthorsAvatars, true)

                    val avatarLayout = headerAuthorsAvatars.getChildAt(index) as RelativeLayout
                    val avatarView = avatarLayout.findViewById<CircleImageView>(R.id.author_avatar)

                    author.id?.let {
                        avatarsById[it] = avatarView!!
                    }

                    // Elevation falls with the index: 0, -1, -2 and so on. Earlier avatars
                    // therefore draw above later ones where they overlap.
                    avatarLayout.elevation = -index.toFloat()

                    if (index == 0) {
                        avatarLayout.setLeftMargin(-1)
                    }

                    // Asks for a 24 dp wide url using the square trim of the author's media. If
                    // the author has no media, no load is started and the avatar keeps its
                    // inflated look.
                    val url = author.media?.resizeByWidthDp(itemView.context, 24f, author.media?.trims?.get(Trims.TrimType.SQUARE))

                    if (author.media != null) {
                        val requestBuilder = Glide.with(activity)
                            .asBitmap()
                            .load(url)

                        // The builder returned by decideDiskCacheStrategy for this url gets the
                        // placeholder and is loaded into the avatar.
                        CnsUtil.decideDiskCacheStrategy(requestBuilder, url)
                            .placeholder(R.drawable.ic_author_placeholder)
                            .into(avatarView)
                    }
                }
            }

            val sources = item.documentDetail.sources
            val sourceNames = sources.map { it.name?.trim() }
            val otherAuthors = item.documentDetail.authors.filter { !it.isHuman }
            val otherAuthorNames = otherAuthors.map { it.name?.trim() }
            // Non-human author names come first, then source names, all trimmed. Null and blank
            // entries are dropped.
            val namesList = (otherAuthorNames + sourceNames).filterNotNull().filter { !it.isBlank() }

            // A human name gets a trailing comma if another human author follows or any plain
            // names remain. For example, humans [Jan, Eva] with names [Agency] give "Jan, ", "Eva,
            // ", "Agency".
            authors.forEachIndexed { index, author ->
                val showComma =
                    index + 1 < authors.size ||
                    namesList.isNotEmpty()

                val text =
                    if (showComma) {
                        author.name?.trim() + ", "
                    } else {
                        author.name?.trim()
                    }

                val textView = LayoutInflater.from(activity).inflate(R.layout.document_detail_author_name, null) as FontChangableTextView
                textView.text = text

                // The click does anything only when the mail check passes and the author has an
                // id. A logged-in user opens AskEditorActivity with the deep link for that author
                // id; anyone else gets the login dialog on the DetailActivity.
                textView.setOnClickListener {
                    if (TorvelorUtil.isMailWhitelisted(activity) && author.id != null) {
                        if (SznUserProvider.getInstance(activity).isLoggedIn()) {
                            // Turns the name unclickable for 1000 so repeated taps do not start
                            // the activity more than once.
                            textView.disableClickable(1000)

                            val intent = Intent(activity, AskEditorActivity::class.java).apply {
                                action = Intent.ACTION_VIEW
                                data = TorvelorLinkUtil.getAskEditorDeepLinkToAuthorId(author.id!!).toUri()
                            }

                            activity.startActivity(intent)
                        } else {
                            TorvelorUtil.showLoginDialogDetail((activity as DetailActivity))
                        }
                    }
                }

                headerAuthorsNames.addView(textView)
            }

            // Plain names are not clickable. Each one except the last ends with ", ", which
            // continues the comma chain from the human names.
            namesList.forEachIndexed { index, name ->
                val text = buildString {
                    append(name)

                    if (index + 1 < namesList.size) {
                        append(", ")
                    }
                }

                val textView = LayoutInflater.from(activity).inflate(R.layout.document_detail_author_name, null) as FontChangableTextView
                textView.text = text
                headerAuthorsNames.addView(textView)
            }
        }

        // The author bar is built before the base bind runs.
        super.bind(item)
    }

    /**
     * Int.MIN_VALUE in lastIndexByTTS means nothing is being read, so plain text is bound. Any
     * other value, including the MIN_VALUE + 1 marker, goes to bindHighlighted.
     */
    override fun updateHighlight(item: DocumentDetailHeader) {
        if (item.lastIndexByTTS == Int.MIN_VALUE) {
            bindNonHighlighted(item)
        } else {
            bindHighlighted(item)
        }
    }

    override fun bindNonHighlighted(item: DocumentDetailHeader) {
        // Builds the date line from three optional parts: the publication date, " - domicile", and
        // " • Updated <date>". The update part is added only when the update date differs from the
        // publication date. The result is trimmed, and the view is hidden if it is blank.
        headerTitle.text = item.documentDetail.title

        val documentDetail = item.documentDetail
        val date = SpannableStringBuilder()

        documentDetail.dateOfPublication?.let { dateOfPublication ->
            val dateString = TorvelorDateFormatter.getFormattedDateTime(itemView.context, dateOfPublication)

            val spDate = SpannableString(dateString)
            val color = ContextCompat.getColor(itemView.context, R.color.detailDate)
            spDate.setSpan(ForegroundColorSpan(color), 0, spDate.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            date.append(spDate)
        }

        if (!documentDetail.domicile.isNullOrEmpty()) {
            val tempMessage = " - ${documentDetail.domicile}"
            val spDate = SpannableString(tempMessage)
            val color = ContextCompat.getColor(itemView.context, R.color.updated)
            // The span end is the domicile length plus the 3 characters of " - ". For domicile
            // "Brno" that is 7, which is the whole message.
            spDate.setSpan(ForegroundColorSpan(color), 0, (documentDetail.domicile?.length ?: 0) + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            date.append(spDate)
        }

        val dateOfLastUpdate = documentDetail.dateOfLastUpdate
        if (dateOfLastUpdate != null && !documentDetail.dateOfLastUpdate.equals(documentDetail.dateOfPublication)) {
            val updatedMessage = "${itemView.context.getString(R.string.updated)} ${TorvelorDateFormatter.getFormattedDateTime(itemView.context, dateOfLastUpdate)}"
            val spDate = SpannableString(updatedMessage)
            val color = ContextCompat.getColor(itemView.context, R.color.updated)
            spDate.setSpan(ForegroundColorSpan(color), 0, updatedMessage.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // The bullet is followed by a non-breaking space, so it stays on the same line as the
            // updated text.
            date.append(" \u2022\u00A0")
            date.append(spDate)
        }

        headerDate.text = date.trim()

        if (headerDate.text.isBlank()) {
            headerDate.visibility = View.GONE
        }

        headerPerex.text = item.documentDetail.perex

        // The perex is hidden only when it is an empty string. A null perex leaves the view
        // visible, holding null text.
        if (item.documentDetail.perex?.isEmpty() == true) {
            headerPerex.visibility = View.GONE
        }

        // The section label uses sectionName first, then the first section's name, then an empty
        // string.
        headerSection.text = sectionName ?: (item.documentDetail.sections.firstOrNull()?.name) ?: ""
    }

    override fun bindHighlighted(item: DocumentDetailHeader) {
        val highlightTitleColor = ContextCompat.getColor(itemView.context, R.color.tts_title_highlight)
        val highlightPerexColor = ContextCompat.getColor(itemView.context, R.color.tts_highlight)
        // Without a finished TTS text the method returns and leaves the views as they were.
        val lastText = item.lastFinishedText ?: return

        // Highlight the whole title and perex
        if (item.lastIndexByTTS == Int.MIN_VALUE + 1) {
            val titleSpannable = SpannableString(item.documentDetail.title)
            titleSpannable.setSpan(BoundedForegroundColorSpan(highlightTitleColor, 0, titleSpannable.length), 0, titleSpannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            headerTitle.text = titleSpannable

            val perexSpannable = SpannableString(item.documentDetail.perex ?: "")
            perexSpannable.setSpan(BoundedForegroundColorSpan(highlightPerexColor, 0, perexSpannable.length), 0, perexSpannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            headerPerex.text = perexSpannable
        } else {
            // lastIndexByTTS counts TTS parts, with the title parts first. An index at or past
            // titleTtsParts.size whose text is in the perex highlights the whole title and builds
            // the perex with createSpanned. An index below that size whose text is in the title
            // highlights only the title and shows the plain perex. If neither matches, the views
            // keep their text.
            if (item.documentDetail.perex?.contains(lastText) == true && item.lastIndexByTTS >= item.titleTtsParts.size) {
                val titleSpannable = SpannableString(item.documentDetail.title)
                titleSpannable.setSpan(BoundedForegroundColorSpan(highlightTitleColor, 0, titleSpannable.length), 0, titleSpannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                headerTitle.text = titleSpannable
                headerPerex.text = createSpanned(item.documentDetail.perex!!, item, highlightPerexColor)
            } else if (item.documentDetail.title?.contains(lastText) == true && item.lastIndexByTTS < item.titleTtsParts.size) {
                headerTitle.text = createSpanned(item.documentDetail.title!!, item, highlightTitleColor)
                headerPerex.text = item.documentDetail.perex
            }

            if (item.documentDetail.perex?.isEmpty() == true) {
                binding.headerPerex.visibility = View.GONE
            }
        }
    }

    @Deprecated("Only temporary to support SDK < 31")
    override fun bindBlurredBelowSdk31(ageRestricted: IAgeRestricted) {
        listOf(
            videoDuration,
            playerContainer,
            binding.headerOnlineTag,
            binding.headerEmbedLayout,
            binding.headerImageInfoGroup,
            binding.headerPerex,
        ).forEach {
            it.visibility = View.GONE
        }

        binding.headerImage.apply {
            visibility = View.VISIBLE
            isClickable = false
            isFocusable = false

            setOnTouchListener { _, _ -> true }
        }

        val detail = (activity as? DetailActivity)?.getActiveDetailFragment()?.detailVM?.detailLD?.value ?: return
        val image = detail.caption ?: return
        val imageUrl = image.resizeDisplayMaxWidth(context, image.trims?.get(headerTrim))

        Glide
            .with(context)
            .asBitmap()
            .load(imageUrl)
            .transform(object : BitmapTransformation() {
                // The requested output size is not used. The bitmap is passed whole to the shared
                // blur helper, and its result is returned.
                override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
                    return IAgeRestrictedBlurViewHolder.blur(context, toTransform)
                }

                // The blur writes its id to the disk cache key, so the blurred and unblurred
                // results of the same URL are told apart.
                override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                    messageDigest.update("blur".toByteArray(Charsets.UTF_8))
                }
            })
            .into(binding.headerImage)
    }

    /**
     * The views returned for blurring: the video parts, embed, image layout and caption, perex and
     * online tag. Entries are typed nullable.
     */
    override fun getAgeRestrictedViewBlurred(): List<View?> =
        listOf(
            videoDuration,
            playerContainer,
            binding.headerEmbedLayout,
            binding.headerImageLayout,
            binding.headerImageInfoGroup,
            binding.headerPerex,
            binding.headerOnlineTag,
        )

    /**
     * Unlike the blurred views, the author bar and date line are returned as the hidden group.
     */
    override fun getAgeRestrictedViewHidden(): List<View?> =
        listOf(
            binding.authorBarContainer,
            binding.headerDate,
        )

    /**
     * Hides the player, the image and its caption, and shows the embed layout before the base
     * class binds the embed into it.
     */
    override fun bindEmbed(item: DocumentDetailHeader, captionEmbed: CaptionEmbed) {
        playerContainer.setVisible(false)
        headerImageInfoGroup.setVisible(false)
        headerImage.setVisible(false)
        headerImageTextTitle.setVisible(false)
        headerEmbedLayout.setVisible(true)
        super.bindEmbed(item, captionEmbed)
    }

    /**
     * Shows the image and hides the embed and player. Tapping the image opens the virtual gallery
     * listener with the original trim.
     */
    override fun bindImage(item: DocumentDetailHeader, media: Media) {
        headerImageInfoGroup.setVisible(true)
        headerImage.setVisible(true)
        headerEmbedLayout.setVisible(false)
        playerContainer.setVisible(false)
        headerImage.setOnClickListener { virtualGalleryListener?.onVirtualGalleryOpen(it.context, media, Trims.TrimType.ORIGINAL) }

        val title = media.captionTitle
        val mediaDuration = media.generateMediaSubtitle(itemView.context)
        // Joins the caption title and the media subtitle with " • " when both exist, for example
        // "Bridge • 2:10". If only one exists it is used alone. If the text comes out empty, the
        // caption group is hidden again.
        val titleText = buildString {
            if (!title.isNullOrBlank()) {
                append(title)
            }

            if (!mediaDuration.isBlank()) {
                if (!title.isNullOrBlank()) {
                    append(" \u2022\u00A0")
                }

                append(mediaDuration)
            }
        }

        binding.headerImageTextTitle.text = titleText
        binding.headerImageInfoGroup.setVisible(binding.headerImageTextTitle.text.isNotEmpty())

        val activity = itemView.activity

        // Glide refuses to start a load for a destroyed activity. The load is skipped unless the
        // host is a live AppCompatActivity.
        if (activity !is AppCompatActivity ||
            activity.isFinishing ||
            activity.isDestroyed) {
            return
        }

        val requestBuilder =
            Glide.with(activity)
                .asBitmap()
                .load(media.resizeDisplayMaxWidth(activity, media.trims?.get(headerTrim)))
                .run {
                    // The load uses the display-max-width url for headerTrim, wrapped by
                    // cachingListener with a callback keyed by the document uid, the media and the
                    // trim.
                    CnsUtil.cachingListener(
                        this, GlideDbCachingCallback(
                            binding.headerImage.context,
                            item.documentDetail.uid.toString(),
                            media,
                            headerTrim,
                        )
                    )
                }

        requestBuilder.into(binding.headerImage)
    }

    /**
     * Hides the image, caption group and embed, and shows the title line. The torvelor styling is
     * applied after the base class has bound the player.
     */
    override fun bindVideo(media: Media) {
        this.headerImageInfoGroup.setVisible(false)
        this.headerImage.setVisible(false)
        this.headerEmbedLayout.setVisible(false)
        this.headerImageTextTitle.setVisible(true)

        // Append the duration only when the video has one
        val duration = media.generateMediaSubtitle(itemView.context)
        headerImageTextTitle.text =
            buildString {
                append(media.mediaTitle)
                if (duration.isNotEmpty()) {
                    append(" (")
                    append(duration)
                    append(")")
                }
            }

        super.bindVideo(media)
        TorvelorUtil.torvelorStyled(exoPlayerView)
    }

    /**
     * Register and login both run startLogin.
     */
    override fun onAgeRestrictedRegister(view: View) = startLogin()

    override fun onAgeRestrictedLogin(view: View) = startLogin()

    override fun onAgeRestrictedWarningShow(ageRestricted: IAgeRestricted) {
        // The card is made visible before the base class shows the warning itself.
        binding.ageRestrictedCard.visibility = View.VISIBLE
        super.onAgeRestrictedWarningShow(ageRestricted)
    }

    /**
     * Only a DetailActivity host does anything here. It marks its pending action as RELOAD and
     * then starts login with the auth scope, the current theme mode and the
     * "document_detail_restricted_header" label.
     */
    private fun startLogin() {
        (activity as? DetailActivity)?.apply {
            pendingAction = TorvelorUtil.PendingLoginAction.RELOAD

            SznUserProvider.getInstance(context).login(
                this,
                getString(R.string.auth_scope),
                CnsUtil.getAuthThemeMode(this),
                "document_detail_restricted_header",
            )
        }
    }

    /**
     * Sets the same RELOAD pending action and then opens the account page for the birth date in a
     * web view.
     */
    override fun onAgeRestrictedAgeInput(view: View) {
        (activity as? DetailActivity)?.apply {
            pendingAction = TorvelorUtil.PendingLoginAction.RELOAD
            CnsUtil.showWebPage(this, "https://accounts.example/personal/birthday")
        }
    }

    /**
     * Builds the date line used when there are no human authors. It has the publication date, " -
     * domicile", and " • Updated <date>" if that date differs. Whenever an update date exists,
     * even an equal one, it adds a newline and sets showDate. The names of all authors and the
     * sources follow.
     */
    override fun getFormattedDate(item: DocumentDetail): CharSequence {
        val date = SpannableStringBuilder()
        var showDate = false

        if (item?.dateOfPublication != null) {
            val dateString = TorvelorDateFormatter.getFormattedDateTime(itemView.context, item.dateOfPublication!!)

            val spDate = SpannableString(dateString)
            val color = ContextCompat.getColor(itemView.context, R.color.date)
            spDate.setSpan(ForegroundColorSpan(color), 0, spDate.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            date.append(spDate)
        }

        if (!item?.domicile.isNullOrEmpty()) {
            val tempMessage = " - ${item!!.domicile}"
            val spDate = SpannableString(tempMessage)
            val color = ContextCompat.getColor(itemView.context, R.color.updated)
            spDate.setSpan(ForegroundColorSpan(color), 0, tempMessage.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            date.append(spDate)
        }

        if (item?.dateOfLastUpdate != null) {
            if (!item.dateOfLastUpdate.equals(item.dateOfPublication)) {
                val updatedMessage = "${itemView.context.getString(R.string.updated)} ${TorvelorDateFormatter.getFormattedDateTime(itemView.context, item.dateOfLastUpdate!!)}"
                val spDate = SpannableString(updatedMessage)
                val color = ContextCompat.getColor(itemView.context, R.color.updated)
                spDate.setSpan(ForegroundColorSpan(color), 0, updatedMessage.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                date.append(" \u2022\u00A0")
                date.append(spDate)
            }

            date.append("\n")
            showDate = true
        }

        var showCommaSeparator = false

        // Without showDate, the names are joined to the date by " - ". Example: publication date
        // P, authors [A, B], source S, no update date gives "P - A, B, S". With an update date U,
        // it gives "P • Updated U", a newline, then "A, B, S".
        if (item?.authors?.isNotEmpty() == true) {
            if (!showDate) {
                date.append(" - ")
                showCommaSeparator = true
            }

            val authorNames = item.authors.mapNotNull { author -> author.name?.takeIf { name -> name.isNotBlank() } }
            if (authorNames.isNotEmpty()) {
                showCommaSeparator = true
            }

            date.append(authorNames.joinToString(", "))
        }

        // Sources get " - " when nothing has been joined yet, and ", " after author names. When an
        // update date exists and every author name is blank, they follow the newline directly.
        if (item?.sources?.isNotEmpty() == true) {
            if (!showCommaSeparator && !showDate) {
                date.append(" - ")
            } else if (showCommaSeparator) {
                date.append(", ")
            }

            date.append(item.sources.mapNotNull { source -> source.name?.takeIf { name -> name.isNotBlank() } }.joinToString(", "))
        }

        // Trimming removes the trailing newline left when there are no authors or sources.
        return date.trim()
    }

    /**
     * Login scopes come from the same auth_scope string that startLogin passes.
     */
    override fun getLoginScopes(): String = itemView.context.getString(R.string.auth_scope)

    override val layout: Int get() = R.layout.item_torvelor_document_detail_header

    companion object
}
