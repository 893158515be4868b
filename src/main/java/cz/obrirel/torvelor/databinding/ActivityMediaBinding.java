/*
 * Binds the media screen's layout to typed view references. The layout is inflated through one of
 * the inflate methods, or an existing view tree is passed to bind. bind then looks up each
 * required child view by resource ID in a fixed order and returns an immutable holder of nine
 * child views plus the root. If any lookup fails, no binding is created and the ID of the first
 * missing view is reported in the exception.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;

import cz.obrirel.torvelor.R;

/**
 * All fields are final and assigned once, so a binding always points at the views found when it
 * was built. A new view tree needs a new binding.
 */
public final class ActivityMediaBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonPlaylist;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final FrameLayout mediaPlayerTopBar;

  @NonNull
  public final ImageButton playerArrow;

  @NonNull
  public final ImageButton playlistClose;

  @NonNull
  public final ImageView playlistIcon;

  @NonNull
  public final RelativeLayout playlistTopBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the references without checking them. The non-null guarantee comes from bind, which
   * only calls this constructor after every lookup has succeeded.
   */
  public ActivityMediaBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttonPlaylist,
      @NonNull ImageView editButton, @NonNull FrameLayout mediaPlayerTopBar,
      @NonNull ImageButton playerArrow, @NonNull ImageButton playlistClose,
      @NonNull ImageView playlistIcon, @NonNull RelativeLayout playlistTopBar,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonPlaylist = buttonPlaylist;
    this.editButton = editButton;
    this.mediaPlayerTopBar = mediaPlayerTopBar;
    this.playerArrow = playerArrow;
    this.playlistClose = playlistClose;
    this.playlistIcon = playlistIcon;
    this.playlistTopBar = playlistTopBar;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are resolved against it, but
    // attachToRoot is false so that attaching happens only in the step below. This lets the
    // inflated root, not the parent, be handed to bind.
    View root = inflater.inflate(R.layout.activity_media, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below while
    // skipping the constructor call.
    missingId: {
      // The id is assigned before each lookup so that, after a break, it still holds the ID of the
      // view that was not found.
      id = R.id.button_playlist;
      LinearLayout buttonPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlaylist == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.media_player_top_bar;
      FrameLayout mediaPlayerTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerTopBar == null) {
        break missingId;
      }

      id = R.id.player_arrow;
      ImageButton playerArrow = ViewBindings.findChildViewById(rootView, id);
      if (playerArrow == null) {
        break missingId;
      }

      id = R.id.playlist_close;
      ImageButton playlistClose = ViewBindings.findChildViewById(rootView, id);
      if (playlistClose == null) {
        break missingId;
      }

      id = R.id.playlist_icon;
      ImageView playlistIcon = ViewBindings.findChildViewById(rootView, id);
      if (playlistIcon == null) {
        break missingId;
      }

      id = R.id.playlist_top_bar;
      RelativeLayout playlistTopBar = ViewBindings.findChildViewById(rootView, id);
      if (playlistTopBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the root of the tree to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMediaBinding((RelativeLayout) rootView, buttonPlaylist, editButton,
          mediaPlayerTopBar, playerArrow, playlistClose, playlistIcon, playlistTopBar, toolbar,
          viewPager);
    }
    // getResourceName turns the numeric ID into its full name. For example, a missing toolbar
    // yields "cz.obrirel.torvelor:id/toolbar", which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
