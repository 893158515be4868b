/*
 * Collects about thirty zero-argument callbacks in one class: the constructor fixes a captured
 * object and an integer kind, and each call to invoke runs the branch chosen by kind against that
 * object. Every branch first casts captured to the type it expects, so a captured value that does
 * not match its kind fails with a ClassCastException when invoked, not when built. Some branches
 * return a value read from the object, some build a new object, and some only trigger work and
 * return Unit or true. invoke has no state of its own beyond the two fields, so it may be called
 * any number of times.
 */
package lambdas

import androidx.activity.result.ActivityResultCallerLauncher
import androidx.activity.result.`ActivityResultCallerLauncher$resultContract$2$1`
import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.Clickable_androidKt
import androidx.compose.foundation.gestures.AbstractDraggableNode
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableKt
import androidx.compose.foundation.gestures.k_2
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.TextFieldState
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text2.input.internal.selection.TextFieldMagnifierKt
import androidx.compose.foundation.text2.input.internal.selection.TextFieldMagnifierNodeImpl28
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomSheetScaffoldKt
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetState
import androidx.compose.material.DrawerKt
import androidx.compose.material.DrawerState
import androidx.compose.material.ModalBottomSheetKt
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SwipeableState
import androidx.compose.material.ripple.AndroidRippleIndicationInstance
import androidx.compose.material3.ClockDialNode
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.NavigationDrawerKt
import androidx.compose.material3.g_2
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.focus.FocusRequesterModifierNodeKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.OffsetKt
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.CompositionLocalConsumerModifierNodeKt
import androidx.compose.ui.node.DrawModifierNodeKt
import androidx.compose.ui.node.LayoutModifierNodeKt
import androidx.compose.ui.node.SemanticsModifierNodeKt
import androidx.compose.ui.platform.CompositionLocalsKt

import kotlin.Result
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.BuildersKt

import layout.LayoutBoundsHolder

import nodes.FocusRequester
import nodes.ModifierLocalReader

import scrolling.ScrollNode

import saveable.SaveableStateProvider

/**
 * Zero-argument lambda whose body is selected by [kind] and works on the [captured] object.
 */
