/*
 * Packs many unrelated one-argument callbacks into one class: invoke switches on opcode, casts p1,
 * receiver and extra to the types that branch expects, and then either returns a value or falls
 * through to Unit. Several opcodes hand off to a shared helper: dispatchValue, the Throwable
 * overload of invoke, createObservable, readLookAhead or isNamespaceBound. Each helper switches on
 * the same opcode again, so its branches must stay in step with the opcodes that reach it. The
 * three constructor values are fixed at creation, and an opcode paired with captured values of the
 * wrong types fails only when invoke runs, with a ClassCastException.
 */
package app.common.callbacks

import androidx.arch.core.util.Function
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupPositionProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.room.g0_2
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteProgram
import cz.obrirel.cns.offline.OfflineMediaControllingViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.recycler.adapter.TorvelorDetailAdapter
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.fragment.DetailFragment
import futures.ContinuationHolder
import home.SectionStateObserver
import io.ktor.client.plugins.cookies.matches
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.Cookie
import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteBufferChannel
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.LookAheadSession
import io.ktor.utils.io.tryEnsureDelimiter
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.sync.MutexImpl
import nl.adaptivity.xmlutil.Namespace
import nl.adaptivity.xmlutil.SimpleNamespaceContext
import nl.adaptivity.xmlutil.core.impl.NamespaceHolder
import types.TypeAndQualifiers
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.AbstractSignatureParts
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext

