/*
 * Shows a user's avatar: initials or a placeholder icon under a Glide-loaded image, plus a crown
 * for premium accounts. Styled attributes are read once in init, and the view registers with its
 * activity's lifecycle. On resume it observes the provider's two LiveData sources, and every
 * emission or setUser call funnels into bindAvatar. bindAvatar then restarts a coroutine in the
 * activity's lifecycleScope that combines both sources and calls
 * AuthenticationHandler.rejectLoginFlow when no users remain. collectionJob and observingUser keep
 * the collection and the observers from being started twice.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.R
import cz.obrirel.cns.databinding.UserAvatarLayoutBinding
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.activity

import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class UserAvatarImageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    /**
     * Defaults to 0 unless the avatar_background attribute sets it; this and crownFrameColor are
     * applied only in init, so later assignments do not repaint the view.
     */
    @ColorInt
    var avatarBgColor = 0

    @ColorInt
    var avatarTint = ContextCompat.getColor(context, R.color.user_avatar_text_color)

    @ColorInt
    var crownFrameColor = ContextCompat.getColor(context, R.color.white)

    @DrawableRes
    var avatarResId = R.drawable.ic_account

    @DrawableRes
    var avatarPhoneResId = R.drawable.ic_phone

    internal val binding: UserAvatarLayoutBinding

    var provider: SznUserProvider

    /**
     * Holds the running collection so startUserCollection can cancel it before launching another,
     * keeping at most one per view.
     */
    private var collectionJob: Job? = null

    /**
     * Never reset, so the LiveData observers are added once for the view's lifetime.
     */
    private var observingUser = false

    init {
        binding = UserAvatarLayoutBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        val a =
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.UserAvatarImageLayout,
                0, 0
            )

        // Each attribute falls back to the property default above when absent; the finally block
        // recycles the TypedArray even if a read throws.
        try {
            avatarBgColor = a.getColor(R.styleable.UserAvatarImageLayout_avatar_background, avatarBgColor)
            avatarTint = a.getColor(R.styleable.UserAvatarImageLayout_avatar_tint, avatarTint)
            crownFrameColor =
                a.getColor(R.styleable.UserAvatarImageLayout_crown_frame_color, crownFrameColor)
            avatarResId = a.getResourceId(R.styleable.UserAvatarImageLayout_avatar_placeholder, avatarResId)
            avatarPhoneResId = a.getResourceId(R.styleable.UserAvatarImageLayout_avatar_phone_placeholder, avatarPhoneResId)
        } finally {
            a.recycle()
        }

        provider = SznUserProvider.getInstance(context)

        binding.avatar.setBackgroundColor(avatarBgColor)
        binding.avatar.setImageResource(avatarResId)
        binding.avatar.textColor = avatarTint
        binding.crown.background =
            CommonUtil.getTintedDrawableByColor(binding.crown.background, crownFrameColor)

        // Registers only when the activity is a LifecycleOwner; otherwise onResume never runs and
        // only setUser binds the avatar.
        activity?.let { it as? LifecycleOwner }?.lifecycle?.addObserver(this)
    }

    fun setUser(user: UserInfo?) {
        // This overload and the userProfileLD observer are the only callers that pass a domain, so
        // only they can select the phone avatar.
        bindAvatar(user?.avatarUrl, user?.firstname, user?.lastname, user?.accountDisplayName, user?.isPremium, user?.domain)
    }


    fun setUser(user: SznUserProfile?) {
        bindAvatar(user?.avatarUrl, user?.firstName, user?.lastName, user?.accountDisplayName, user?.premium, null)
    }

    private fun bindAvatar(
        avatarUrl: String?,
        firstName: String?,
        lastName: String?,
        accountDisplayName: String?,
        hasPremium: Boolean?,
        userDomain: String?
    ) {
        // A phone-domain user gets no initials and the phone placeholder instead of the account
        // one.
        val isPhone = userDomain == "..phone.."

        if (!isPhone) {
            // With both names present, takes one letter from each (Ann, Lee → AL); otherwise takes
            // the first two characters of the first non-empty of firstName, lastName and
            // accountDisplayName (eva → EV, x → X); if all are empty, the result is an empty
            // string.
            binding.avatar.text = buildString {
                if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
                    append(firstName[0])
                    append(lastName[0])
                } else if (!firstName.isNullOrEmpty()) {
                    append(if (firstName.length > 1) firstName.substring(0, 2) else firstName.substring(0, 1))
                } else if (!lastName.isNullOrEmpty()) {
                    append(if (lastName.length > 1) lastName.substring(0, 2) else lastName.substring(0, 1))
                } else if (!accountDisplayName.isNullOrEmpty()) {
                    append(if (accountDisplayName.length > 1) accountDisplayName.substring(0, 2) else accountDisplayName.substring(0, 1))
                }
            }.uppercase(Locale.getDefault())
        } else {
            // don't show letters in phone avatar
            binding.avatar.text = ""
        }


        val text = binding.avatar.text
        binding.notAuthIndicator.visibility = View.GONE
        // The tinted placeholder is used only when no initials were produced; otherwise it stays
        // null, so the image stays empty while loading and UserAvatarImageView draws the text.
        val drawable = if (text.isNullOrEmpty()) {
            ContextCompat.getDrawable(context, if (isPhone) avatarPhoneResId else avatarResId)
                ?.also {
                    DrawableCompat.wrap(it).setTint(avatarTint)
                }
        } else null

        // Both caches are skipped, so every bind fetches avatarUrl again; the loaded image
        // replaces the placeholder or the initials.
        Glide.with(this).load(avatarUrl).diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true).placeholder(drawable).into(binding.avatar)

        binding.crown.visibility = if (hasPremium == true) VISIBLE else GONE

        // Every bind restarts the collection in the activity's lifecycleScope.
        startUserCollection()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val paddingProportion = 36
        // Integer division: a 144 px tall view gives 4 px padding on each side, and anything under
        // 36 px gives 0.
        val crownPadding = (measuredHeight.div(paddingProportion))
        binding.crown.setPadding(crownPadding, crownPadding, crownPadding, crownPadding)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        startUserCollection()
        // Both observers are added on the first resume, each bound to the owner's lifecycle.
        if (observingUser) return
        observingUser = true
        provider.userProfileLD.observe(owner) {
            val info = it?.userInfo
            bindAvatar(info?.avatarUrl, info?.firstname, info?.lastname, info?.accountDisplayName, info?.isPremium, info?.domain)
        }
        provider.userLD.observe(owner) {
            bindAvatar(it?.avatarUrl, it?.firstName, it?.lastName, it?.accountDisplayName, it?.premium, null)
        }
    }

    private fun startUserCollection() {
        activity?.let {
            // The collection runs only for an AppCompatActivity host, in its lifecycleScope, so it
            // ends when that activity is destroyed.
            if (it is AppCompatActivity) {
                collectionJob?.cancel()
                // combine emits once both LiveData flows have a value and again on each change of
                // either; collectLatest cancels the inner users collection whenever a new pair
                // arrives.
                collectionJob = it.lifecycleScope.launch {
                    // check for unhandled rejects the next time a user is added or switched
                    provider.userLD.asFlow().combine(
                        provider.userProfileLD.asFlow()
                    ) { _, _ ->
                        provider.unhandledRejects
                    }.collectLatest { (users, reject) ->
                        users.collect { allUsers ->
                            // don't show dialog on screen if at least one accountUser available
                            if (allUsers.isEmpty() && reject is LoginRejectedException) {
                                AuthenticationHandler.rejectLoginFlow(it, reject, this@UserAvatarImageLayout)
                            }
                        }
                    }
                }
            }
        }
    }
}
