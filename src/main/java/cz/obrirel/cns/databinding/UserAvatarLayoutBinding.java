/*
 * Binds the user avatar layout to typed fields so callers can reach the avatar image, crown and
 * not-auth indicator without their own lookups. Both inflate overloads inflate the layout and pass
 * it to bind. bind can also wrap a view inflated elsewhere; it finds each required child by ID and
 * builds the binding, or throws a NullPointerException naming the missing ID.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.UserAvatarImageView;

public final class UserAvatarLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ConstraintLayout, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final UserAvatarImageView avatar;

  @NonNull
  public final ImageView crown;

  @NonNull
  public final ImageView notAuthIndicator;

  public UserAvatarLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull UserAvatarImageView avatar, @NonNull ImageView crown,
      @NonNull ImageView notAuthIndicator) {
    this.root = root;
    this.avatar = avatar;
    this.crown = crown;
    this.notAuthIndicator = notAuthIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters, and attaching is left to the
    // next step; attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.user_avatar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAvatarLayoutBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup, so after a break it names the view that was absent; for
    // example, if avatar is found but crown is not, it holds R.id.crown.
    int id;
    missingId: {
      id = R.id.avatar;
      UserAvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.crown;
      ImageView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      id = R.id.not_auth_indicator;
      ImageView notAuthIndicator = ViewBindings.findChildViewById(rootView, id);
      if (notAuthIndicator == null) {
        break missingId;
      }

      return new UserAvatarLayoutBinding((ConstraintLayout) rootView, avatar, crown,
          notAuthIndicator);
    }
    // Converts the numeric ID to its resource name so the message shows the layout's ID instead of
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
