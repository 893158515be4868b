/*
 * Binds the small view_video_miniplayer_group layout, whose root is a RelativeLayout holding close
 * and play icons and a title text. The inflate overloads load the layout and hand its root to
 * bind, which finds these three views by id and packs them, with the root, into the final fields
 * of a new binding. If any of them is absent, bind throws instead of returning a partly filled
 * binding.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ViewVideoMiniplayerGroupBinding implements ViewBinding {
    /**
     * Top view of the bound tree; bind stores the same object in videoMiniPlayerGroup.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Set from the root itself, not from an id lookup, so it always equals rootView.
     */
    @NonNull
    public final RelativeLayout videoMiniPlayerGroup;

    @NonNull
    public final ImageView videoMiniplayerClose;

    @NonNull
    public final ImageView videoMiniplayerPlay;

    @NonNull
    public final FontChangableTextView videoMiniplayerTitle;

    public ViewVideoMiniplayerGroupBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout videoMiniPlayerGroup, @NonNull ImageView videoMiniplayerClose,
            @NonNull ImageView videoMiniplayerPlay,
            @NonNull FontChangableTextView videoMiniplayerTitle) {
        this.rootView = rootView;
        this.videoMiniPlayerGroup = videoMiniPlayerGroup;
        this.videoMiniplayerClose = videoMiniplayerClose;
        this.videoMiniplayerPlay = videoMiniplayerPlay;
        this.videoMiniplayerTitle = videoMiniplayerTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent or attaching, leaving placement of the returned root to the
     * caller.
     */
    @NonNull
    public static ViewVideoMiniplayerGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewVideoMiniplayerGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; attaching is done below only when asked, and then
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.view_video_miniplayer_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewVideoMiniplayerGroupBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress so the exception after the block can name it.
        int id;
        missingId: {
            // A root that is not a RelativeLayout fails here with ClassCastException before any id
            // is checked.
            RelativeLayout videoMiniPlayerGroup = (RelativeLayout) rootView;

            id = R.id.video_miniplayer_close;
            ImageView videoMiniplayerClose = ViewBindings.findChildViewById(rootView, id);
            if (videoMiniplayerClose == null) {
                break missingId;
            }

            id = R.id.video_miniplayer_play;
            ImageView videoMiniplayerPlay = ViewBindings.findChildViewById(rootView, id);
            if (videoMiniplayerPlay == null) {
                break missingId;
            }

            id = R.id.video_miniplayer_title;
            FontChangableTextView videoMiniplayerTitle = ViewBindings.findChildViewById(rootView, id);
            if (videoMiniplayerTitle == null) {
                break missingId;
            }

            // Reached only when close, play and title were all found.
            return new ViewVideoMiniplayerGroupBinding((RelativeLayout) rootView,
                    videoMiniPlayerGroup, videoMiniplayerClose, videoMiniplayerPlay,
                    videoMiniplayerTitle);
        }
        // Names only the first absent view in lookup order; if both close and title are missing,
        // the message names close.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
