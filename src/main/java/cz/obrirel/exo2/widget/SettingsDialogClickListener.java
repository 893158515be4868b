/*
 * Forwards a click, together with a bottom sheet, the settings dialog and a context, to one of
 * four static Exo2SettingsDialog handlers selected by kind.
 */
package cz.obrirel.exo2.widget;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SettingsDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Context context;
    public final BottomSheetDialog formatsDialog;
    public final Exo2SettingsDialog settingsDialog;

    /**
     * Both constructors fill the same fields and differ only in whether the bottom sheet or the
     * settings dialog comes first, so either order builds an identical listener.
     */
    public SettingsDialogClickListener(BottomSheetDialog bottomSheetDialog, Exo2SettingsDialog settingsDialog, Context context, int kind) {
        this.kind = kind;
        this.formatsDialog = bottomSheetDialog;
        this.settingsDialog = settingsDialog;
        this.context = context;
    }

    public SettingsDialogClickListener(Exo2SettingsDialog settingsDialog, BottomSheetDialog bottomSheetDialog, Context context, int kind) {
        this.kind = kind;
        this.settingsDialog = settingsDialog;
        this.formatsDialog = bottomSheetDialog;
        this.context = context;
    }

    @Override
    public final void onClick(View onShare) {
        switch (this.kind) {
            case 0:
                Exo2SettingsDialog.onVideoSettingsClick(formatsDialog, settingsDialog, context, onShare);
                return;
            case 1:
                Exo2SettingsDialog.onSettingsOptionClick(formatsDialog, settingsDialog, context, onShare);
                return;
            case 2:
                Exo2SettingsDialog.onSettingsItemClick(formatsDialog, settingsDialog, context, onShare);
                return;
            // Every kind other than 0, 1 or 2, negative values included, reaches the entry
            // handler.
            default:
                Exo2SettingsDialog.onSettingsEntryClick(formatsDialog, settingsDialog, context, onShare);
                return;
        }
    }
}
