/*
 * Runs one of several deferred actions chosen by the integer kind, casting the untyped target,
 * arg1 and arg2 to whatever that branch expects. Kinds 0 to 3 pass Firebase Performance session or
 * metric data to SessionManager and TransportManager, and kind 4 hands a Remote Config container
 * to a consumer. The remaining kinds work on views: blurring an age-restricted holder, attaching
 * an error observer, reporting finished speech, requesting an image, showing login sheets or
 * setting up a detail pager. Each kind must be paired with arguments of matching types, because a
 * mismatched or null argument fails only when run, not when constructed. Any kind outside 0 to 10
 * falls to the last branch, which treats the target as a DetailActivity.
 */
package app.ui.dispatch

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.viewpager2.widget.MarginPageTransformer

import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer

import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.recycler.adapter.DetailAdapter
import cz.obrirel.cns.recycler.holder.BannerMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.FigureMoleculeBaseViewHolder
import cz.obrirel.cns.recycler.holder.IEmbedViewHolder
import cz.obrirel.cns.recycler.holder.quiz.IAgeRestrictedBlurViewHolder
import cz.obrirel.cns.viewmodel.IWrappableViewmodel
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.ErrorObserver
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.media.tts.TtsPlaybackManager
import cz.obrirel.common.recycler.ViewpagerPagingHandler
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.util.DialogClickListener
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.TorvelorUserActivity

import app.poll2.ClickHandler

import java.net.URL

import kotlin.jvm.internal.Ref
import cz.obrirel.common.util.CommonUtil.setVisibilityWithoutReservedSpace
import cz.obrirel.common.util.CommonUtil.reduceDragSensitivity

/**
 * target is the object acted on, arg1 and arg2 are its inputs and kind selects the branch; none of
 * them is checked here.
 */
