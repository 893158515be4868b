/*
 * Bundles many unrelated zero-argument actions into one Function0. Each instance holds two untyped
 * values and an integer opcode, and invoke picks what to do by that opcode. Opcodes 0–3 and 7–11
 * go through runAction and yield Unit. Opcodes 4 and 6 go to resolveDataStoreFile, 22 and 23 to
 * computeTypeQualifiers, and 26 and 28 to refineSupertypes; every other opcode is handled inline
 * in invoke. Each branch casts receiver and argument to the types its opcode needs, so a wrong
 * pair fails with ClassCastException only when invoked. The class keeps no state beyond its three
 * constructor values, and side effects land on the objects cast from them.
 */
package app.dispatch2

import androidx.datastore.dataStoreFile
import androidx.datastore.preferences.preferencesDataStoreFile

import cz.obrirel.common.util.kexts.getActivity

import io.ktor.client.engine.HttpClientJvmEngine
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.writer
import io.ktor.websocket.WebSocketExtensionFactory

import java.io.File

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeQualifiersByElementType
import kotlin.reflect.jvm.internal.impl.load.java.lazy.computeNewDefaultTypeQualifiers
import kotlin.reflect.jvm.internal.impl.types.checker.refineTypes

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.GlobalScope

import app.types.bridge.RefinedTypeConstructor
import codec.AnnotationEntryFormatter

/**
 * A zero-argument function whose action is picked by [opcode];
 * [receiver] and [argument] are the two values that action works on.
 */
