/*
 * Binds a view as a Glide CustomViewTarget that ignores every load outcome: failure, clearing and
 * ready resources all do nothing. The int constructor argument is unused.
 */
package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public final class i_2 extends CustomViewTarget {
  public i_2(View view, int ignored) {
    super(view);
  }

  @Override
  public final void onLoadFailed(Drawable errorDrawable) {}

  @Override
  public final void onResourceCleared(Drawable placeholder) {}

  @Override
  public final void onResourceReady(Object resource, Transition transition) {}
}
