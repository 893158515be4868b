/*
 * Binds the news item layout item_news_layout, which has a LinearLayout root, to its date and
 * title text, its image and the FrameLayout around it, and two ImageView labels. inflate produces
 * the root, and bind resolves each of the six children by id in order. bind returns the binding
 * only when all six exist and otherwise throws a NullPointerException with the resource name of
 * the first absent id.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ItemNewsLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final ImageView docImage;

  /**
   * Looked up by its own id, separately from docImage; both must be present for bind to succeed.
   */
  @NonNull
  public final FrameLayout docImageLayout;

  /**
   * Required like every other field: bind throws if doc_live_label is absent from the layout,
   * whatever visibility the view is given.
   */
  @NonNull
  public final ImageView docLiveLabel;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final ImageView docVideoLabel;

  /**
   * Assigns each view unchecked; only bind guarantees that none is null.
   */
  public ItemNewsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView docDate,
      @NonNull ImageView docImage, @NonNull FrameLayout docImageLayout,
      @NonNull ImageView docLiveLabel, @NonNull TextView docTitle,
      @NonNull ImageView docVideoLabel) {
    this.rootView = rootView;
    this.docDate = docDate;
    this.docImage = docImage;
    this.docImageLayout = docImageLayout;
    this.docLiveLabel = docLiveLabel;
    this.docTitle = docTitle;
    this.docVideoLabel = docVideoLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the returned root has no parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; attaching happens below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_news_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Lookups go date, image, image layout, live label, title, video label; only the first missing
    // one is reported.
    missingId: {
      id = R.id.doc_date;
      TextView docDate = ViewBindings.findChildViewById(rootView, id);
      if (docDate == null) {
        break missingId;
      }

      id = R.id.doc_image;
      ImageView docImage = ViewBindings.findChildViewById(rootView, id);
      if (docImage == null) {
        break missingId;
      }

      id = R.id.doc_image_layout;
      FrameLayout docImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (docImageLayout == null) {
        break missingId;
      }

      id = R.id.doc_live_label;
      ImageView docLiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (docLiveLabel == null) {
        break missingId;
      }

      id = R.id.doc_title;
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      id = R.id.doc_video_label;
      ImageView docVideoLabel = ViewBindings.findChildViewById(rootView, id);
      if (docVideoLabel == null) {
        break missingId;
      }

      // Reaching this point means all six lookups returned views; the cast requires a LinearLayout
      // root.
      return new ItemNewsLayoutBinding((LinearLayout) rootView, docDate, docImage, docImageLayout,
          docLiveLabel, docTitle, docVideoLabel);
    }
    // Builds the error text from the failed id's full package:id/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
