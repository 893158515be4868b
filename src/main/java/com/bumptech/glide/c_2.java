/*
 * Implements many unrelated callback interfaces in one class, so one instance can serve as a byte
 * copier, package signature checker, empty chunk iterator, media source initializer, Guava
 * Finalizer loader, fade and fit evaluator, sparse-array adapter and no-op text or task hook. The
 * int mode field, set by the constructor, picks the branch in methods that switch on it: 28 loads
 * Finalizer through an isolated class loader, 25 and 22 pick the hold-start fade variants, and 18
 * takes ByteBuffer media sources. Apart from mode no state is kept, so calls need no particular
 * order.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.RectF;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.method.TransformationMethod;

import androidx.collection.SparseArrayCompat;
import androidx.core.text.PrecomputedTextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.FocusStrategy;
import androidx.databinding.CreateWeakListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.WeakListener;
import androidx.datastore.preferences.protobuf.ByteString;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;

import com.google.common.base.FinalizableReferenceQueue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.logging.Level;

import common.SignatureHelper;

import fade.ColorTuple;

import finalizer.FinalizerLoader;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

import kotlinx.coroutines.scheduling.TaskContext;

import lifecycle.ActivityRegistrar;

import platformtransition.InterpolationMath;
import platformtransition.PlatformFadeEvaluator;
import platformtransition.PlatformFitEvaluator;

import media.support.PackageSignatureInfo;
import media.support.SignatureValidator;

import transition.FadeEvaluator;
import transition.FitEvaluator;
import transition.LinearMath;
import transition.TransformState;

import video.ByteBufferDataSource;
import video.MediaInitializer;

public class c_2 implements SignatureValidator, FocusStrategy.CollectionAdapter, CreateWeakListener,
        ByteString.ByteArrayCopier, MediaChunkIterator, MediaInitializer, ActivityRegistrar, FadeEvaluator,
        FitEvaluator, PlatformFadeEvaluator, PlatformFitEvaluator, FinalizerLoader, ReceiverValue, TaskContext
{
    // Selects the behaviour of the methods that switch on it.
    public int mode;

    /**
     * Default mode 2 matches none of the switch cases, so every switching method takes its default
     * branch.
     */
    public c_2() {
        this(2);
    }

    public c_2(int mode) {
        this.mode = mode;
    }

    /**
     * The argument is never read; mode 9 also falls through to every default branch.
     */
    public c_2(Object ignored) {
        this(9);
    }

    /**
     * Copies length bytes from start into a new array, e.g. start 2 and length 3 copy source[2],
     * source[3] and source[4]. If start plus length runs past the end, Arrays.copyOfRange
     * zero-fills the tail; a negative length throws IllegalArgumentException and a start beyond
     * the array throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public byte[] copyFrom(byte[] source, int start, int length) {
        return Arrays.copyOfRange(source, start, start + length);
    }

    /**
     * Empty because this class keeps no per-task state to clean up.
     */
    @Override
    public void afterTask() { }

    /**
     * Returns each signing certificate of packageName as a byte array, in the order PackageManager
     * reports them.
     */
    @Override
    public ArrayList getFingerprints(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // An unknown package makes getPackageInfo throw NameNotFoundException, which propagates to
        // the caller.
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        ArrayList arrayList = new ArrayList<>(packageInfo.signatures.length);
        for (Signature signature : packageInfo.signatures) {
            byte[] byteArray = SignatureHelper.toByteArray(signature);
            // One unconvertible signature voids the whole result: callers get null, never a
            // partial list.
            if (byteArray == null) {
                return null;
            }
            arrayList.add(byteArray);
        }
        return arrayList;
    }

    /**
     * True only when the start is strictly taller; equal heights need no mask.
     */
    @Override
    public boolean shouldMaskStart(TransformState transformState) {
        return transformState.startHeight > transformState.endHeight;
    }

    @Override
    public void register(Activity activity) { }

    /**
     * Finds Guava's Finalizer class in a place chosen by mode, returning null for the failures it
     * catches instead of throwing.
     */
    @Override
    public Class loadFinalizer() {
        int mode = this.mode;
        Class finalizerClass = null;
        switch (mode) {
            // Loads Finalizer through a new URLClassLoader with a null parent, rooted at the
            // class-path location getBaseUrl finds, so it is kept apart from the current class
            // loader, as the warning text below describes.
            case 28:
                try {
                    URL url = getBaseUrl();
                    finalizerClass = new URLClassLoader(new URL[]{url}, null).loadClass("com.google.common.base.internal.Finalizer");
                } catch (Exception exception) {
                    // Any exception, including an IOException from getBaseUrl, is logged and null
                    // is returned, leaving the caller to load Finalizer some other way.
                    FinalizableReferenceQueue.i.log(Level.WARNING,
                            "Could not load Finalizer in its own class loader. Loading Finalizer in the current class loader instead. As a result, you will not be able to garbage collect this class loader. To support reclaiming this class loader, either resolve the underlying issue, or move Guava to your system class path.",
                            exception);
                }
                return finalizerClass;
            // Looks for Finalizer on the system class path; returns null when no system loader
            // exists, access to it is denied, or the class is absent.
            default:
                {
                    ClassLoader systemClassLoader;
                    try {
                        systemClassLoader = ClassLoader.getSystemClassLoader();
                        if (systemClassLoader == null) {
                            return finalizerClass;
                        }
                    } catch (SecurityException exception) {
                        FinalizableReferenceQueue.i.info("Not allowed to access system class loader.");
                        return finalizerClass;
                    }
                    try {
                        finalizerClass = systemClassLoader.loadClass("com.google.common.base.internal.Finalizer");
                    } catch (ClassNotFoundException exception) {
                        // Not on the system class path; null is returned.
                    }
                    return finalizerClass;
                }
        }
    }

    @Override
    public boolean shouldMaskPlatformStart(TransformState transformState) {
        return transformState.startHeight > transformState.endHeight;
    }

    /**
     * Pulls the rect's bottom up by the height gap times fraction, mutating rect in place; e.g.
     * heights 300 and 200 at fraction 0.5 move the bottom up by 50. Math.abs makes the direction
     * of the change irrelevant.
     */
    @Override
    public void applyPlatformMask(RectF rect, float fraction, TransformState state) {
        float abs = Math.abs(state.endHeight - state.startHeight);
        rect.bottom -= abs * fraction;
    }

    /**
     * Treats object as a SparseArrayCompat and returns the value at position index, not at key
     * index; an object or value of another type throws ClassCastException.
     */
    @Override
    public Object get(Object object, int index) {
        return (AccessibilityNodeInfoCompat) ((SparseArrayCompat) object).valueAt(index);
    }

    /**
     * Together with isEnded returning true and next returning false, this makes an iterator that
     * is always empty: no current chunk exists, so each chunk accessor throws.
     */
    @Override
    public long getChunkEndTimeUs() {
        throw new NoSuchElementException();
    }

    @Override
    public long getChunkStartTimeUs() {
        throw new NoSuchElementException();
    }

    @Override
    public DataSpec getDataSpec() {
        throw new NoSuchElementException();
    }

    /**
     * Exposes mode unchanged, so a task's mode is whatever the constructor set.
     */
    @Override
    public int getTaskMode() {
        return mode;
    }

    /**
     * Every branch throws the same IllegalStateException, so mode makes no difference here.
     */
    @Override
    public KotlinType getType() {
        switch (mode) {
            case 0:
                throw new IllegalStateException("This method should not be called");
            case 1:
                throw new IllegalStateException("This method should not be called");
            default:
                throw new IllegalStateException("This method should not be called");
        }
    }

    @Override
    public boolean matchesToken(String packageName, PackageManager packageManager, PackageSignatureInfo packageSignatureInfo) throws PackageManager.NameNotFoundException, IOException {
        // Parses first and reads packageName afterwards; a null name after parsing throws
        // IllegalStateException instead of returning false.
        packageSignatureInfo.parse();
        String tokenPackageName = packageSignatureInfo.packageName;
        if (tokenPackageName == null) {
            throw new IllegalStateException();
        }
        // The name check comes before the PackageManager lookup, so a token for another package
        // never queries the system.
        if (!packageName.equals(tokenPackageName)) {
            return false;
        }
        ArrayList fingerprints = getFingerprints(packageManager, packageName);
        // Null means some signature could not be converted, which counts as no match.
        if (fingerprints == null) {
            return false;
        }
        // Matches only if the parsed token equals one built from the installed package's current
        // fingerprints, as decided by PackageSignatureInfo.equals.
        return packageSignatureInfo.equals(PackageSignatureInfo.create(packageName, fingerprints));
    }

    public URL getBaseUrl() throws IOException {
        // Turns the binary class name into a resource path:
        // com/google/common/base/internal/Finalizer.class.
        String path = "com.google.common.base.internal.Finalizer".replace('.', '/') + ".class";

        // Looked up through the class loader of this class.
        URL resource = getClass().getClassLoader().getResource(path);
        if (resource == null) {
            throw new FileNotFoundException(path);
        }
        String url = resource.toString();
        // Strips the resource path from the end to get the class-path root, e.g.
        // file:/lib/classes/com/google/common/base/internal/Finalizer.class becomes
        // file:/lib/classes/.
        if (url.endsWith(path)) {
            return new URL(resource, url.substring(0, url.length() - path.length()));
        }

        // Any URL not ending in the expected path is rejected with IOException, which mode 28 of
        // loadFinalizer logs.
        throw new IOException("Unsupported path style: ".concat(url));
    }

    @Override
    public boolean isEnded() {
        return true;
    }

    /**
     * Mode 25 holds the start value at 255 and only moves the end value, lerped between 0 and 255,
     * and flags the tuple true. Other modes cross-fade, lerping the start value from 255 and 0 and
     * the end value from 0 and 255 with the same fractions and progress, and flag it false.
     */
    @Override
    public ColorTuple evaluatePlatformFade(float progress, float startFraction, float endFraction) {
        switch (mode) {
            case 25:
                {
                    int endValue = InterpolationMath.lerp(0, startFraction, endFraction, 255, progress);
                    return new ColorTuple(255, endValue, true);
                }
            default:
                {
                    int startValue = InterpolationMath.lerp(255, startFraction, endFraction, 0, progress);
                    int endValue = InterpolationMath.lerp(0, startFraction, endFraction, 255, progress);
                    return new ColorTuple(startValue, endValue, false);
                }
        }
    }

    /**
     * Same inset as applyPlatformMask: the bottom moves up by the height difference times
     * fraction, mutating rect in place.
     */
    @Override
    public void applyMask(RectF rect, float fraction, TransformState state) {
        float abs = Math.abs(state.endHeight - state.startHeight);
        rect.bottom -= abs * fraction;
    }

    /**
     * Same shape as evaluatePlatformFade but uses LinearMath.lerp, with mode 22 as the hold-start
     * variant.
     */
    @Override
    public ColorTuple evaluateFade(float progress, float startFraction, float endFraction) {
        switch (mode) {
            case 22:
                {
                    int endValue = LinearMath.lerp(0, startFraction, endFraction, 255, progress);
                    return new ColorTuple(255, endValue, true);
                }
            default:
                {
                    int startValue = LinearMath.lerp(255, startFraction, endFraction, 0, progress);
                    int endValue = LinearMath.lerp(0, startFraction, endFraction, 255, progress);
                    return new ColorTuple(startValue, endValue, false);
                }
        }
    }

    /**
     * Mode 18 expects source to be a ByteBuffer and wraps it in a ByteBufferDataSource; other
     * modes expect a ParcelFileDescriptor and pass its FileDescriptor. A source of the wrong type
     * throws ClassCastException.
     */
    @Override
    public void initializeExtractor(MediaExtractor extractor, Object source) throws IOException {
        switch (mode) {
            case 18:
                {
                    ByteBuffer buffer = (ByteBuffer) source;
                    extractor.setDataSource(new ByteBufferDataSource(buffer));
                    return;
                }
            default:
                extractor.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
                return;
        }
    }

    /**
     * Interpolates a shared width, then scales both sides to it so their aspect ratios hold; e.g.
     * startWidth 100, endWidth 200 and a lerped width of 150 give startScale 1.5 and endScale
     * 0.75, turning heights 80 and 160 into 120 and 120.
     */
    @Override
    public TransformState evaluatePlatformFit(float progress, float startFraction, float endFraction, float startWidth, float startHeight, float endWidth, float endHeight) {
        float width = InterpolationMath.lerp(startWidth, endWidth, startFraction, endFraction, progress, true);
        float startScale = width / startWidth;
        float endScale = width / endWidth;
        return new TransformState(startScale, endScale, width, startHeight * startScale, width, endHeight * endScale);
    }

    @Override
    public boolean next() {
        return false;
    }

    /**
     * Returns the e field of a new q_2 built from the binding, field id and reference queue.
     */
    @Override
    public WeakListener create(ViewDataBinding binding, int localFieldId, ReferenceQueue queue) {
        return new androidx.databinding.q_2(binding, localFieldId, queue).e;
    }

    /**
     * Same fit computation as evaluatePlatformFit, but the width comes from LinearMath.lerp.
     */
    @Override
    public TransformState evaluateFit(float progress, float startFraction, float endFraction, float startWidth, float startHeight, float endWidth, float endHeight) {
        float width = LinearMath.lerp(startWidth, endWidth, startFraction, endFraction, progress, true);
        float startScale = width / startWidth;
        float endScale = width / endWidth;
        return new TransformState(startScale, endScale, width, startHeight * startScale, width, endHeight * endScale);
    }

    /**
     * Same source rules as initializeExtractor, applied to a MediaMetadataRetriever.
     */
    @Override
    public void initializeRetriever(MediaMetadataRetriever mediaMetadataRetriever, Object source) {
        switch (mode) {
            case 18:
                {
                    ByteBuffer buffer = (ByteBuffer) source;
                    mediaMetadataRetriever.setDataSource(new ByteBufferDataSource(buffer));
                    return;
                }
            default:
                mediaMetadataRetriever.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
                return;
        }
    }

    /**
     * Returns the array as given; no filter is added or removed.
     */
    public InputFilter[] getFilters(InputFilter[] source) {
        return source;
    }

    @Override
    public void reset() { }

    /**
     * Always false; setEnabled ignores its argument, so this never changes.
     */
    public boolean isEnabled() {
        return false;
    }

    /**
     * Entry count of the SparseArrayCompat; get's index runs from 0 to this size minus 1.
     */
    @Override
    public int size(Object object) {
        return ((SparseArrayCompat) object).size();
    }

    /**
     * True only for PrecomputedTextCompat instances.
     */
    public boolean isPrecomputed(Spannable spannable) {
        return spannable instanceof PrecomputedTextCompat;
    }

    /**
     * No-op, like setEnabled and updateTransformationMethod below.
     */
    public void setAllCaps(boolean allCaps) { }

    public void setEnabled(boolean enabled) { }

    public void updateTransformationMethod() { }

    /**
     * Returns the method unwrapped.
     */
    public TransformationMethod wrapTransformationMethod(TransformationMethod source) {
        return source;
    }
}
