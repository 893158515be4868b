/*
 * Binds the author section layout, a LinearLayout root holding a role text, a circular image and a
 * title text, each drawn from the shared widget package. The inflate overloads build
 * R.layout.author_section_layout and hand its root to bind. bind looks up the three ids under that
 * root and throws, naming the first id it cannot find.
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

public final class AuthorSectionLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontChangableTextView AuthorRole;

  @NonNull
  public final CircleImageView docImage;

  @NonNull
  public final FontChangableTextView docTitle;

  public AuthorSectionLayoutBinding(@NonNull LinearLayout rootView,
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
  public static AuthorSectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorSectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.author_section_layout, parent, false);
    // When true, parent must be non-null, because addView is called on it directly after inflating
    // without attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorSectionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each break carries the id just assigned to the error path below, so the message names the
    // missing view.
    missingId: {
      // The id keeps its capital letter, and the field and local variable use the same spelling.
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

      // The root is cast to LinearLayout; a root of another type throws ClassCastException even
      // after all three lookups succeed.
      return new AuthorSectionLayoutBinding((LinearLayout) rootView, AuthorRole, docImage,
          docTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
