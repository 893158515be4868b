/*
 * Defers a paint reset on a gesture listener. Kind 0 resets the fast-forward paint and any other
 * kind resets the rewind paint, both through static methods on the listener class.
 */
package cz.obrirel.exo2.widget;

public final class GestureRunnable implements Runnable {
    public final int kind;
    public final Exo2PlayerView.GestureDetectorSimpleOnGestureListener gestureListener;

    public GestureRunnable(Exo2PlayerView.GestureDetectorSimpleOnGestureListener gestureListener, int kind) {
        this.kind = kind;
        this.gestureListener = gestureListener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Exo2PlayerView.GestureDetectorSimpleOnGestureListener.onResetFastForwardPaint(gestureListener);
                break;
            default:
                Exo2PlayerView.GestureDetectorSimpleOnGestureListener.onResetRewindPaint(gestureListener);
                break;
        }
    }
}
