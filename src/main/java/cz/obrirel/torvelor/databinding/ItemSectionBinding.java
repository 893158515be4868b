/*
 * Binds the item_section layout, a FrameLayout root holding a checkbox, a handle image and a title
 * text. The item field is the root cast to FrameLayout, so root and item refer to the same view.
 * Callers get an instance from inflate or bind. bind looks up checkbox, handle and title in that
 * order and throws, naming the first one it cannot find.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ItemSectionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView handle;

  /**
   * Same object as root; bind assigns it from the root cast, not from an id lookup.
   */
  @NonNull
  public final FrameLayout item;

  @NonNull
  public final TextView title;

  /**
   * Assigns fields without checks; bind is the path that ensures the arguments are non-null and
   * that root and item match.
   */
  public ItemSectionBinding(@NonNull FrameLayout root, @NonNull CheckBox checkbox,
      @NonNull ImageView handle, @NonNull FrameLayout item, @NonNull TextView title) {
    this.root = root;
    this.checkbox = checkbox;
    this.handle = handle;
    this.item = item;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so the layout root comes back for bind; attaching then relies
    // on a non-null parent.
    View root = inflater.inflate(R.layout.item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionBinding bind(@NonNull View rootView) {
    // Records the id of each lookup as it starts, so a break leaves the failing id here.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      // The root cast cannot hit a missing id, so id still holds R.id.handle here; a
      // non-FrameLayout root throws ClassCastException.
      FrameLayout item = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemSectionBinding((FrameLayout) rootView, checkbox, handle, item, title);
    }
    // Example: if handle is missing, id is R.id.handle when the block is left, and that name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
