/*
 * Fills a plain text row from a TextModel the same way as a section row, with link taps enabled.
 */
package cz.obrirel.about.recycler.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.TextModel;

public final class TextVH extends AboutVH<TextModel> {
    public TextVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NonNull TextModel model) {
        // Literal data wins; dataId is read only when data is null and above 0, otherwise the old
        // text stays.
        if (model.data != null) {
            ((TextView) itemView).setText(model.data);
        } else if (model.dataId > 0) {
            ((TextView) itemView).setText(itemView.getContext().getString(model.dataId));
        }
        ((TextView) itemView).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
