/*
 * Runs one deferred action by kind: kind 0 casts the held object to Exo2PlayerView and reports
 * layout completion, any other kind casts it to Function0 and invokes it.
 */
package cz.obrirel.exo2.widget;

import kotlin.jvm.functions.Function0;

public final class ViewActionRunnable implements Runnable {
    public final int kind;
    public final Object view;

    public ViewActionRunnable(Object view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Exo2PlayerView.onLayoutComplete((Exo2PlayerView) this.view);
                return;
            default:
                Exo2SettingsDialog.invokeCallback((Function0) this.view);
                return;
        }
    }
}