// One-argument function shared by many call sites; [opcode] selects the body,
// [receiver] and [extra] are the two captured values.
public class SwitchingLambda(
    val receiver: Any?,
    val extra: Any?,
    val opcode: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Branches that return nothing of their own end at the final return Unit. Any opcode outside 0
     * to 28, for example 29, goes to the else branch and is treated as a NamespaceHolder lookup.
     */
    override fun invoke(p1: Any?): Any? {
        when (opcode) {
            0 -> {
                val result = p1 as TypefaceResult
                val cache = receiver as TypefaceRequestCache
                // The put or remove runs while holding cache.lock, so a concurrent lookup never
                // sees a half-applied change to the entry for this request.
                synchronized(cache.lock) {
                    val request = extra as TypefaceRequest
                    // Cacheable results are stored under the request key. Any other result removes
                    // that key, so an earlier entry cannot outlive a later result that must not be
                    // cached.
                    if (result.cacheable) {
                        cache.b.put(request, result)
                    } else {
                        cache.b.remove(request)
                    }
                }
            }


            1 -> {
                val editCommand = p1 as EditCommand
                // Both prefixes are three characters wide, so logged commands line up, and only
                // the command identical to receiver by reference gets the arrow.
                return (if (receiver as EditCommand === editCommand) " > " else "   ") +
                    EditProcessor.toStringForLog(extra as EditProcessor, editCommand)
            }

            // p1 is ignored here, because dispatchValue's branch for opcode 2 passes only extra.
            2 -> {
                dispatchValue(p1)
            }


            3 -> {
                val modifier = p1 as Modifier
                val node = receiver as LayoutNode
                // The captured modifier is chained after the incoming one, so the incoming
                // modifier's elements come first in the node's chain.
                node.modifier = modifier.then(extra as Modifier)
            }


            4 -> {
                val scope = p1 as DisposableEffectScope
                val popupLayout = receiver as PopupLayout
                // The provider is assigned before updatePosition so that the recomputed position
                // uses the new provider.
                popupLayout.positionProvider = extra as PopupPositionProvider
                popupLayout.updatePosition()
                // The disposal handler is empty, so leaving the effect undoes nothing done above.
                return scope.onDispose {}
            }


            // Opcode 5 maps p1 through a Kotlin function before setting it on the mediator.
            5 -> {
                dispatchValue(p1)
            }


            // Opcode 6 does the same as opcode 5, but through androidx.arch Function.apply.
            6 -> {
                dispatchValue(p1)
            }


            7 -> {
                val supportSQLiteDatabase = p1 as SupportSQLiteDatabase
                val query = receiver as g0_2
                val statement = supportSQLiteDatabase.compileStatement(query.e)
                // SQLite bind positions start at 1, so element 0 of h binds to position 1.
                // Elements of any type other than null, Long, Double, String or ByteArray are
                // skipped without binding.
                query.h.forEachIndexed { index, any ->
                    val idx = index + 1
                    when (any) {
                        null -> statement.bindNull(idx)
                        is Long -> statement.bindLong(idx, any)
                        is Double -> statement.bindDouble(idx, any)
                        is String -> statement.bindString(idx, any)
                        is ByteArray -> statement.bindBlob(idx, any)
                    }
                }
                // The bound statement goes to the captured function, and its result becomes this
                // lambda's result.
                return (extra as Function1<SupportSQLiteProgram, Any?>).invoke(statement)
            }


            // When p1 is null, the holder receives a fresh MediaDownloadWrap built around the
            // captured model instead.
            8 -> {
                val mediaDownloadWrap = p1 as MediaDownloadWrap?
                (receiver as OfflineMediaControllingViewHolder).refreshDownloadState(
                    mediaDownloadWrap
                        ?: MediaDownloadWrap(extra as IDownloadableMediaModel)
                )
            }


            9 -> {
                val mediaOfflineWrap = p1 as MediaOfflineWrap?
                val holder = receiver as OfflineMediaControllingViewHolder
                // The flag is true only when a wrap arrived, and the media falls back to the
                // captured model when the wrap is null.
                holder.refreshPlaylistState(
                    mediaOfflineWrap?.media ?: extra as IBaseMediaModel,
                    mediaOfflineWrap != null
                )
            }


            // p1 is the first DAO argument and the captured string is the second; opcode 10 uses
            // the playlist DAO.
            10 -> {
                return createObservable(p1 as String)
            }


            // Opcode 11 takes the else branch of createObservable, which queries the progress DAO.
            11 -> {
                return createObservable(p1 as String)
            }


            12 -> {
                val torvelorDocumentDetail = p1 as TorvelorDocumentDetail
                val adapter = receiver as TorvelorDetailAdapter
                val fragment = extra as DetailFragment
                val currentDetail = adapter.getCurrentDetail()
                // The adapter and players are reset only when there is no current detail or its
                // hash differs from the new one. An equal hash keeps the existing data and
                // players.
                if (currentDetail == null || currentDetail.hashCode() != torvelorDocumentDetail.hashCode()) {
                    fragment.closeActiveMiniPlayer()
                    fragment.stopAllPlayers()
                    adapter.setData(torvelorDocumentDetail)
                    if (torvelorDocumentDetail.isOnline()) {
                        fragment.onlineVM.init(torvelorDocumentDetail)
                    }
                }
                // Everything from here runs even when the detail is unchanged, so the shimmer,
                // refresh state and stored doc are always updated.
                adapter.hideShimmer()
                fragment.binding.detailPtr.setVisible(true)
                fragment.binding.detailPtr.setRefreshing(false)
                fragment.doc = torvelorDocumentDetail
                val detailActivity = fragment.activity as? DetailActivity
                if (detailActivity != null) {
                    // Like-checking and onDetailLoaded run only for the fragment on the activity's
                    // active page. resolveError runs for any fragment hosted by a DetailActivity.
                    if (detailActivity.getActivePage() == fragment.tabPosition) {
                        detailActivity.checkLike(torvelorDocumentDetail)
                        fragment.onDetailLoaded(torvelorDocumentDetail)
                    }
                    detailActivity.getErrorManager().resolveError(fragment.detailVM.getTabPosition())
                }
                fragment.maybeCheckDateOfUpdate(torvelorDocumentDetail)
                // Observing with viewLifecycleOwner removes the observer when the fragment's view
                // is destroyed.
                torvelorDocumentDetail.isComplete().observe(fragment.viewLifecycleOwner, SectionStateObserver(fragment, torvelorDocumentDetail, adapter, 2))
            }


            13 -> {
                val impl = p1 as HeadersBuilder
                impl.appendAll(receiver as Headers)
                // The captured headers are appended first and the content's headers after them, so
                // both sets end up on the builder.
                impl.appendAll((extra as OutgoingContent).headers)
            }


            14 -> {
                val cookie = p1 as Cookie
                // A cookie matches only when its name equals the captured cookie's name and it
                // also matches the captured URL.
                return cookie.name == (receiver as Cookie).name && cookie.matches(extra as Url)
            }


            15 -> {
                val request = p1 as HttpRequestBuilder
                // The protocol is forced to WSS, and the port is overridden only when a non-null
                // port was captured. The captured block runs last, so its settings win over both.
                request.url.protocol = URLProtocol.WSS
                val port = receiver as Int?
                if (port != null) {
                    request.url.port = port
                }
                (extra as Function1<HttpRequestBuilder, Unit>).invoke(request)
            }


            // Opcodes 16, 17 and 23 to 26 all reach the Throwable overload, which switches on the
            // opcode again.
            16 -> {
                invoke(p1 as Throwable?)
            }


            17 -> {
                invoke(p1 as Throwable?)
            }


            // Opcodes 18 and 19 both go through readLookAhead, and only opcode 19 uses the
            // session.
            18 -> {
                readLookAhead(p1 as LookAheadSession)
            }


            19 -> {
                readLookAhead(p1 as LookAheadSession)
            }


            20 -> {
                val fName = p1 as Name
                val fDescriptor = receiver as SimpleFunctionDescriptor
                // A name equal to the captured descriptor's yields just that descriptor. Any other
                // name yields the class's own matches followed by its supertypes' matches, joined
                // with plus.
                return if (fDescriptor.name == fName) {
                    listOf(fDescriptor)
                } else {
                    (extra as LazyJavaClassMemberScope).searchMethodsByNameWithoutBuiltinMagic(fName) + (extra as LazyJavaClassMemberScope).searchMethodsInSupertypesWithoutBuiltinMagic(
                        fName
                    )
                }
            }


            // The captured type of extra is passed along unchanged with p1.
            21 -> {
                return (receiver as AbstractSignatureParts<Any?>).forceWarning(p1, (extra as TypeAndQualifiers).type)
            }


            22 -> {
                val current = p1 as TypeAndQualifiers
                val abstractSignatureParts = receiver as AbstractSignatureParts<*>
                // With skipRawTypeArguments set, a raw type yields null instead of a list of
                // argument entries.
                if (abstractSignatureParts.skipRawTypeArguments) {
                    val rawCandidate = current.type
                    if (rawCandidate != null && (extra as TypeSystemContext).isRawType(rawCandidate)) {
                        return null
                    }
                }
                val currentType = current.type
                // A null type, a missing type constructor or missing parameters all yield null.
                if (currentType != null) {
                    val typeConstructor = (extra as TypeSystemContext).typeConstructor(currentType)
                        ?: return null
                    val parameters = (extra as TypeSystemContext).getParameters(typeConstructor)
                        ?: return null
                    val arguments = (extra as TypeSystemContext).getArguments(currentType)
                    val arrayList = ArrayList<TypeAndQualifiers>()
                    // zip pairs each type parameter with its argument and stops at the shorter
                    // list. For example, parameters [K, V] with arguments [String, *] give two
                    // entries: String with merged qualifiers for K, and a null type with the
                    // current qualifiers for V.
                    for ((typeParameterMarker, typeArgumentMarker) in parameters.zip(arguments)) {
                        arrayList.add(
                            if ((extra as TypeSystemContext).isStarProjection(typeArgumentMarker)) {
                                TypeAndQualifiers(null, current.qualifiers, typeParameterMarker)
                            } else {
                                val type = (extra as TypeSystemContext).getType(typeArgumentMarker)
                                TypeAndQualifiers(
                                    type,
                                    abstractSignatureParts.extractAndMergeDefaultQualifiers(
                                        type,
                                        current.qualifiers
                                    ),
                                    typeParameterMarker
                                )
                            }
                        )
                    }
                    return arrayList
                }
                return null
            }


            23 -> {
                invoke(p1 as Throwable?)
            }


            24 -> {
                invoke(p1 as Throwable?)
            }


            25 -> {
                invoke(p1 as Throwable?)
            }


            26 -> {
                invoke(p1 as Throwable?)
            }


            // Opcode 27 asks isNamespaceBound to compare through the SimpleNamespaceContext
            // branch.
            27 -> {
                return isNamespaceBound((p1 as Number).toInt())
            }


            // A namespace passes only if its URI equals the captured string and its prefix is
            // absent from the captured list.
            28 -> {
                val namespace = p1 as Namespace
                return namespace.namespaceURI == receiver as String && !(extra as List<*>).contains(
                    namespace.prefix
                )
            }


            else -> {
                // Every opcode not handled above arrives here and takes isNamespaceBound's
                // NamespaceHolder branch.
                return isNamespaceBound((p1 as Number).toInt())
            }
        }
        // This is the result for every branch above that does not return its own value.
        return Unit
    }

    /**
     * The result is true when the URI looked up for i equals the captured string. Opcode 27 looks
     * it up in SimpleNamespaceContext, and any other opcode in NamespaceHolder.
     */
    fun isNamespaceBound(i: Int): Boolean {
        when (opcode) {
            27 -> return (receiver as SimpleNamespaceContext).getNamespaceURI(i) == extra as String
            else -> return (receiver as NamespaceHolder).a(i) == extra as String
        }
    }

    /**
     * Opcodes 5 and 6 set the mediator's value to p1 transformed by the captured function, and
     * opcode 2 instead passes the captured string to the clock.
     */
    fun dispatchValue(p1: Any?) {
        when (opcode) {
            2 -> (receiver as PreviewAnimationClock).a(extra as String)
            5 -> (receiver as MediatorLiveData<Any?>).setValue((extra as Function1<Any?, Any?>).invoke(p1))
            else -> (receiver as MediatorLiveData<Any?>).setValue((extra as Function<Any?, Any?>).apply(p1))
        }
    }

    /**
     * For opcodes 16 and 17 a null throwable leaves both channels untouched, while a non-null one
     * closes or cancels both with the same cause. Opcode 26 and any other unmatched opcode unlock
     * the mutex with extra as owner.
     */
    fun invoke(e: Throwable?) {
        when (opcode) {
            16 -> {
                if (e != null) {
                    (receiver as ByteWriteChannel).close(e)
                    (extra as ByteWriteChannel).close(e)
                }
            }

            17 -> {
                if (e != null) {
                    (receiver as ByteChannel).cancel(e)
                    (extra as ByteChannel).cancel(e)
                }
            }
            // The captured runnable is removed from the handler's queue, and e is ignored.
            23 -> (receiver as HandlerContext).handler.removeCallbacks(extra as Runnable)
            24 -> {
                val completableFuture = receiver as CompletableFuture<Any?>
                // getCompleted throws when the Deferred failed or has not completed, and the catch
                // turns that into exceptional completion of the future.
                try {
                    completableFuture.complete((extra as Deferred<Any?>).getCompleted())
                } catch (th: Throwable) {
                    completableFuture.completeExceptionally(th)
                }
            }
            // Passing false to cancel means a running task is not interrupted. The continuation
            // holder is then cleared.
            25 -> {
                (receiver as CompletableFuture<Any?>).cancel(false)
                (extra as ContinuationHolder).cont = null
            }
            else -> (receiver as MutexImpl).unlock(extra)
        }
    }

    /**
     * Opcode 10 reads from the playlist manager's DAO, and every other opcode reads from the
     * progress manager's DAO, which is queried by its Distinct variant.
     */
    fun createObservable(p1: String): LiveData<*> {
        return when (opcode) {
            10 -> (receiver as MediaPlaylistManager).playlistMediaDao.getUserPlaylistObservableByMediaId(
                p1, extra as String
            )
            else -> (receiver as MediaProgressManager).mediaProgressDao.getUserProgressObservableByMediaIdDistinct(
                p1,
                extra as String
            )
        }
    }

    /**
     * Opcode 18 ignores the session. Any other opcode sets the BooleanRef to true only when
     * tryEnsureDelimiter returns the captured buffer's remaining() count.
     */
    fun readLookAhead(session: LookAheadSession) {
        when (opcode) {
            18 -> {
                // The completed call on f sits in finally, so it runs even when the captured
                // callback throws.
                try {
                    (receiver as Function1<Any?, Any?>).invoke((extra as ByteBufferChannel).f)
                } finally {
                    (extra as ByteBufferChannel).f.completed()
                }
            }
            else -> (receiver as Ref.BooleanRef).element =
                session.tryEnsureDelimiter(extra as ByteBuffer) == (extra as ByteBuffer).remaining()
        }
    }
}
