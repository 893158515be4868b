/*
 * Binds the item_molecule_embed layout: a FrameLayout root holding a WebView and a ProgressBar.
 * bind looks up the WebView and then the progress bar by ID, throwing on the first one absent, and
 * only then casts the root; inflate routes through the same bind.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeEmbedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WebView embed;

  @NonNull
  public final ProgressBar progress;

  public ItemMoleculeEmbedBinding(@NonNull FrameLayout rootView, @NonNull WebView embed,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.embed = embed;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeEmbedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeEmbedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_embed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeEmbedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      // The WebView is looked up first, so if both children are missing the exception names the
      // embed ID.
      id = R.id.embed;
      WebView embed = ViewBindings.findChildViewById(rootView, id);
      if (embed == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ItemMoleculeEmbedBinding((FrameLayout) rootView, embed, progress);
    }
    // Resources.getResourceName needs the ID to exist in the resources, which holds here because
    // id is always one of the R.id constants set above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
