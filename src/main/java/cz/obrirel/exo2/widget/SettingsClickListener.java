/*
 * Routes clicks to one of three static Exo2SettingsDialog handlers chosen by kind. The target is
 * held as Object and cast only at click time: kinds 0 and 1 expect a BottomSheetDialog and any
 * other kind an Exo2SettingsDialog, so a mismatched pair fails with ClassCastException on click.
 */
package cz.obrirel.exo2.widget;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object formatsDialog;

    public SettingsClickListener(Object formatsDialog, int kind) {
        this.kind = kind;
        this.formatsDialog = formatsDialog;
    }

    @Override
    public final void onClick(View onShare) {
        switch (this.kind) {
            case 0:
                Exo2SettingsDialog.onSheetClick((BottomSheetDialog) this.formatsDialog, onShare);
                break;
            case 1:
                Exo2SettingsDialog.onSettingsCloseClick((BottomSheetDialog) this.formatsDialog, onShare);
                break;
            default:
                Exo2SettingsDialog.onFormatsClick((Exo2SettingsDialog) this.formatsDialog, onShare);
                break;
        }
    }
}
