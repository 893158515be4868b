/*
 * Wraps the item_content_blur resource, whose only view is an ImageView root, so rootView and
 * contentBlur always refer to the same object. Both inflate overloads end in bind, which can also
 * be called on a view inflated elsewhere.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;

public final class ItemContentBlurBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView contentBlur;

  public ItemContentBlurBinding(@NonNull ImageView rootView, @NonNull ImageView contentBlur) {
    this.rootView = rootView;
    this.contentBlur = contentBlur;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentBlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_content_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentBlurBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with a
    // named exception before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ImageView fails this cast with ClassCastException.
    ImageView contentBlur = (ImageView) rootView;

    return new ItemContentBlurBinding((ImageView) rootView, contentBlur);
  }
}
