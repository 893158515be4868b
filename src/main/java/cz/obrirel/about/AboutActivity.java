/*
 * Shows the About screen as a vertical list. IntentBuilder appends one item per call, each
 * wrapping its model, and build or launch puts the list into the intent as a parcelable array list
 * under EXTRA_ITEMS. onCreate reads that list back and hands it to AboutAdapter along with this
 * activity, which also serves as the adapter's IFeedback and Activity source. Rows appear in the
 * order the builder methods were called, and a missing extra gives an empty screen instead of a
 * crash.
 */
package cz.obrirel.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import cz.obrirel.about.item.IItem;
import cz.obrirel.about.item.LinkItem;
import cz.obrirel.about.item.LogoItem;
import cz.obrirel.about.item.SectionItem;
import cz.obrirel.about.item.TitleSubtitleItem;
import cz.obrirel.about.model.LinkModel;
import cz.obrirel.about.model.LogoModel;
import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.model.TitleSubtitleModel;
import cz.obrirel.about.recycler.adapter.AboutAdapter;
import cz.obrirel.about.recycler.viewholder.FeedbackVH;
import cz.obrirel.feedback.R;

/**
 * The About screen: the rows that the IntentBuilder collected, in the order they were added.
 */
public class AboutActivity extends AppCompatActivity implements AboutAdapter.IAboutAdapter, FeedbackVH.IFeedback {
    /**
     * The key shared by build and onCreate; changing it in only one place leaves the screen empty.
     */
    public static final String EXTRA_ITEMS = "about_items";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Each item is rebuilt through its CREATOR, so every IItem type put in the list must be
        // parcelable.
        ArrayList<IItem> items = getIntent().getParcelableArrayListExtra(EXTRA_ITEMS);
        RecyclerView list = findViewById(R.id.about_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AboutAdapter(items != null ? items : new ArrayList<IItem>(), this));
    }

    @Override
    public FeedbackVH.IFeedback getIFeedback() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Collects the rows of the About screen and starts it.
     */
    public static class IntentBuilder {
        /**
         * Callers may also add to this list directly; build reads it each time, so items added
         * after one build appear in the next intent.
         */
        public final ArrayList<IItem> items = new ArrayList<>();

        public IntentBuilder addLogo(int drawableId) {
            items.add(new LogoItem(new LogoModel(drawableId)));
            return this;
        }

        public IntentBuilder addTitleSubtitle(CharSequence title, CharSequence subtitle) {
            items.add(new TitleSubtitleItem(new TitleSubtitleModel(title, subtitle)));
            return this;
        }

        /**
         * Takes string resource ids instead of text; TitleSubtitleModel accepts both forms.
         */
        public IntentBuilder addHtmlTitleSubtitle(int titleId, int subtitleId) {
            items.add(new TitleSubtitleItem(new TitleSubtitleModel(titleId, subtitleId)));
            return this;
        }

        public IntentBuilder addLink(String description, String destination) {
            items.add(new LinkItem(new LinkModel(description, destination)));
            return this;
        }

        public IntentBuilder addSection(String title) {
            items.add(new SectionItem(new TextModel(title)));
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, AboutActivity.class).putParcelableArrayListExtra(EXTRA_ITEMS, items);
        }

        /**
         * Uses the activity as the context, so the screen starts without a new-task flag.
         */
        public void launch(Activity activity) {
            activity.startActivity(build(activity));
        }
    }
}
