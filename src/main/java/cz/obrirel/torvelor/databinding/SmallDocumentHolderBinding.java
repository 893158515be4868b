/*
 * Holds typed references to the views of the small_document_holder layout: a LinearLayout root
 * with two text views, a live and a video label image, and a main image inside its own
 * FrameLayout. Both inflate overloads end in bind, and a root that is already inflated can go
 * straight to bind. bind looks up each child by id and throws a NullPointerException naming the
 * first id it cannot find, so a binding returned by bind has every field set.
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

public final class SmallDocumentHolderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final ImageView docImage;

  @NonNull
  public final FrameLayout docImageLayout;

  @NonNull
  public final ImageView docLiveLabel;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final ImageView docVideoLabel;

  public SmallDocumentHolderBinding(@NonNull LinearLayout rootView, @NonNull TextView docDate,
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
  public static SmallDocumentHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallDocumentHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return the parent instead of
    // the layout root; parent is still passed so the root gets layout params from it. With
    // attachToParent true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.small_document_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallDocumentHolderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block with id still holding the view being searched
    // for, and lookups run in the order below, so only the first missing view is reported. For
    // example, if doc_image is absent, id is R.id.doc_image and the views after it are never
    // searched.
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

      // The root must be a LinearLayout; any other root type fails this cast with a
      // ClassCastException.
      return new SmallDocumentHolderBinding((LinearLayout) rootView, docDate, docImage,
          docImageLayout, docLiveLabel, docTitle, docVideoLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
