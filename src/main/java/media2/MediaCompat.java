/*
 * Adapter class that implements many unrelated single-method interfaces, with the int mode field
 * as its only state. The three switching methods use mode to pick a variant: computeColorRange,
 * computeFadeColors and create. Codec queries forward to MediaCodecList. Both data-source setters
 * read an AssetFileDescriptor. The rect and transform methods work on f9.FitModeResult values. The
 * Glide lifecycle methods notify a listener at once and keep no list.
 */
package media2;

import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.FocusStrategy$BoundsAdapter;
import androidx.databinding.ViewDataBinding;

import com.google.common.base.internal.Finalizer;
import com.google.protobuf.t1_2;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.Set;
import java.util.logging.Logger;

import k9.FinalizerClassProvider;

import s0.SchemaHelper;

public class MediaCompat implements FocusStrategy$BoundsAdapter, androidx.databinding.CreateWeakListener, androidx.datastore.preferences.protobuf.q_2, androidx.media3.exoplayer.mediacodec.q_2, v7.DataSourceInitializer, com.bumptech.glide.manager.Lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode, f9.FadeModeEvaluator, f9.FitModeEvaluator, g9.FadeModeEvaluator, g9.FitModeEvaluator, FinalizerClassProvider {
    // Selects the variant used by the methods that switch on it.
    public int mode;

    /**
     * Mode 25 selects the special branch in computeColorRange, 22 in computeFadeColors and 7 in
     * create; any other value takes the default branches.
     */
    public MediaCompat(int mode) {
        this.mode = mode;
    }

    /**
     * The argument is ignored and only sets mode to 9. This matches no switch case, so defaults
     * apply, as they also do for 11, 17 and 21 below.
     */
    public MediaCompat(SchemaHelper h) {
        this(9);
    }

    public MediaCompat(FileDescriptorFixDataSource fileDescriptorFixDataSource) {
        this(11);
    }

    public MediaCompat(NetworkNavHostFragment networkNavHostFragment) {
        this(17);
    }

    public MediaCompat(PropertyChangeTracker propertyChangeRegistry) {
        this(21);
    }

    @Override
    public final byte[] copyFrom(byte[] bArr, int off, int len) {
        // A negative len throws NegativeArraySizeException here, and an off/len pair outside bArr
        // makes arraycopy throw IndexOutOfBoundsException; the result is always a fresh array.
        byte[] data = new byte[len];
        System.arraycopy(bArr, off, data, 0, len);
        return data;
    }

    @Override
    public final void addListener(com.bumptech.glide.manager.LifecycleListener listener) {
        // The listener is started immediately and not stored, so removeListener has nothing to
        // undo.
        listener.onStart();
    }

    @Override
    public final MediaCodecInfo getCodecInfoAt(int i) {
        return MediaCodecList.getCodecInfoAt(i);
    }

    @Override
    public final boolean isOutOfRange(f9.FitModeResult params) {
        // True when c exceeds e; isPastEnd applies the same test.
        return params.c > params.e;
    }

    @Override
    public final boolean isFeatureSupported(String str, String str2, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // Only secure playback of video/avc reports as supported; the capabilities argument is not
        // consulted.
        return "secure-playback".equals(str) && "video/avc".equals(str2);
    }

