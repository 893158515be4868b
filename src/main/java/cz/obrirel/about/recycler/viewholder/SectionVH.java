/*
 * Sets a section row's text from a model, preferring the literal data over the string resource.
 */
package cz.obrirel.about.recycler.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.TextModel;

public class SectionVH extends AboutVH<TextModel> {

    public SectionVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NonNull TextModel model) {
        // If data is null and dataId is not positive, setText is skipped, so a reused holder keeps
        // its previous text.
        if (model.data != null) {
            ((TextView) itemView).setText(model.data);
        } else if (model.dataId > 0) {
            ((TextView) itemView).setText(itemView.getContext().getString(model.dataId));
        }
        ((TextView) itemView).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
