/*
 * Supplies request options to Glide: build returns the stored options, or a new default
 * RequestOptions on each call when none were given.
 */
package com.bumptech.glide;

import com.bumptech.glide.request.RequestOptions;

public final class b_2 implements Glide.RequestOptionsFactory {
  public final RequestOptions options;

  public b_2(RequestOptions options) {
    this.options = options;
  }

  @Override
  public final RequestOptions build() {
    RequestOptions options = this.options;
    return options == null ? new RequestOptions() : options;
  }
}
