/*
 * Binds shimmer_layout_holder, whose root is a ShimmerFrameLayout holding a FrameLayout container.
 * inflate builds the tree, and bind finds the container by id and stores the root twice, as
 * rootView and as rootShimmerHolder, so both fields refer to the same object. If the container is
 * absent, bind throws and no binding is created.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import cz.obrirel.torvelor.R;

public final class ShimmerLayoutHolderBinding implements ViewBinding {
  @NonNull
  public final ShimmerFrameLayout rootView;

  @NonNull
  public final FrameLayout containerShimmerHolder;

  /**
   * The same object as rootView; bind fills it from the cast root, not from a child lookup.
   */
  @NonNull
  public final ShimmerFrameLayout rootShimmerHolder;

  public ShimmerLayoutHolderBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull FrameLayout containerShimmerHolder, @NonNull ShimmerFrameLayout rootShimmerHolder) {
    this.rootView = rootView;
    this.containerShimmerHolder = containerShimmerHolder;
    this.rootShimmerHolder = rootShimmerHolder;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerLayoutHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerLayoutHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the ShimmerFrameLayout root; adding it afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.shimmer_layout_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerLayoutHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.container_shimmer_holder;
      FrameLayout containerShimmerHolder = ViewBindings.findChildViewById(rootView, id);
      if (containerShimmerHolder == null) {
        break missingId;
      }

      // The root itself serves as this field, so it is not searched for; a root that is not a
      // ShimmerFrameLayout throws ClassCastException here.
      ShimmerFrameLayout rootShimmerHolder = (ShimmerFrameLayout) rootView;
      return new ShimmerLayoutHolderBinding((ShimmerFrameLayout) rootView, containerShimmerHolder,
          rootShimmerHolder);
    }
    // Only the container lookup can break out of the block, so the name reported is always that of
    // container_shimmer_holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
