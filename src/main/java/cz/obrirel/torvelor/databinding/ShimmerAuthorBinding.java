/*
 * Binds the shimmer_author layout to typed fields. inflate turns the layout resource into a view
 * tree, then bind looks up the role text, the circular image and the title inside it and passes
 * all three, with the root, to the constructor. The fields are final, so a binding keeps the views
 * found when it was made. bind throws before creating a binding if any child is absent, so a
 * caller never gets a half-filled instance.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.CircleImageView;
import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ShimmerAuthorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontChangableTextView AuthorRole;

  @NonNull
  public final CircleImageView docImage;

  @NonNull
  public final FontChangableTextView docTitle;

  public ShimmerAuthorBinding(@NonNull LinearLayout rootView,
      @NonNull FontChangableTextView AuthorRole, @NonNull CircleImageView docImage,
      @NonNull FontChangableTextView docTitle) {
    this.rootView = rootView;
    this.AuthorRole = AuthorRole;
    this.docImage = docImage;
    this.docTitle = docTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no layout params from a parent; the caller must
    // add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand below, so bind works on the layout's own root
    // rather than on the parent, which inflating with true would return.
    View root = inflater.inflate(R.layout.shimmer_author, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerAuthorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups run in field order, so when several views are missing the exception names the first
    // one, AuthorRole.
    missingId: {
      id = R.id.AuthorRole;
      FontChangableTextView AuthorRole = ViewBindings.findChildViewById(rootView, id);
      if (AuthorRole == null) {
        break missingId;
      }

      id = R.id.doc_image;
      CircleImageView docImage = ViewBindings.findChildViewById(rootView, id);
      if (docImage == null) {
        break missingId;
      }

      id = R.id.doc_title;
      FontChangableTextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ShimmerAuthorBinding((LinearLayout) rootView, AuthorRole, docImage, docTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