class DelayedActionRunnable(val target: Any?, val arg1: Any?, val kind: Int, val arg2: Any?): Runnable {
    /**
     * The view branches (5, 9, 10 and the default) touch Android views, so they must run on the
     * thread that owns those views.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // The SessionManager instance is passed to c as an explicit first argument,
                // together with the context and the session.
                SessionManager.c(target as SessionManager, arg1 as Context, arg2 as PerfSession)
            }
            // Kinds 1 to 3 differ only in which metric field is set on a new PerfMetric builder; c
            // receives the builder itself, not a built message, along with the process state.
            1 -> {
                (target as TransportManager)
                        .c(
                                PerfMetric.newBuilder()
                                        .setTraceMetric(arg1 as TraceMetric),
                                arg2 as ApplicationProcessState
                        )
            }
            2 -> {
                (target as TransportManager)
                        .c(
                                PerfMetric.newBuilder()
                                        .setNetworkRequestMetric(arg1 as NetworkRequestMetric),
                                arg2 as ApplicationProcessState
                        )
            }
            3 -> {
                (target as TransportManager)
                        .c(
                                PerfMetric.newBuilder()
                                        .setGaugeMetric(arg1 as GaugeMetric),
                                arg2 as ApplicationProcessState
                        )
            }
            // arg1 is the namespace and arg2 the container, in the same order as the consumer's
            // parameters.
            4 -> {
                val namespace = arg1 as String
                val container = arg2 as ConfigContainer
                (target as BiConsumer<String, ConfigContainer>)
                        .accept(namespace, container)
            }
            5 -> {
                val holder = target as BaseViewHolder<*>
                val viewRoot = arg2 as View
                val irrVh = arg1 as IAgeRestrictedBlurViewHolder
                // Embed, figure and banner holders are hidden without reserving space, and no
                // blurred snapshot is made for them.
                val isPremiumBlocked =
                        irrVh.ageRestrictedViewHolder is IEmbedViewHolder || irrVh.ageRestrictedViewHolder is FigureMoleculeBaseViewHolder || irrVh.ageRestrictedViewHolder is BannerMoleculeViewHolder
                if (isPremiumBlocked) {
                    viewRoot.setVisibilityWithoutReservedSpace(false)
                    return
                }

                // Bitmap.createBitmap throws IllegalArgumentException when the view's width or
                // height is 0, for example before layout; the catch records that to Crashlytics
                // instead of crashing.
                try {
                    // Holders bound to any other adapter, or to none, are skipped without a
                    // snapshot.
                    val adapter = holder.bindingAdapter as? DetailAdapter
                    if (adapter != null) {
                        val bitmap = Bitmap.createBitmap(viewRoot.width, viewRoot.height, Bitmap.Config.ARGB_8888)
                        viewRoot.draw(Canvas(bitmap))
                        // bindingAdapterPosition is read when the runnable executes, so it
                        // reflects the holder's position at that moment, not when it was posted.
                        adapter.onBlurredBitmapViewHolder(holder.bindingAdapterPosition, IAgeRestrictedBlurViewHolder.blur(viewRoot.context, bitmap))
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            6 -> {
                (target as IErrorHandler).apply {
                    val liveData = arg1 as LiveData<Any>
                    val errorModel = arg2 as ErrorModel
                    // The observer is registered only when a lifecycle owner is available;
                    // otherwise the LiveData and error model are dropped.
                    errorLifecycleOwner?.let {
                        liveData.observe(it, ErrorObserver(liveData, errorModel, this))
                    }
                }
            }
            7 -> {
                (target as TtsPlaybackManager).apply {
                    val nonNullSpeechManager = arg1 as CnsTextToSpeech
                    // utteranceId may be null; when adapterRef.get() returns null, the adapter
                    // notification is skipped, and the listener is notified only when
                    // playbackModel is non-null.
                    val utteranceId = arg2 as String?
                    adapterRef.get()?.onTTSFinished(nonNullSpeechManager, utteranceId)
                    playbackModel?.let {
                        listener.get()?.onFinished(this@apply, it)
                    }
                }
            }
            8 -> {
                // Argument roles differ from kind 4: target is the URL, arg2 the listener and arg1
                // the handler.
                SznExo2.Images.getImage(target as URL,
                        arg2 as ImageListener,
                        arg1 as Handler)
            }
            9 -> {
                (target as Activity).apply {
                    // Throws ClassCastException unless the activity is a TorvelorUserActivity.
                    this as TorvelorUserActivity
                    // This check follows the cast, so a finishing activity of another type still
                    // throws; a finishing or destroyed activity gets no sheet.
                    if (isFinishing || isDestroyed) return@apply
                    val dialog = createBottomSheet(R.layout.login_dialog)
                    if (dialog != null) {
                        dialog.findViewById<ImageView>(cz.obrirel.cns.R.id.close)?.setOnClickListener(DialogClickListener(dialog, 1))
                        dialog.findViewById<TextView>(R.id.login_title)?.text = resources.getString(R.string.poll_login)
                        // arg1 and arg2 must be non-null, or the !! throws before show and the
                        // sheet is never displayed; both are forwarded to ClickHandler with
                        // selector 6.
                        dialog.findViewById<Button>(R.id.login)?.setOnClickListener(ClickHandler(this, arg1!!, 6, arg2!!))
                        dialog.show()
                    }
                }
            }
            10 -> {
                (target as DetailActivity).apply activity@{
                    // arg1 carries the page index to open and arg2 an optional viewmodel that gets
                    // a paging handler.
                    val ref = arg1 as Ref.IntRef
                    val viewModel = arg2 as IWrappableViewmodel?
                    binding.detailActShimmer.setVisible(false)
                    binding.viewPager2.apply {
                        // With saving disabled, ViewPager2 neither saves nor restores its own
                        // state, so the page shown comes from ref.element.
                        isSaveEnabled = false
                        adapter = this@activity.adapter

                        // Keeps one page on each side of the current one created and attached.
                        offscreenPageLimit = 1
                        val margin = this@activity.resources.getDimensionPixelSize(R.dimen.viewpager2_transform_margin)
                        val pageMarginTransformer = MarginPageTransformer(margin)
                        setPageTransformer(pageMarginTransformer)

                        // This must follow the adapter assignment, because ViewPager2 clamps the
                        // index to the adapter's item count; for example, 7 with 5 items opens
                        // item 4. Passing false jumps there without animating.
                        setCurrentItem(ref.element, false)

                        checkLike(doc as? DocumentDetail)

                        // The paging handler is attached only when a viewmodel is given, and that
                        // viewmodel must be a PagingViewModel or the cast throws.
                        viewModel?.let {
                            registerOnPageChangeCallback(ViewpagerPagingHandler(it as PagingViewModel<*>, binding.viewPager2))
                        }
                        // This is registered after the paging handler, so on each page change the
                        // handler is notified first.
                        registerOnPageChangeCallback(pageChangeCallback)
                        binding.viewPager2.reduceDragSensitivity()
                        // Receives the uid as a string, or null when doc or its uid is null.
                        invalidateOfflineState(doc?.uid?.toString())
                    }
                }
            }
            else -> {
                (target as DetailActivity).apply {
                    // Unlike kind 9, the sheet is built and wired before the finishing or
                    // destroyed check, so only show is skipped; its listeners get selectors 3 and
                    // 9.
                    createBottomSheet(R.layout.login_dialog)?.let { dialog ->
                        dialog.findViewById<ImageView>(cz.obrirel.cns.R.id.close)
                                ?.setOnClickListener(DialogClickListener(dialog, 3))
                        dialog.findViewById<TextView>(R.id.login_title)
                                ?.text = getString(R.string.login_require_relogin)
                        dialog.findViewById<Button>(R.id.login)?.setOnClickListener(
                                ClickHandler(this, arg1!!, 9, arg2!!))
                        if (isFinishing || isDestroyed) return@apply
                        dialog.show()
                    }
                }
            }
        }
    }
}