class CapturedLambda(
    @JvmField val captured: Any,
    @JvmField val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Every result is returned as Any?, so numbers, booleans and packed values come back boxed.
     */
    override fun invoke(): Any? {
        // Any kind not in 0 to 28, such as 29 or -1, falls through to the last branch, which casts
        // captured to the material3 DrawerState.
        return when (kind) {
            0 -> `ActivityResultCallerLauncher$resultContract$2$1`(captured as ActivityResultCallerLauncher)
            1 -> AnimatedVisibilityKt.`_access$getExitFinished`(captured as Transition<*>)
            // Returns true when the scrollable-container modifier local reads true; only when it
            // reads false is isComposeRootInScrollableContainer asked with the same object.
            2 -> ((captured as ModifierLocalReader).getCurrent(ScrollableKt.getModifierLocalScrollableContainer()) as Boolean || Clickable_androidKt.isComposeRootInScrollableContainer(
                captured
            ))

            3 -> FocusRequesterModifierNodeKt.requestFocus(captured as FocusRequester)
            // Returns whatever the node's startDragImmediately function returns on this call.
            4 -> (captured as AbstractDraggableNode).startDragImmediately.invoke()

            5 -> {
                val node = captured as ContentInViewNode
                val queue = node.w
                // Pops requests from the end of the list while the newest one's current bounds are
                // null or pass node.c against node.B, resuming each popped continuation with Unit.
                // It stops at the first request whose non-null bounds fail that check and leaves
                // that request and all older ones queued.
                while (queue.a.isNotEmpty()) {
                    // last() and removeAt(size - 1) address the same element, so the request that
                    // is checked is the one that gets resumed.
                    val rect = (queue.a.last() as ContentInViewNode.Request).currentBounds.invoke() as Rect?
                    if (rect != null && !node.c(node.B, rect)) {
                        break
                    }
                    (queue.a.removeAt(queue.a.size - 1) as ContentInViewNode.Request).continuation
                        .resumeWith(Result.success(Unit))
                }
                // After the queue is drained, node.A is cleared only when node.b() gives a
                // non-null rect that passes the same node.c check.
                if (node.A) {
                    val rect = node.b()
                    if (rect != null && node.c(node.B, rect)) {
                        node.A = false
                    }
                }
                // Recomputed on every run, after the queue and flag changes above, so node.D.value
                // reflects the requests that are still waiting.
                node.D.value = ContentInViewNode.`_access$calculateScrollDelta`(node)
                Unit
            }
            // True if any of three holds: a scroll is in progress, the fling flag is set, or the
            // overscroll effect is in progress; a null overscroll effect counts as false.
            6 -> ((captured as ScrollNode).scrollingState.scrollableState.isScrollInProgress || captured.scrollingState.flingInProgress.value as Boolean || captured.scrollingState.overscrollEffect?.isInProgress == true)

            7 -> {
                // Reads LocalDensity for the node and discards the value; the branch returns Unit.
                CompositionLocalConsumerModifierNodeKt.currentValueOf(
                    captured as k_2,
                    CompositionLocalsKt.getLocalDensity()
                )
                Unit
            }
            // Hands back the captured provider itself, unchanged.
            8 -> captured as LazyLayoutItemProvider
            // Builds a new provider with an empty map on every call, so nothing is shared between
            // calls.
            9 -> SaveableStateProvider(captured as SaveableStateRegistry, emptyMap())
            10 -> (captured as TextFieldState).layoutResult
            // Creates a fresh scroller position for the captured orientation each time it is
            // invoked.
            11 -> TextFieldScrollerPosition(captured as Orientation, 0.0f, 2, null)

            // Kinds 12 and 13 run the same steps on two node types: clear the substitution, then
            // invalidate semantics, measurement and draw, and return true.
            12 -> {
                val node = captured as TextAnnotatedStringNode
                TextAnnotatedStringNode.`_access$clearSubstitution`(node)
                SemanticsModifierNodeKt.invalidateSemantics(node)
                LayoutModifierNodeKt.invalidateMeasurement(node)
                DrawModifierNodeKt.invalidateDraw(node)
                true
            }
            13 -> {
                val node = captured as TextStringSimpleNode
                TextStringSimpleNode.`_access$clearSubstitution`(node)
                SemanticsModifierNodeKt.invalidateSemantics(node)
                LayoutModifierNodeKt.invalidateMeasurement(node)
                DrawModifierNodeKt.invalidateDraw(node)
                true
            }
            // True only when the provider's current offset is specified.
            14 -> OffsetKt.isSpecified_k_4lQ0M((captured as OffsetProvider).provide_F1C5BW0())
            // The name is fully qualified because this text2 TextFieldState is a different type
            // from the one used by kind 10.
            15 -> (captured as androidx.compose.foundation.text2.input.TextFieldState).text

            16 -> {
                val impl = captured as TextFieldMagnifierNodeImpl28
                // Wraps the packed offset in an Offset object so that it can be returned as Any?.
                Offset.box_impl(
                    TextFieldMagnifierKt.calculateSelectionMagnifierCenterAndroid_hUlJWOE(
                        impl.u, impl.v, impl.w,
                        TextFieldMagnifierNodeImpl28.`_access$getMagnifierSize_YbymL2g`(impl)
                    )
                )
            }

            // Kinds 17, 19, 20 and 21 and the fallback branch share one pattern: get the state's
            // density and pass it a constant from the matching Kt class through toPx.
            17 -> BottomDrawerState.`_access$requireDensity`(captured as BottomDrawerState)
                .toPx_0680j_4(DrawerKt.c)

            // Kind 25 does the same for the material3 scaffold state.
            18 -> (captured as BottomSheetScaffoldState).bottomSheetState.requireOffset()
            19 -> BottomSheetState.`_access$requireDensity`(captured as BottomSheetState)
                .toPx_0680j_4(BottomSheetScaffoldKt.c)

            20 -> DrawerState.`_access$requireDensity`(captured as DrawerState)
                .toPx_0680j_4(DrawerKt.c)

            21 -> ModalBottomSheetState.`_access$requireDensity`(captured as ModalBottomSheetState)
                .toPx_0680j_4(ModalBottomSheetKt.b)

            22 -> (captured as SwipeableState<*>).`getAnchors$material_release`()
            // True only when both the bounds value and the size value are non-null.
            23 -> ((captured as LayoutBoundsHolder).bounds.value != null && captured.size.value != null)

            24 -> {
                // Each call flips invalidateTick, so two calls in a row bring it back to the value
                // it started with.
                val instance = captured as AndroidRippleIndicationInstance
                AndroidRippleIndicationInstance.`_access$setInvalidateTick`(
                    instance,
                    !AndroidRippleIndicationInstance.`_access$getInvalidateTick`(instance)
                )
                Unit
            }

            25 -> (captured as androidx.compose.material3.BottomSheetScaffoldState).bottomSheetState.requireOffset()
            26 -> {
                val node = captured as ClockDialNode
                // Starts a coroutine in the node's coroutineScope and returns Unit at once,
                // without waiting for that coroutine to finish.
                BuildersKt.`launch$default`(node.coroutineScope, null, null, g_2(node, null), 3, null)
                Unit
            }
            27 -> (captured as DatePickerColors).dateTextFieldColors
            // Returns the current first visible index, boxed as an Int.
            28 -> (captured as LazyListState).firstVisibleItemIndex
            else -> androidx.compose.material3.DrawerState.`_access$requireDensity`(captured as androidx.compose.material3.DrawerState)
                .toPx_0680j_4(NavigationDrawerKt.a_3)
        }
    }
}
