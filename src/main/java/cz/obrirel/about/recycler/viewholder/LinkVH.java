/*
 * Renders a link row: the item view must be a TextView, and its whole text becomes one URL link.
 */
package cz.obrirel.about.recycler.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.LinkModel;

public class LinkVH extends AboutVH<LinkModel> {

    public LinkVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NonNull LinkModel model) {
        SpannableString spannable = new SpannableString(model.description);
        // The span covers the full description, from 0 to its length, so an empty description
        // yields no clickable text.
        ClickableSpan span = new URLSpan(model.destination);
        spannable.setSpan(span, 0, model.description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textView = (TextView) itemView;
        textView.setText(spannable);
        // Without LinkMovementMethod, taps would not reach the URLSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
