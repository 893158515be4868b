/*
 * Hosts a full-screen media screen with a player page and a playlist page in a ViewPager2 that
 * cannot be swiped. Callers start it through the companion functions, which put the starting
 * model, queue, playback context type and repeat flag into the Intent. onCreate copies these into
 * fields, and onMediaManagerReady passes them once to the playback manager and then clears them.
 * Selecting a page swaps the top bars, toolbar background and pager padding. Back either lets the
 * playlist fragment handle it, returns a playlist-changed result, or finishes with an exit slide
 * chosen by the current page.
 */
package cz.obrirel.torvelor.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.controls.IMediaMiniPlayerControl
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.manager.IMediaManagerListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.kexts.setPaddingTop
import cz.obrirel.common.util.kexts.setTopMargin
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ActivityMediaBinding
import cz.obrirel.torvelor.media.player.MediaPlayerFragment
import cz.obrirel.torvelor.media.playlist.MediaPlaylistFragment
import cz.obrirel.torvelor.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.torvelor.media.playlist.viewmodel.MediaPlaylistViewmodelFactory
import cz.obrirel.torvelor.media.util.MediaActionModeCallback
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.view.activity.TorvelorUserActivity

class MediaActivity : TorvelorUserActivity(), MediaActionModeCallback.IMediaActionModeListener {

	companion object {
		const val PAGER_POSITION = "pager_position"

		/**
		 * Key of the boolean extra in the result Intent that onBackPressed sets when the playlist
		 * view model reports a change.
		 */
		const val REQUEST_CODE_PLAYLIST_CHANGED = "playlist_changed"
		const val START_PLAYING_MODEL = "start_playing_model"
		const val START_MEDIA_QUEUE = "start_media_queue"
		const val START_MEDIA_PLAYBACK_CONTEXT = "start_media_playback_context"
		const val START_MEDIA_QUEUE_ON_REPEAT = "start_media_queue_on_repeat"

		fun startActivity(
			context: Context,
			startingPoint: StartingPoint,
			playModel: IBaseMediaModel? = null,
			queue: ArrayList<IBaseMediaModel>? = null,
			playbackContext: IMediaPlaybackContext = MediaPlaybackContext.NONE,
			repeatQueue: Boolean = false
		) {
			// Maps the starting point to a pager index, for example PLAYLIST to 1, which decides
			// both the first page and the entry animation.
			val pos = when (startingPoint) {
				StartingPoint.PLAYER -> MediaPagerAdapter.PLAYER_POSITION
				StartingPoint.PLAYLIST -> MediaPagerAdapter.PLAYLIST_POSITION
			}
			val intent = Intent(context, MediaActivity::class.java).apply {
				this.putExtra(PAGER_POSITION, pos)
				this.putExtra(START_PLAYING_MODEL, playModel)
				this.putParcelableArrayListExtra(START_MEDIA_QUEUE, queue)
				// The playback context is stored as its integer type and turned back into an
				// object in onCreate.
				this.putExtra(START_MEDIA_PLAYBACK_CONTEXT, playbackContext.type())
				this.putExtra(START_MEDIA_QUEUE_ON_REPEAT, repeatQueue)
				// CLEAR_TOP reuses an existing MediaActivity in the task by clearing activities
				// above it.
				this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
			}
			(context as AppCompatActivity).startActivityForResult(intent, 0, null)
			// The player page slides in from the top and the playlist page slides in from the
			// left.
			val (slideIn, slideFrom) = when (pos) {
				MediaPagerAdapter.PLAYER_POSITION -> R.anim.slide_in_top to R.anim.slide_from_top
				else -> R.anim.slide_in_left to R.anim.slide_from_left
			}
			context.overridePendingTransition(slideIn, slideFrom)
		}

		/**
		 * Opens on the player page with only a model to play. With no queue, onMediaManagerReady
		 * falls back to the single-model play call.
		 */
		fun startActivityFromPlaylist(context: Context, playModel: IBaseMediaModel? = null) {
			val intent = Intent(context, MediaActivity::class.java).apply {
				this.putExtra(PAGER_POSITION, MediaPagerAdapter.PLAYER_POSITION)
				this.putExtra(START_PLAYING_MODEL, playModel)
				this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
			}
			(context as AppCompatActivity).startActivityForResult(intent, 0, null)
			context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_from_left)
		}

