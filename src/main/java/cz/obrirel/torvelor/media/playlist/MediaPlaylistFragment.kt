/*
 * Shows the current user's playlist in a RecyclerView, with a mini player bar for the active
 * playback and a multi-select action mode for editing rows. Building the UI waits for a playback
 * manager. onViewCreated builds at once if the host already has one, otherwise onMediaManagerReady
 * builds when it arrives, and both paths register this fragment as a playback listener. createUI
 * takes the shared view model from MediaActivity, wires the adapter, buttons and LiveData
 * observers, and only then stores it in playlistVM so playback callbacks can reach it.
 * onDestroyView unregisters both listeners and drops the binding.
 */
package cz.obrirel.torvelor.media.playlist

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.manager.IMediaManagerListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ViewMediaPlaylistGroupBinding
import cz.obrirel.torvelor.media.MediaActivity
import cz.obrirel.torvelor.media.model.PlaylistPayloadWrap
import cz.obrirel.torvelor.media.model.PlaylistPayloadWrap.PlaylistPayload
import cz.obrirel.torvelor.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.torvelor.media.recycler.PlaylistLinearLayoutManager
import cz.obrirel.torvelor.media.util.TorvelorMediaUtils
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.widget.TimelineItemDivider

class MediaPlaylistFragment : Fragment(), IMediaControl, IMediaManagerListener {

    private var _binding: ViewMediaPlaylistGroupBinding? = null
    /**
     * Throws if read outside the view lifecycle, that is before onCreateView or after
     * onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    /**
     * Each listener is created once per fragment instance, and linkActivePlayback later sets its
     * linkedModel to the current model.
     */
    private val nextClick = with(TorvelorMediaUtils) { createNextClickListener() }
    private val prevClick = with(TorvelorMediaUtils) { createPrevClickListener() }

    /**
     * Stays null until createUI finishes, so the playback callbacks reach it through safe calls
     * and do nothing before that.
     */
    private var playlistVM: MediaPlaylistViewmodel? = null

