/*
 * Binds a two-line row: title and subtitle views are looked up once in the constructor, then each
 * bind fills both from the model.
 */
package cz.obrirel.about.recycler.viewholder;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.TitleSubtitleModel;
import cz.obrirel.feedback.R;

public class TitleSubtitleVH extends AboutVH<TitleSubtitleModel> {

    public final TextView titleView;
    public final TextView subtitleView;

    public TitleSubtitleVH(View itemView) {
        super(itemView);

        this.titleView = itemView.findViewById(R.id.about_title);
        this.subtitleView = itemView.findViewById(R.id.about_subtitle);
    }

    @Override
    public void bind(@NonNull TitleSubtitleModel model) {
        CharSequence text = model.title;
        if (text != null) {
            titleView.setText(text);
        } else if (model.titleId > 0) {
            // Resource strings are parsed as HTML, while literal title text is set unchanged; with
            // neither present the view keeps its earlier text.
            text = Html.fromHtml(itemView.getContext().getString(model.titleId));
            titleView.setText(text);
        }

        text = model.subtitle;
        if (text != null) {
            subtitleView.setText(text);
        } else if (model.subtitleId > 0) {
            text = Html.fromHtml(itemView.getContext().getString(model.subtitleId));
            subtitleView.setText(text);
        }
        // Only the subtitle gets LinkMovementMethod, so links in the title are not clickable.
        subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
