/*
 * Binds the editorial comment layout, a LinearLayout root with two TextViews and a
 * CircleImageView. The inflate methods create the view tree and hand its root to bind. bind checks
 * the three children in the order doc_date, doc_image, doc_title, and builds the object only when
 * all three exist.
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

public final class EditorialCommentLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final CircleImageView docImage;

  @NonNull
  public final TextView docTitle;

  public EditorialCommentLayoutBinding(@NonNull LinearLayout rootView,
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
  public static EditorialCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with parent only to get matching layout params, and is added to parent
   * afterwards when attachToParent is true. That case requires parent to be non-null.
   */
  @NonNull
  public static EditorialCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.editorial_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorialCommentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // The order of lookups decides which ID is reported when several are absent. For example, with
    // doc_image and doc_title both missing, doc_date passes, id is set to doc_image, and the break
    // happens there, so doc_title is never checked.
    missingId: {
      id = R.id.doc_date;
      TextView docDate = ViewBindings.findChildViewById(rootView, id);
      if (docDate == null) {
        break missingId;
      }

      id = R.id.doc_image;
      CircleImageView docImage = ViewBindings.findChildViewById(rootView, id);
      if (docImage == null) {
        break missingId;
      }

      id = R.id.doc_title;
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout comes last, so a root of another type throws ClassCastException
      // only after all three children were found.
      return new EditorialCommentLayoutBinding((LinearLayout) rootView, docDate, docImage,
          docTitle);
    }
    // The numeric ID is turned into its readable package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