    /**
     * The edit button belongs to the activity's layout rather than this fragment's, so it is
     * looked up through the activity on each access and is null when the fragment is detached.
     */
    private val editButton
        get() = activity?.findViewById<ImageView>(R.id.edit_button)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = ViewMediaPlaylistGroupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? IMediaServiceHandlingScreen)?.addMediaManagerListener(this)
        // With no manager yet, nothing is built here and onMediaManagerReady builds the UI later.
        mediaPlaybackManager?.let {
            it.addListener(this)
            createUI()
        }
    }

    override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager) {
        mediaManager.addListener(this)
        createUI()
    }

    private fun createUI() {
        // Only a MediaActivity host is supported; under any other host no UI is built.
        val act = activity as? MediaActivity ?: return
        val layoutManager = PlaylistLinearLayoutManager(act)
        val playlistViewmodel = act.playlistVM
        // The view model is given the same layout manager instance that the recycler uses below.
        playlistViewmodel.setPlaylistLayoutManager(layoutManager)
        val playlistRecycler: RecyclerView =
            binding.playlistRecycler.also {
                it.adapter = playlistViewmodel.playlistAdapter.also {
                    // The adapter's touch handling is bound to this same recycler.
                    it.attachTouchHelper(binding.playlistRecycler)
                }
                // Change animations are turned off so that payload-based notifyItemChanged calls
                // update rows in place instead of cross-fading them.
                it.layoutManager = layoutManager
                (it.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            }

        val divider = ResourcesCompat.getDrawable(resources, R.drawable.podcast_divider, null)
        val itemDecoration = TimelineItemDivider(divider, false, false)
        playlistRecycler.removeItemDecoration(itemDecoration)
        playlistRecycler.addItemDecoration(itemDecoration)

        // The mini player group is shown only while playback is active, and tapping it opens
        // MediaActivity through startActivityFromPlaylist.
        if (mediaPlaybackManager?.isPlaybackActive() == true) {
            binding.currentlyPlayingGroup.also {
                it.visible = true
                it.setOnClickListener { v -> onPlaylistClick(v) }
            }
        } else {
            binding.currentlyPlayingGroup.visible = false
        }

        // With no manager every control ends up disabled: null == true is false, and a null
        // getNextInQueue() makes null != null false.
        playButton?.isEnabled = mediaPlaybackManager?.isPlaybackActive() == true
        nextButton?.isEnabled = mediaPlaybackManager?.getNextInQueue() != null
        prevButton?.isEnabled = mediaPlaybackManager?.getPreviousInQueue() != null
        fwdButton?.isEnabled = mediaPlaybackManager?.isPlaybackActive() == true
        bwdButton?.isEnabled = mediaPlaybackManager?.isPlaybackActive() == true

        nextButton?.setOnClickListener(nextClick)
        prevButton?.setOnClickListener(prevClick)
        bwdButton?.setOnClickListener { onBackwardClick(this, it) }
        fwdButton?.setOnClickListener { onForwardClick(this, it) }
        editButton?.setOnClickListener { onEditClick(playlistViewmodel, act, this, it) }
        binding.actionmodeTop.setOnClickListener { onSelectAllClick(playlistViewmodel, it) }
        // Observed with the activity as lifecycle owner, so it can fire when this fragment has no
        // view, and the view?. call then skips the update. A missing drawable also leaves the text
        // unset.
        FontManager.getInstance(act).obsarvable.observe(act) {
            val emptyText = act.getString(R.string.empty_playlist_p1)
            SpannableStringBuilder(emptyText).apply {
                ContextCompat.getDrawable(act, R.drawable.ic_playlistadd)?.run {
                    setTint(ContextCompat.getColor(act, R.color.color_accent))
                    // The icon is drawn in a fixed 50 by 50 pixel box, whatever the text size.
                    setBounds(0, 0, PLAYLIST_TEXT_DRAWABLE_DEFAULT_SIZE, PLAYLIST_TEXT_DRAWABLE_DEFAULT_SIZE)
                    // the last character of the text is replaced by the icon
                    setSpan(
                        ImageSpan(this),
                        emptyText.length - 1,
                        emptyText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    view?.findViewById<TextView>(R.id.empty_playlist)?.text = this@apply
                }
            }
        }
        val userProvider =
            SznUserProvider.getInstance(requireContext())
        // The login overlay is wired only when no user exists at build time. The observer then
        // hides it as soon as a user appears.
        if (userProvider.userLD.value == null) {
            userProvider.userLD.observe(viewLifecycleOwner) {
                binding.loginScreen.root.visible = it == null
            }
            binding.loginScreen.root.findViewById<Button>(R.id.login_button)?.setOnClickListener {
                onLoginClick(userProvider, act, it)
            }
        }

        // The header switches to "deselect all" when every row is selected. With 5 rows, 5
        // selected shows deselect and 4 shows select all. An empty playlist with nothing selected
        // also counts as equal.
        playlistViewmodel.selectedItems.observe(viewLifecycleOwner) { selectedItems ->
            if (selectedItems.size == playlistViewmodel.playlistAdapter.itemCount) {
                binding.selectAllImage.setImageResource(R.drawable.ic_close)
                binding.selectAllText.text = resources.getString(R.string.deselect_all)
                binding.actionmodeTop.setOnClickListener { onDeselectAllClick(playlistViewmodel, it) }
            } else {
                binding.selectAllImage.setImageResource(R.drawable.ic_select_all)
                binding.selectAllText.text = resources.getString(R.string.select_all)
                binding.actionmodeTop.setOnClickListener { onSelectAllClick(playlistViewmodel, it) }
            }

            // The first selection starts the action mode if none is running and turns on
            // multi-select for every row.
            if (selectedItems.isNotEmpty() && playlistViewmodel.actionMode == null) {
                playlistViewmodel.actionMode =
                    act.startSupportActionMode(
                        PlaylistActionModeCallback(
                            act,
                            playlistViewmodel
                        )
                    )
                actionModeShow()
            }
            // With nothing selected and no action mode, the header is hidden and the rows leave
            // multi-select. While the action mode is still open, its title falls back to the
            // select prompt.
            if (selectedItems.isEmpty()) {
                if (playlistViewmodel.actionMode == null)
                    onActionModeHide()
                playlistViewmodel.actionMode?.title =
                    act.resources.getString(R.string.select_item)
            } else {
                // The plural form is chosen by count, so 3 selected items format the quantity
                // string for 3.
                playlistViewmodel.actionMode?.title = act.resources.getQuantityString(
                    R.plurals.selection_count,
                    selectedItems.size,
                    selectedItems.size
                )
            }
        }
        // The playlist is refreshed and observed before playlistVM is assigned, so callbacks
        // arriving before this point skip the view model.
        playlistViewmodel.refreshPlaylist()
        observePlaylist()
        playlistVM = playlistViewmodel
    }

    private fun observePlaylist() {
        // An empty list hides the activity's edit button and shows the empty screen; a non-empty
        // list does the opposite.
        MediaPlaylistManager.getInstance(requireContext()).getCurrentUserPlaylistObservable().observe(viewLifecycleOwner) {
            if (it.isEmpty()) {
                editButton?.visibility = View.GONE
            } else {
                editButton?.visibility = View.VISIBLE
            }
            binding.emptyScreen.root.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun getImgUrlFromModel(model: IBaseMediaModel): String? {
        return model.mediaImageUrl
    }

    override fun onDestroyView() {
        // The adapter lives in the view model, which outlives this view. Clearing it makes the
        // recycler unregister from the adapter before the binding is dropped.
        binding.playlistRecycler.adapter = null
        _binding = null
        super.onDestroyView()
        // The manager is resolved through the activity here, so it is null if the host no longer
        // provides one.
        mediaPlaybackManager?.removeListener(this)
        (activity as? IMediaServiceHandlingScreen)?.removeMediaManagerListener(this)
    }

    /**
     * Returns true when back is consumed. A running action mode is closed first; otherwise back is
     * consumed only while playback is active, and it is false with no manager.
     */
    fun onBackPressed(): Boolean {
        if (playlistVM?.actionMode != null) {
            playlistVM?.actionMode?.finish()
            return true
        }
        return mediaPlaybackManager?.isPlaybackActive() ?: false
    }

    override val playIconRes: Int
        get() = R.drawable.ic_media_play

    override val pauseIconRes: Int
        get() = R.drawable.ic_media_pause

    override fun onInitPlayback(model: IBaseMediaModel) {
        super.onInitPlayback(model)
        // The newly started model is passed to the view model's moveToTrack.
        playlistVM?.moveToTrack(model)
    }

    override fun linkActivePlayback(model: IBaseMediaModel) {
        super.linkActivePlayback(model)
        // _binding is used here because this callback can arrive while the fragment has no view.
        _binding?.currentlyPlayingGroup?.also {
            it.visible = true
            it.setOnClickListener { v -> onPlaylistClick(v) }
        }
        nextClick.linkedModel = model
        prevClick.linkedModel = model
    }

    override fun onResume() {
        super.onResume()
        // The playlist is refreshed on every resume, in addition to the refresh at the end of
        // createUI.
        playlistVM?.refreshPlaylist()
    }

    /**
     * Play is disabled and the mini player hidden. The row at currentPlaybackPosition gets the
     * selected-position payload with null data, so only that part of it rebinds.
     */
    override fun onStopPlayback() {
        super.onStopPlayback()
        playButton?.isEnabled = false
        binding.currentlyPlayingGroup.visible = false
        playlistVM?.run {
            playlistAdapter.notifyItemChanged(
                currentPlaybackPosition,
                PlaylistPayloadWrap(PlaylistPayload.PLAYLIST_SELECTED_POSITION, null)
            )
        }
    }

    override fun onPlaybackError(model: IBaseMediaModel, errorCode: Int) {
        super.onPlaybackError(model, errorCode)
        // drop the failed item from the playlist after a short delay
        if (errorCode == 2) {
            // Only error code 2 schedules removal, 2000 ms later on the view's handler. With no
            // view, nothing is posted.
            view?.postDelayed({ removeFailedModel(this, model) }, 2000)
        }
    }

    override val image: ImageView?
        get() = view?.findViewById(R.id.playing_image)
    override val loading: View?
        get() = view?.findViewById(R.id.player_loading)
    override val originTitleView: TextView?
        get() = view?.findViewById(R.id.playing_title)
    override val episodeTitleView: TextView?
        get() = view?.findViewById(R.id.playing_episode_title)
    override val progress: ProgressBar?
        get() = view?.findViewById(R.id.playlist_current_progress)
    /**
     * No position or duration labels are shown here, so the base control receives null for both.
     */
    override val position: TextView?
        get() = null
    override val duration: TextView?
        get() = null
    override val playButton: ImageView?
        get() = view?.findViewById(R.id.player_play)
    override val nextButton: ImageView?
        get() = view?.findViewById(R.id.player_next)
    override val prevButton: ImageView?
        get() = view?.findViewById(R.id.player_prev)
    override val bwdButton: ImageView?
        get() = view?.findViewById(R.id.player_back_10)
    override val fwdButton: ImageView?
        get() = view?.findViewById(R.id.player_forward_10)

    /**
     * Read from the host activity on each access; null when the fragment is detached or the host
     * does not implement IMediaServiceHandlingScreen.
     */
    override val mediaPlaybackManager: IMediaPlaybackManager?
        get() = (activity as? IMediaServiceHandlingScreen)?.mediaPlaybackManager

    /**
     * Hides the selection header and sends the multi-select-off payload to every row, from 0 to
     * itemCount.
     */
    internal fun onActionModeHide() {
        binding.actionmodeTop.visible = false
        playlistVM?.run {
            playlistAdapter.notifyItemRangeChanged(
                0, playlistAdapter.itemCount,
                PlaylistPayloadWrap(PlaylistPayload.PLAYLIST_MULTI_SELECT_OFF)
            )
        }
    }

    /**
     * Mirrors onActionModeHide: shows the header and sends the multi-select-on payload to every
     * row.
     */
    internal fun actionModeShow() {
        binding.actionmodeTop.visible = true
        playlistVM?.run {
            playlistAdapter.notifyItemRangeChanged(
                0, playlistAdapter.itemCount,
                PlaylistPayloadWrap(PlaylistPayload.PLAYLIST_MULTI_SELECT_ON)
            )
        }
    }

    companion object {

        /**
         * Size in pixels, used for both the width and the height of the empty-playlist icon.
         */
        const val PLAYLIST_TEXT_DRAWABLE_DEFAULT_SIZE = 50

        fun onLoginClick(userProvider: SznUserProvider, act: MediaActivity, view: View) {
            // Login starts only if there is still no user. The auth scope comes from resources,
            // the theme from the view's context, and "playlist" is passed as the last argument.
            if (userProvider.userLD.value == null)
                SznUserProvider.getInstance(act).login(
                    act,
                    act.resources.getString(R.string.auth_scope),
                    CnsUtil.getAuthThemeMode(view.context),
                    "playlist"
                )
        }

        private fun onSelectAllClick(playlistViewmodel: MediaPlaylistViewmodel, view: View) {
            playlistViewmodel.playlistAdapter.selectAll()
        }

        private fun onDeselectAllClick(playlistViewmodel: MediaPlaylistViewmodel, view: View) {
            playlistViewmodel.playlistAdapter.clearSelections()
        }

        private fun onPlaylistClick(view: View) {
            MediaActivity.startActivityFromPlaylist(view.context)
        }

        private fun onForwardClick(fragment: MediaPlaylistFragment, view: View) {
            // The stat hit is recorded before seeking, even when no manager is available.
            TorvelorStatUtil.hitMediaForward()
            fragment.mediaPlaybackManager?.fastForward()
        }

        private fun onBackwardClick(fragment: MediaPlaylistFragment, view: View) {
            TorvelorStatUtil.hitMediaBackward()
            fragment.mediaPlaybackManager?.rewind()
        }

        internal fun onEditClick(
            playlistViewmodel: MediaPlaylistViewmodel,
            act: MediaActivity,
            fragment: MediaPlaylistFragment,
            view: View
        ) {
            // An empty playlist ignores the tap. Otherwise the action mode is started and the
            // selection header is shown.
            if (playlistViewmodel.data.isNotEmpty()) {
                playlistViewmodel.actionMode = act.startSupportActionMode(
                    PlaylistActionModeCallback(
                        act,
                        playlistViewmodel
                    )
                )
                fragment.actionModeShow()
            }
        }

        fun removeFailedModel(fragment: MediaPlaylistFragment, model: IBaseMediaModel) {
            // Does nothing when the fragment's view model has not been set yet.
            fragment.playlistVM?.removeFromPlaylist(model)
        }
    }
}