		@JvmStatic
		fun onPlayerArrowClick(activity: MediaActivity, v: View?) {
			activity.onBackPressed()
		}

		@JvmStatic
		fun onPlaylistButtonClick(activity: MediaActivity, v: View?) {
			// Animated switch to the playlist page, which runs the page callback that sets up the
			// playlist top bar.
			activity.binding.viewPager.setCurrentItem(MediaPagerAdapter.PLAYLIST_POSITION, true)
		}

		@JvmStatic
		fun onPlaylistCloseClick(activity: MediaActivity, v: View?) {
			activity.onBackPressed()
		}
	}

	/**
	 * Delegates to whichever page fragment is showing. The result is null when that fragment does
	 * not implement IMediaMiniPlayerControl.
	 */
	override fun getMiniPlayerControl(): MediaMiniPlayer? {
			val currentFragment = adapter.fragments[binding.viewPager.currentItem]
			return (currentFragment as? IMediaMiniPlayerControl)?.getMiniPlayerControl()
		}

	private var playModel: IBaseMediaModel? = null
	private var playMediaQueue: List<IBaseMediaModel>? = null
	private var playbackContext: IMediaPlaybackContext = MediaPlaybackContext.NONE
	private var playMediaQueueOnRepeat: Boolean = false

	// region Listeners

	class MediaClickListener(val activity: MediaActivity, val type: Int) : View.OnClickListener {
		/**
		 * Type 1 opens the playlist. Type 0 and every other value go back, so the close button and
		 * the player arrow behave the same.
		 */
		override fun onClick(view: View?) {
			when (type) {
				0 -> onPlaylistCloseClick(activity, view)
				1 -> onPlaylistButtonClick(activity, view)
				else -> onPlayerArrowClick(activity, view)
			}
		}
	}

	// endregion

	// region Adapter

	class MediaPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

		companion object {
			const val PLAYER_POSITION = 0
			const val PLAYLIST_POSITION = 1
		}

		/**
		 * Both fragments are created eagerly, or taken from the fragment manager when it has restored
		 * them, and createFragment hands out these same instances, so the activity can call them
		 * directly by pager position.
		 */
		val fragments = arrayOf<Fragment>(
			activity.supportFragmentManager.fragments.filterIsInstance<MediaPlayerFragment>().firstOrNull() ?: MediaPlayerFragment(),
			activity.supportFragmentManager.fragments.filterIsInstance<MediaPlaylistFragment>().firstOrNull() ?: MediaPlaylistFragment()
		)

		override fun getItemCount(): Int {
			return fragments.size
		}

		/**
		 * Returns the instances held in fragments so that the activity's direct calls reach the
		 * fragments the pager shows. Any other position gets a plain empty Fragment.
		 */
		override fun createFragment(position: Int): Fragment {
			return when (position) {
				PLAYER_POSITION -> fragments[PLAYER_POSITION]
				PLAYLIST_POSITION -> fragments[PLAYLIST_POSITION]
				else -> Fragment()
			}
		}
	}

	// endregion

	// region Customs

	enum class StartingPoint {
		PLAYER,
		PLAYLIST
	}

	// endregion

	// region Variables (private)

	val playlistVM: MediaPlaylistViewmodel by lazy {
		// Built on first read. The factory receives whatever mediaPlaybackManager holds at that
		// moment.
		val factory = MediaPlaylistViewmodelFactory(application, this, mediaPlaybackManager)
		ViewModelProvider(this, factory)[MediaPlaylistViewmodel::class.java]
	}

	/**
	 * The adapter searches supportFragmentManager for restored fragments when it is constructed.
	 * It is first read in onCreate after super.onCreate, once restored fragments exist.
	 */
	private val adapter by lazy { MediaPagerAdapter(this) }
	// endregion

	// region Variables (public)

	lateinit var binding: ActivityMediaBinding

	// endregion

	// region Methods (private)

	private fun getExitTransition() {
		// Exit animation by page: the player (0) slides out to the bottom and the playlist (1)
		// slides out to the right. Any other index leaves the default transition.
		val exitAnim = when (binding.viewPager.currentItem) {
			0 -> R.anim.slide_from_top to R.anim.slide_out_bottom
			1 -> R.anim.slide_from_left to R.anim.slide_out_right
			else -> return
		}

		this.overridePendingTransition(exitAnim.first, exitAnim.second)
	}

	// endregion

	// region Methods (public)

	@Suppress("DEPRECATION")
	fun statusHeight(): Int {
		// The top of the visible display frame equals the status bar height while the status bar
		// sits above the content.
		val rect = Rect()
		this.window.decorView.getWindowVisibleDisplayFrame(rect)
		return rect.top
	}

	// endregion

	// region Overrides

	override fun finish() {
		// The transition override comes after super.finish so that it applies to this closing.
		super.finish()
		this.getExitTransition()
	}

	override fun onActionModeStart() {
		// Both bars are hidden and the pager's top margin is set to 0 so that the action mode bar
		// takes the top area.
		binding.mediaPlayerTopBar.setVisible(false)
		binding.playlistTopBar.setVisible(false)
		binding.viewPager.setTopMargin(0)
	}

	override fun onActionModeFinish() {
		// Restores the bar matching the current page, for example the playlist bar on page 1.
		when (binding.viewPager.currentItem) {
			0 -> {
				binding.mediaPlayerTopBar.setVisible(true)
				binding.playlistTopBar.setVisible(false)
			}
			1 -> {
				binding.mediaPlayerTopBar.setVisible(false)
				binding.playlistTopBar.setVisible(true)
			}
		}
	}

	@Suppress("DEPRECATION")
	override fun onBackPressed() {
		// Only the playlist fragment is asked first. If it reports true, back moves to the player
		// page instead of leaving.
		val currentFragment = adapter.fragments[binding.viewPager.currentItem] as? MediaPlaylistFragment
		if (currentFragment?.onBackPressed() == true) {
			binding.viewPager.setCurrentItem(MediaPagerAdapter.PLAYER_POSITION, true)
			return
		} else if (playlistVM.playlistChanged) {
			val data = Intent().apply {
				putExtra(REQUEST_CODE_PLAYLIST_CHANGED, playlistVM.playlistChanged)
			}
			setResult(Activity.RESULT_OK, data)
			finish()
		} else {
			super.onBackPressed()
		}
		this.getExitTransition()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Reads the extras with defaults: player page, NONE context and no repeat. A null intent
		// gives the same defaults.
		val pos = intent?.getIntExtra(PAGER_POSITION, MediaPagerAdapter.PLAYER_POSITION) ?: MediaPagerAdapter.PLAYER_POSITION
		playModel = intent?.getParcelableExtra(START_PLAYING_MODEL)
		playMediaQueue = intent?.getParcelableArrayListExtra(START_MEDIA_QUEUE)
		// Converts the stored type back with getPlaybackContext and uses NONE when that returns
		// null.
		playbackContext = playbackContext.getPlaybackContext(intent?.getIntExtra(START_MEDIA_PLAYBACK_CONTEXT, MediaPlaybackContext.NONE.type()) ?: MediaPlaybackContext.NONE.type()) ?: MediaPlaybackContext.NONE
		playMediaQueueOnRepeat = intent?.getBooleanExtra(START_MEDIA_QUEUE_ON_REPEAT, false) ?: false

		super.onCreate(savedInstanceState)
		binding = ActivityMediaBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// In light mode the light-status-bar flag gives dark icons. Assigning 0 clears all system
		// UI visibility flags for dark mode.
		val isDarkMode = CnsUtil.isDarkModeOn(this)
		val decor = window.decorView
		if (!isDarkMode) {
			decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
		} else {
			decor.systemUiVisibility = 0
		}

		setSupportActionBar(binding.toolbar)
		supportActionBar?.setDisplayShowTitleEnabled(false)

		binding.playlistClose.setOnClickListener(MediaClickListener(this, 0))
		binding.buttonPlaylist.setOnClickListener(MediaClickListener(this, 1))
		binding.playerArrow.setOnClickListener(MediaClickListener(this, 2))

		binding.viewPager.apply {
			adapter = this@MediaActivity.adapter
			// Pages change only through the buttons and back handling. A one-page offscreen limit
			// keeps the other fragment alive.
			isUserInputEnabled = false
			offscreenPageLimit = 1
			registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
				override fun onPageSelected(position: Int) {
					super.onPageSelected(position)
					when (position) {
						MediaPagerAdapter.PLAYLIST_POSITION -> {
							TorvelorStatUtil.hitPodcastPlaylistOpen()
							val typedValue = TypedValue()
							// The playlist content is padded by the action bar height because the
							// toolbar becomes transparent over it. For example, 56dp at density 3
							// gives 168px.
							if (this@MediaActivity.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
								val actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, this@MediaActivity.resources.displayMetrics)
								binding.viewPager.setPaddingTop(actionBarSize)
							}
							binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
							binding.mediaPlayerTopBar.setVisible(false)
							binding.playlistTopBar.setVisible(true)
						}
						MediaPagerAdapter.PLAYER_POSITION -> {
							binding.mediaPlayerTopBar.setVisible(true)
							binding.playlistTopBar.setVisible(false)
							// The player page drops that padding and restores the scrim colour
							// behind the toolbar.
							binding.viewPager.setPaddingTop(0)
							binding.toolbar.setBackgroundColor(ContextCompat.getColor(this@MediaActivity, R.color.alpha_scrim))
							}
						}
				}
			})
		}
		// Jumps to the requested page without animation.
		binding.viewPager.setCurrentItem(pos, false)
	}

	override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager) {
		super.onMediaManagerReady(mediaManager)
		// Forwards the manager to every page fragment that listens, before the pending start
		// request is applied.
		adapter.fragments.forEach { (it as? IMediaManagerListener)?.onMediaManagerReady(mediaManager) }
		mediaPlaybackManager?.let {
			// If the model is not already playing or paused, it starts with the queue when one was
			// passed, otherwise alone. If it is already playing and a queue was passed, only the
			// queue is replaced and playback is not restarted.
			if (!it.isPlayingOrPaused(playModel?.mediaId) && playModel != null) {
				if (playMediaQueue != null) {
					it.play(playModel!!, playMediaQueue!!, playbackContext, playMediaQueueOnRepeat)
				} else {
					it.play(playModel!!)
				}
			} else if (it.isPlayingOrPaused(playModel?.mediaId) && playMediaQueue != null) {
				it.setQueue(playMediaQueue!!, playbackContext, playMediaQueueOnRepeat)
			}
		}
		// The start request is cleared so that a later onMediaManagerReady call does not apply it
		// again.
		playModel = null
		playMediaQueue = null
		playbackContext = MediaPlaybackContext.NONE
		playMediaQueueOnRepeat = false
	}

	/**
	 * Login and profile callbacks do nothing on this screen.
	 */
	override fun onLoginSuccess(sznUserProfile: SznUserProfile) {

	}

	override fun onUser(sznUserProfile: SznUserProfile?) {

	}

	override fun onUserProfile(profile: UserInfo?) {

	}

	// endregion
}
