/*
 * Packages a media-preparation job to be run elsewhere. The constructor overload chosen fixes
 * kind, and run passes the stored source, result reference, completion callback and media
 * configuration to one of two static preparation tasks on DefaultSznExo2BaseMediaSource.
 */
package cz.obrirel.exo2.model;

import androidx.media3.common.MediaItem;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

public final class MediaSourceRunnable implements Runnable {
    public final int kind;
    public final DefaultSznExo2BaseMediaSource source;
    public final Function1 onComplete;
    public final MediaItem.LocalConfiguration finalMediaConfig;
    public final AtomicReference resultRef;

    /**
     * The overload taking the source first sets kind 0, so run calls prepareMediaTask.
     */
    public MediaSourceRunnable(DefaultSznExo2BaseMediaSource source, AtomicReference resultRef, Function1 onComplete, MediaItem.LocalConfiguration finalMediaConfig) {
        this.kind = 0;
        this.source = source;
        this.resultRef = resultRef;
        this.onComplete = onComplete;
        this.finalMediaConfig = finalMediaConfig;
    }

    /**
     * The overload taking the result reference first sets kind 1. Only the parameter order
     * differs, so callers pick the task by how they order the arguments.
     */
    public MediaSourceRunnable(AtomicReference resultRef, MediaItem.LocalConfiguration finalMediaConfig, DefaultSznExo2BaseMediaSource source, Function1 onComplete) {
        this.kind = 1;
        this.resultRef = resultRef;
        this.finalMediaConfig = finalMediaConfig;
        this.source = source;
        this.onComplete = onComplete;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DefaultSznExo2BaseMediaSource.prepareMediaTask(this.source, this.resultRef, this.onComplete, this.finalMediaConfig);
                return;
            // Only the second constructor produces a nonzero kind, so this branch means
            // prepareMedia2Task.
            default:
                DefaultSznExo2BaseMediaSource.prepareMedia2Task(this.source, this.resultRef, this.onComplete, this.finalMediaConfig);
                return;
        }
    }
}
