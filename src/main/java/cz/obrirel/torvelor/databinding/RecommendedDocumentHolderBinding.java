/*
 * Typed holder for recommended_document_holder, a LinearLayout root with three TextViews, three
 * ImageViews and a ConstraintLayout beneath it. bind resolves all seven children and either
 * returns a fully populated binding or throws naming the first missing id; inflate reaches the
 * same path after creating the tree. PromoDocumentHolderBinding reuses bind on an included copy of
 * this layout.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class RecommendedDocumentHolderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final ImageView docImage;

  @NonNull
  public final ConstraintLayout docImageLayout;

  @NonNull
  public final ImageView docLiveLabel;

  @NonNull
  public final TextView docPerex;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final ImageView docVideoLabel;

  public RecommendedDocumentHolderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView docDate, @NonNull ImageView docImage,
      @NonNull ConstraintLayout docImageLayout, @NonNull ImageView docLiveLabel,
      @NonNull TextView docPerex, @NonNull TextView docTitle, @NonNull ImageView docVideoLabel) {
    this.rootView = rootView;
    this.docDate = docDate;
    this.docImage = docImage;
    this.docImageLayout = docImageLayout;
    this.docLiveLabel = docLiveLabel;
    this.docPerex = docPerex;
    this.docTitle = docTitle;
    this.docVideoLabel = docVideoLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedDocumentHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedDocumentHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recommended_document_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedDocumentHolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order from doc_date to doc_video_label, each overwriting id before its
    // search, so after a break id names exactly the view that failed. For example, if doc_image
    // and doc_title were both missing, only doc_image would be reported.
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
      ConstraintLayout docImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (docImageLayout == null) {
        break missingId;
      }

      id = R.id.doc_live_label;
      ImageView docLiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (docLiveLabel == null) {
        break missingId;
      }

      id = R.id.doc_perex;
      TextView docPerex = ViewBindings.findChildViewById(rootView, id);
      if (docPerex == null) {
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

      // The root cast comes last, after all seven children are found. A missing child is therefore
      // reported before a non-LinearLayout root could raise ClassCastException.
      return new RecommendedDocumentHolderBinding((LinearLayout) rootView, docDate, docImage,
          docImageLayout, docLiveLabel, docPerex, docTitle, docVideoLabel);
    }
    // The root's Resources turn the failing id into its package:id/name text, so the exception
    // points at a view in the layout rather than at an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
