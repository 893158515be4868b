/*
 * Holds the views of native_ad_layout: a LinearLayout root, two text views adGamble and adTag, an
 * image and a FontChangableTextView title. inflate creates the tree, attaches it to parent only if
 * requested, and calls bind. bind resolves each child by id in a fixed order and throws a
 * NullPointerException naming the first one that is missing. The holder keeps only final
 * references set by the constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class NativeAdLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView adGamble;

  @NonNull
  public final TextView adTag;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FontChangableTextView title;

  public NativeAdLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView adGamble,
      @NonNull TextView adTag, @NonNull ImageView image, @NonNull FontChangableTextView title) {
    this.rootView = rootView;
    this.adGamble = adGamble;
    this.adTag = adTag;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false here, parent only supplies layout params; the add below is the only
    // place the view gets attached.
    View root = inflater.inflate(R.layout.native_ad_layout, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in a fixed order: adGamble, adTag, image, title. If several views are
      // missing, the message names the earliest one.
      id = R.id.adGamble;
      TextView adGamble = ViewBindings.findChildViewById(rootView, id);
      if (adGamble == null) {
        break missingId;
      }

      id = R.id.adTag;
      TextView adTag = ViewBindings.findChildViewById(rootView, id);
      if (adTag == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      // Because the lookup is generic, the assignment casts; a view with id title that is not a
      // FontChangableTextView throws ClassCastException.
      FontChangableTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found; any other root
      // type throws ClassCastException.
      return new NativeAdLayoutBinding((LinearLayout) rootView, adGamble, adTag, image, title);
    }
    // getResourceName turns the leftover int id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
