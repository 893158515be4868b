/*
 * Binds the author avatar layout, a RelativeLayout root holding two CircleImageView children found
 * by the IDs author_avatar and author_avatar_border. Both inflate methods pass the new root to
 * bind, which checks author_avatar first and then author_avatar_border. If either is absent, bind
 * throws an exception naming the first one that is missing.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.CircleImageView;
import cz.obrirel.torvelor.R;

public final class DocumentDetailAuthorAvatarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CircleImageView authorAvatar;

  @NonNull
  public final CircleImageView authorAvatarBorder;

  public DocumentDetailAuthorAvatarBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView authorAvatar, @NonNull CircleImageView authorAvatarBorder) {
    this.rootView = rootView;
    this.authorAvatar = authorAvatar;
    this.authorAvatarBorder = authorAvatarBorder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentDetailAuthorAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while not attaching lets the inflater derive the root's layout params. A true
   * attachToParent then calls parent.addView, so it requires a non-null parent.
   */
  @NonNull
  public static DocumentDetailAuthorAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.document_detail_author_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentDetailAuthorAvatarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.author_avatar;
      CircleImageView authorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (authorAvatar == null) {
        break missingId;
      }

      id = R.id.author_avatar_border;
      CircleImageView authorAvatarBorder = ViewBindings.findChildViewById(rootView, id);
      if (authorAvatarBorder == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's top view is a RelativeLayout. Any other root type
      // throws ClassCastException here, after both lookups have passed.
      return new DocumentDetailAuthorAvatarBinding((RelativeLayout) rootView, authorAvatar,
          authorAvatarBorder);
    }
    // This line is reached only by a break, so id names the first child not found. If both are
    // absent, author_avatar is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