    @Override
    public final Class getFinalizerClass() {
        try {
            // Lets the catch clause below compile; never taken.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Reading a static field initializes Finalizer before its Class is handed out.
            Logger logger = Finalizer.logger;
            return Finalizer.class;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final boolean isPastEnd(f9.FitModeResult params) {
        return params.c > params.e;
    }

    @Override
    public final void insetRectForDrawing(RectF rectF, float f, f9.FitModeResult params) {
        // Half the absolute c/e gap, scaled by f, is taken off both horizontal edges; e.g. c=100,
        // e=60, f=0.5 gives 20*0.5=10 off each side, so width shrinks by 20 while top and bottom
        // stay put.
        float f2 = Math.abs(params.e - params.c);
        float f3 = f2 / 2.0f;
        float f4 = rectF.left;
        float f5 = f3 * f;
        rectF.left = f4 + f5;
        rectF.right -= f5;
    }

    @Override
    public final Set getDescendants() {
        return Collections.emptySet();
    }

    @Override
    public final boolean isFeatureRequired(String str, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    @Override
    public final int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public final h5.ColorTuple computeColorRange(float f, float f2, float f3) {
        // Mode 25 computes only the first value over f2..f3 and fixes the second at 255; other
        // modes derive f5 via t1_2.b with 0.35 and compute the first value over f2..f5 and the
        // second over f5..f3.
        switch (this.mode) {
            case 25:
                return new h5.ColorTuple(g9.InterpolationMath.lerpInt(255, f2, f3, 0, f), 255, false);
            default:
                float f5 = t1_2.b(f3, f2, 0.35f, f2);
                return new h5.ColorTuple(g9.InterpolationMath.lerpInt(255, f2, f5, 0, f), g9.InterpolationMath.lerpInt(0, f5, f3, 255, f), false);
        }
    }

    @Override
    public final void insetRectForSlide(RectF rectF, float f, f9.FitModeResult params) {
        // Same inset as insetRectForDrawing.
        float f2 = Math.abs(params.e - params.c);
        float f3 = f2 / 2.0f;
        float f4 = rectF.left;
        float f5 = f3 * f;
        rectF.left = f4 + f5;
        rectF.right -= f5;
    }

    @Override
    public final h5.ColorTuple computeFadeColors(float f, float f2, float f3) {
        // Same two-branch structure as computeColorRange, but using f9.LinearMath and keyed on
        // mode 22.
        switch (this.mode) {
            case 22:
                return new h5.ColorTuple(f9.LinearMath.lerpInt(255, f2, f3, 0, f), 255, false);
            default:
                float f5 = t1_2.b(f3, f2, 0.35f, f2);
                return new h5.ColorTuple(f9.LinearMath.lerpInt(255, f2, f5, 0, f), f9.LinearMath.lerpInt(0, f5, f3, 255, f), false);
        }
    }

    @Override
    public final void setExtractorSource(MediaExtractor mediaExtractor, Object obj) throws IOException {
        // obj must be an AssetFileDescriptor, otherwise ClassCastException; the offset and length
        // restrict reading to that asset's slice of the file.
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) obj;
        mediaExtractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public final f9.FitModeResult computeTransformValues(float f, float f2, float f3, float f4, float f5, float f6, float f7) {
        // fC is turned into the ratios fC/f5 and fC/f7, which then scale f4 and f6; e.g. f5=200,
        // f7=100, fC=150 gives 0.75 and 1.5. A zero f5 or f7 yields Infinity or NaN, not an
        // exception.
        float fC = g9.InterpolationMath.lerp(f5, f7, f2, f3, f, true);
        float f8 = fC / f5;
        float f9 = fC / f7;
        return new f9.FitModeResult(f8, f9, f4 * f8, fC, f6 * f9, fC);
    }

    @Override
    public final androidx.databinding.WeakListener create(ViewDataBinding viewDataBinding, int i, ReferenceQueue referenceQueue) {
        // Mode 7 builds a p_2 wrapper and every other mode an n_2; only the wrapper's mListener is
        // returned.
        switch (this.mode) {
            case 7:
                return new androidx.databinding.p_2(viewDataBinding, i, referenceQueue).mListener;
            default:
                return new androidx.databinding.n_2(viewDataBinding, i, referenceQueue).mListener;
        }
    }

    /**
     * obj must be an AccessibilityNodeInfoCompat; rect is filled in parent coordinates.
     */
    @Override
    public final void obtainBounds(Object obj, Rect rect) {
        ((AccessibilityNodeInfoCompat) obj).getBoundsInParent(rect);
    }

    public float getScaleFactor(float f, float f2) {
        return 1.0f;
    }

    @Override
    public final f9.FitModeResult computeTransformValuesLegacy(float f, float f2, float f3, float f4, float f5, float f6, float f7) {
        // Identical to computeTransformValues except that f9.LinearMath produces fC.
        float fC = f9.LinearMath.lerp(f5, f7, f2, f3, f, true);
        float f8 = fC / f5;
        float f9 = fC / f7;
        return new f9.FitModeResult(f8, f9, f4 * f8, fC, f6 * f9, fC);
    }

    @Override
    public final void removeListener(com.bumptech.glide.manager.LifecycleListener listener) {
    }

    @Override
    public final boolean secureDecodersExplicit() {
        return false;
    }

    @Override
    public final void setRetrieverSource(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) obj;
        // Same slice-limited setup as setExtractorSource, for a MediaMetadataRetriever.
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }
}
