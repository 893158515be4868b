/*
 * Wraps the paragraph layout, whose root view is the FontChangableTextView itself, so rootView and
 * text are the same object. The inflate overloads pass the inflated root to bind, which needs no
 * ID lookups.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeParagraphBinding implements ViewBinding {
  @NonNull
  public final FontChangableTextView rootView;

  @NonNull
  public final FontChangableTextView text;

  public ItemMoleculeParagraphBinding(@NonNull FontChangableTextView rootView,
      @NonNull FontChangableTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FontChangableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params on the root and
    // returns the root; attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.item_molecule_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeParagraphBinding bind(@NonNull View rootView) {
    // An explicit check gives a null root a NullPointerException with the message rootView, before
    // the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FontChangableTextView text = (FontChangableTextView) rootView;

    return new ItemMoleculeParagraphBinding((FontChangableTextView) rootView, text);
  }
}