class CallbackRemovalRunnable(
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
    @JvmField val opcode: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Runs the side-effect-only opcodes and returns nothing; invoke sends 0–3 and 7–11 here, and
     * any opcode not listed below, 11 included, reaches the final main-page branch.
     */
    fun runAction() {
        when (opcode) {
            0 -> (receiver as androidx.compose.ui.node.NodeCoordinator).e(argument as androidx.compose.ui.graphics.Canvas)
            // Detaches an Android view holder from the compose view's handler and clears both of
            // its lookup maps.
            1 -> {
                val owner = receiver as androidx.compose.ui.platform.AndroidComposeView
                owner.androidViewsHandler.removeViewInLayout(argument as androidx.compose.ui.viewinterop.AndroidViewHolder)
                // The holder-to-node removal returns the node it mapped to, which is then used as
                // the key for the reverse map; if the holder was not registered, null is passed as
                // that key.
                owner.androidViewsHandler.layoutNodeToHolder.remove(owner.androidViewsHandler.holderToLayoutNode.remove(argument))
                // Mode 0 is IMPORTANT_FOR_ACCESSIBILITY_AUTO, so the detached view stops carrying
                // any forced accessibility setting.
                androidx.core.view.ViewCompat.setImportantForAccessibility(argument as android.view.View, 0)
            }
            // Works out how far the tracked scroll values moved since the last run, forwards any
            // change to the accessibility delegate, then records the current values as the new
            // baseline.
            2 -> {
                val handler = receiver as androidx.compose.ui.platform.h1_2
                val x = handler.j
                val y = handler.k
                val oldX = handler.h
                val oldY = handler.i
                var scrollX = 0f
                var scrollY = 0f
                if (x != null && oldX != null) {
                    // Example: if j's value now yields 120f and h holds 100f, scrollX is 20f; a
                    // missing value or baseline leaves the delta at 0f.
                    scrollX = (x.value.invoke() as Float) - oldX
                }
                if (y != null && oldY != null) {
                    scrollY = (y.value.invoke() as Float) - oldY
                }
                // When neither axis moved, the delegate is left untouched, but the baselines below
                // are still refreshed.
                if (scrollX == 0f && scrollY == 0f) {
                } else {
                    val accessibilityDelegate = argument as androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
                    // The id returned by z for handler.e selects the semantics node whose bounds
                    // and scroll entries are updated further down.
                    val newId = accessibilityDelegate.z(handler.e)
                    val bounds = accessibilityDelegate.i()[accessibilityDelegate.s] as androidx.compose.ui.platform.SemanticsNodeWithAdjustedBounds?
                    if (bounds != null) {
                        // An IllegalStateException while recomputing bounds is swallowed, so the
                        // view is still invalidated below.
                        try {
                            accessibilityDelegate.t?.setBoundsInScreen(accessibilityDelegate.b(bounds))
                        } catch (_: IllegalStateException) {}
                    }
                    accessibilityDelegate.view.invalidate()
                    val newBounds = accessibilityDelegate.i()[newId] as androidx.compose.ui.platform.SemanticsNodeWithAdjustedBounds?
                    if (newBounds != null) {
                        val semanticsNode = newBounds.semanticsNode
                        if (semanticsNode != null) {
                            val newLayoutNode = semanticsNode.layoutNode
                            if (newLayoutNode != null) {
                                // The scroll sources are stored under the new id only if that node
                                // has a layout node; otherwise nothing is recorded for it.
                                if (x != null) {
                                    accessibilityDelegate.v[newId] = x
                                }
                                if (y != null) {
                                    accessibilityDelegate.w[newId] = y
                                }
                                accessibilityDelegate.u(newLayoutNode)
                            }
                        }
                    }
                }
                // The baselines are taken from a fresh value.invoke() call rather than the reading
                // used above, so the next run measures from this point.
                if (x != null) {
                    handler.h = x.value.invoke() as Float
                }
                if (y != null) {
                    handler.i = y.value.invoke() as Float
                }
            }
            // Advances a cyclic index. Example: with 3 items, 2 becomes (2+1)%3 = 0. An empty
            // array makes the modulus zero and throws ArithmeticException.
            3 -> {
                val state = receiver as androidx.compose.runtime.MutableIntState
                state.intValue = (state.intValue + 1) % (argument as Array<*>).size
            }
            // Opcodes 7 and 8 unregister a callback object from the account manager; they differ
            // only in the callback's type.
            7 -> (receiver as cz.obrirel.auth.SznAccountManager).removeAccountManagerCallbacks(argument as cz.obrirel.auth.`SznAccountManagerKtxKt$filterAuthorizedUser$1$callbacks$1`)
            8 -> (receiver as cz.obrirel.auth.SznAccountManager).removeAccountManagerCallbacks(argument as cz.obrirel.auth.`SznAccountManagerKtxKt$getAccountsFlow$1$callbacks$1`)
            // Shares the current quiz result, but only when the header's root view belongs to a
            // DetailActivity that has a loaded document.
            9 -> {
                val header = receiver as cz.obrirel.torvelor.recycler.holder.molecules.TorvelorQuizMoleculeHeaderViewHolder
                (header.binding.root as android.widget.FrameLayout).getActivity()?.takeIf { it is cz.obrirel.torvelor.view.activity.DetailActivity }?.let {
                    val activity = it as cz.obrirel.torvelor.view.activity.DetailActivity
                    val quizHeader = argument as cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
                    activity.activeDetailFragment?.detailVM?.detailLD?.value?.let { doc ->
                        val shareText = header.itemView.resources.getString(cz.obrirel.torvelor.R.string.quiz_share, quizHeader.correctQuestionCount.toString(), quizHeader.allQuestionsCount.toString(), cz.obrirel.torvelor.util.TorvelorUtil.getShareUrl(doc))
                        activity.shareCurrentDoc(doc.title, shareText, doc.title)
                    }
                }
            }
            10 -> (receiver as cz.obrirel.torvelor.sectionconfig.SectionConfigViewmodel).fetch(argument as cz.obrirel.common.error.IErrorHandler)
            else -> {
                val viewModel = receiver as cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel
                // Fetches the main page only when no value is loaded yet, so repeated calls do not
                // refetch.
                if (viewModel.homePageLD.value == null) {
                    viewModel.fetchMainPage(argument as cz.obrirel.common.error.IErrorHandler)
                }
            }
        }
    }

    /**
     * Returns the result for the given opcode; the branches that delegate to runAction return
     * Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (opcode) {
            0 -> runAction()
            1 -> runAction()
            2 -> runAction()
            3 -> runAction()
            4 -> resolveDataStoreFile()
            // Mode 0 is Context.MODE_PRIVATE, and the preferences file name comes from argument.
            5 -> (receiver as android.content.Context).getSharedPreferences(argument as String, 0)
            6 -> resolveDataStoreFile()
            7 -> runAction()
            8 -> runAction()
            9 -> runAction()
            10 -> runAction()
            11 -> runAction()
            12 -> {
                val engine = receiver as HttpClientJvmEngine
                // Merges the engine's dispatcher with e and names the coroutine after argument;
                // for example, "client" gives "client-context".
                engine.dispatcher + (engine.e as CoroutineContext) + CoroutineName("${argument as String}-context")
            }
            13 -> {
                val content = argument as OutgoingContent
                // Launches a writer coroutine in GlobalScope on the given context and returns its
                // read side at once, while the content is still being written into the channel.
                GlobalScope.writer(receiver as CoroutineContext) {
                    (content as OutgoingContent.WriteChannelContent).writeTo(channel)
                }.channel
            }
            14 -> (receiver as WebSocketExtensionFactory<Any, *>).install(argument as Any.() -> Unit)
            // Looks up the function descriptor by the name in argument, passing the receiver's m
            // as the second argument.
            15 -> (receiver as kotlin.reflect.jvm.internal.KFunctionImpl).container.findFunctionDescriptor(argument as String, (receiver as kotlin.reflect.jvm.internal.KFunctionImpl).m)
            16 -> {
                // Loads the multifile class named in the header, turning a JVM name such as a/b/C
                // into a.b.C; a missing header or a null or empty name yields null.
                val klazz = kotlin.reflect.jvm.internal.e0_2.a(receiver as kotlin.reflect.jvm.internal.e0_2)
                val name = if (klazz == null) null else klazz.classHeader?.multifileClassName
                if (name.isNullOrEmpty()) null else (argument as kotlin.reflect.jvm.internal.KPackageImpl).jClass.classLoader.loadClass(name.replace('/', '.'))
            }
            // Builds an annotation's text form: '@', the class's canonical name, then the map
            // entries formatted by ENTRY_TO_STRING, separated by ", " and wrapped in parentheses.
            17 -> (argument as Map<*, *>).entries.joinTo(StringBuilder().apply { append('@'); append((receiver as Class<*>).canonicalName) }, ", ", "(", ")", transform = AnnotationEntryFormatter.ENTRY_TO_STRING).toString()
            18 -> (receiver as kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory).run {
                val storageManager = argument as kotlin.reflect.jvm.internal.impl.storage.StorageManager
                // Creates an abstract interface descriptor whose only supertype is Any and which
                // has no source element.
                kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl(
                    b.invoke(a) as kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor,
                    kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory.f,
                    kotlin.reflect.jvm.internal.impl.descriptors.Modality.ABSTRACT,
                    kotlin.reflect.jvm.internal.impl.descriptors.ClassKind.INTERFACE,
                    listOf(a.builtIns.anyType),
                    kotlin.reflect.jvm.internal.impl.descriptors.SourceElement.NO_SOURCE,
                    false,
                    storageManager
                ).apply {
                    // The member scope needs the descriptor itself, so it is set after
                    // construction through initialize, along with an empty constructor set and no
                    // primary constructor.
                    initialize(kotlin.reflect.jvm.internal.impl.builtins.jvm.CloneableClassScope(storageManager, this), emptySet(), null)
                }
            }
            // Copies the class descriptor with an empty resolver cache and argument as the new
            // descriptor.
            19 -> (receiver as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor).copy(kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache.EMPTY, argument as kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor)
            20 -> (receiver as kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass<*>).b.invoke(argument as kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner) as kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
            // Resolves the annotation's fully qualified name to a built-in class and returns that
            // class's default type.
            21 -> (receiver as kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext).module.builtIns.getBuiltInClassByFqName((argument as kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor).fqName).defaultType
            22 -> computeTypeQualifiers()
            23 -> computeTypeQualifiers()
            24 -> kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment((receiver as kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider).a, argument as kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage)
            // Lists the class names the finder knows in the package named by the scope owner's
            // fully qualified name.
            25 -> (receiver as kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext).components.finder.knownClassNamesInPackage((argument as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope).ownerDescriptor.fqName)
            26 -> refineSupertypes()
            // Refines the type obtained by invoking the wrapped type's h.
            27 -> (receiver as kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner).refineType((argument as kotlin.reflect.jvm.internal.impl.types.LazyWrappedType).h.invoke() as kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker)
            28 -> refineSupertypes()
            else -> {
                val serializer = receiver as kotlinx.serialization.internal.EnumSerializer<*>
                val descriptor = serializer.b
                // Returns the serializer's existing b when set; otherwise builds an unmarked
                // descriptor from the serial name in argument.
                descriptor ?: serializer.createUnmarkedDescriptor(argument as String)
            }
        }
    }

    /**
     * Opcode 4 resolves a plain DataStore file and opcode 6 a Preferences DataStore file; androidx
     * places both under the app's files directory, and the preferences variant adds the
     * .preferences_pb suffix.
     */
    fun resolveDataStoreFile(): File {
        return when (opcode) {
            4 -> (receiver as android.content.Context).dataStoreFile((argument as androidx.datastore.DataStoreSingletonDelegate<*>).a)
            else -> (receiver as android.content.Context).preferencesDataStoreFile((argument as androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate).a)
        }
    }

    /**
     * Opcode 22 reads the default type qualifiers from a descriptor's annotations, while opcode 23
     * takes the annotations directly from argument.
     */
    fun computeTypeQualifiers(): JavaTypeQualifiersByElementType? {
        return when (opcode) {
            22 -> (receiver as kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext).computeNewDefaultTypeQualifiers((argument as kotlin.reflect.jvm.internal.impl.descriptors.ClassOrPackageFragmentDescriptor).annotations)
            else -> (receiver as kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext).computeNewDefaultTypeQualifiers(argument as kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations)
        }
    }

    /**
     * Opcode 26 refines the supertypes of the type constructor in argument with the receiver's
     * refiner; opcode 28 refines the receiver's own supertypes one at a time with the refiner in
     * argument.
     */
    fun refineSupertypes(): List<*> {
        return when (opcode) {
            26 -> (receiver as RefinedTypeConstructor).typeRefiner.refineTypes((argument as kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor).supertypes)
            else -> {
                val supertypes = (receiver as kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor).supertypes
                val refiner = argument as kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
                supertypes.map { it.refine(refiner) }
            }
        }
    }
}
