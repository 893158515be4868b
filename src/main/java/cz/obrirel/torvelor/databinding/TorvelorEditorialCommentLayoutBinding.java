/*
 * bind looks up the three children under the LinearLayout root in a fixed order: date, image,
 * title. It stops with a NullPointerException at the first one that is absent. Both inflate
 * overloads create the tree without attaching it, attach it only when asked, and then pass it to
 * bind, so every route to a holder goes through the same checks. The resulting fields are final
 * and set once.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.CircleImageView;
import cz.obrirel.torvelor.R;

/**
 * Binding for torvelor_editorial_comment_layout: date, round image and title, all required.
 */
public final class TorvelorEditorialCommentLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final CircleImageView docImage;

  @NonNull
  public final TextView docTitle;

  public TorvelorEditorialCommentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView docDate, @NonNull CircleImageView docImage, @NonNull TextView docTitle) {
    this.rootView = rootView;
    this.docDate = docDate;
    this.docImage = docImage;
    this.docTitle = docTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvelorEditorialCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvelorEditorialCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so parent only supplies layout params; the view is added to parent
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.torvelor_editorial_comment_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvelorEditorialCommentLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.doc_date;
      TextView docDate = ViewBindings.findChildViewById(rootView, id);
      if (docDate == null) {
        break missingId;
      }

      id = R.id.doc_image;
      // docImage must be a CircleImageView; the generic lookup casts on assignment, so a plain
      // ImageView with this id throws ClassCastException rather than breaking out.
      CircleImageView docImage = ViewBindings.findChildViewById(rootView, id);
      if (docImage == null) {
        break missingId;
      }

      id = R.id.doc_title;
      // Example: if doc_date and doc_image are found but doc_title is not, id is R.id.doc_title at
      // the break and the message names doc_title.
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      // The LinearLayout cast is checked only after all three children are found; any other root
      // type throws ClassCastException.
      return new TorvelorEditorialCommentLayoutBinding((LinearLayout) rootView, docDate, docImage,
          docTitle);
    }
    // The resource name is built only on failure and gives the package:type/entry form of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
