/*
 * Shows a list of IItem entries in a RecyclerView. Each item's widget supplies the view type,
 * onCreateViewHolder inflates the layout and view holder for that type, and onBindViewHolder hands
 * the item's model to the holder. The host is held through a weak reference and is asked for the
 * feedback callback only when a feedback row is created. The item list is kept as passed in and
 * not copied, so any change to it needs the matching RecyclerView notify call.
 */
package cz.obrirel.about.recycler.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cz.obrirel.about.item.IItem;
import cz.obrirel.about.recycler.viewholder.AboutVH;
import cz.obrirel.about.recycler.viewholder.FeedbackVH;
import cz.obrirel.about.recycler.viewholder.LinkVH;
import cz.obrirel.about.recycler.viewholder.LogoVH;
import cz.obrirel.about.recycler.viewholder.SectionVH;
import cz.obrirel.about.recycler.viewholder.TextVH;
import cz.obrirel.about.recycler.viewholder.TitleSubtitleVH;
import cz.obrirel.about.widget.IWidget;
import cz.obrirel.feedback.R;

import java.lang.ref.WeakReference;
import java.util.List;

public final class AboutAdapter extends RecyclerView.Adapter<AboutVH> {
    public final List<IItem> items;
    /**
     * Held weakly so that the adapter by itself does not keep the host reachable.
     */
    public final WeakReference<IAboutAdapter> adapterRef;

    public AboutAdapter(List<IItem> items, IAboutAdapter host) {
        this.items = items;
        this.adapterRef = new WeakReference<>(host);
    }

    @Override
    public void onBindViewHolder(AboutVH holder, int position) {
        // Uses the position passed in, which is valid even while adapter updates are pending.
        holder.bind(items.get(position).getModel());
    }

    @Override
    public AboutVH onCreateViewHolder(ViewGroup parent, int viewType) {

        AboutVH viewHolder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // view types are the values returned by the widgets' getType()
        switch (viewType) {
            case IWidget.IWidgetType.TEXT:
                viewHolder = new TextVH(inflater.inflate(R.layout.about_text, parent, false));
                break;
            case IWidget.IWidgetType.SECTION:
                viewHolder = new SectionVH(inflater.inflate(R.layout.about_section, parent, false));
                break;
            case IWidget.IWidgetType.TITLE_SUBTITLE:
                viewHolder = new TitleSubtitleVH(inflater.inflate(R.layout.about_title_subtitle, parent, false));
                break;
            case IWidget.IWidgetType.LINK:
                // Link and feedback rows reuse the plain text layout; only the view holder class
                // differs.
                viewHolder = new LinkVH(inflater.inflate(R.layout.about_text, parent, false));
                break;
            case IWidget.IWidgetType.LOGO:
                viewHolder = new LogoVH(inflater.inflate(R.layout.about_logo, parent, false));
                break;
            case IWidget.IWidgetType.FEEDBACK:
                // The callback is fetched from the host each time a feedback holder is created, so
                // each FeedbackVH gets the callback that is current at creation.
                viewHolder = new FeedbackVH(inflater.inflate(R.layout.about_text, parent, false), adapterRef.get().getIFeedback());
                break;
            default:
                // Any view type without a case here fails at once instead of returning an unset
                // holder.
                throw new IllegalArgumentException("viewType must be IWidgetType!!!");
        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Builds a new widget on each call just to read its type, which must be one of the
        // IWidgetType constants handled in onCreateViewHolder.
        return items.get(position).getWidget().getType();
    }

    public interface IAboutAdapter {
        FeedbackVH.IFeedback getIFeedback();
    }
}
