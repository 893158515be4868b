/*
 * Binds the playback speed dialog layout into one object with typed, non-null fields. Callers can
 * inflate the layout through either inflate method, both of which end in bind, or they can pass an
 * already inflated root straight to bind. bind looks up nine child views by ID in a fixed order.
 * It builds the object only when every one is found, and otherwise throws an exception naming the
 * first ID that was absent. The root must be a RelativeLayout, because bind casts it after all
 * lookups succeed.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class DialogMediaPlaybackSpeedBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. Every other field was found by searching below it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FontChangableTextView cancelAction;

  @NonNull
  public final TextView maxSpeed;

  @NonNull
  public final TextView minSpeed;

  @NonNull
  public final FontChangableTextView okAction;

  @NonNull
  public final SeekBar playbackSpeed;

  @NonNull
  public final TextView playbackSpeedLabel;

  @NonNull
  public final TextView playbackSpeedText;

  @NonNull
  public final LinearLayout speedControlGroup;

  @NonNull
  public final LinearLayout speedLabelGroup;

  public DialogMediaPlaybackSpeedBinding(@NonNull RelativeLayout rootView,
      @NonNull FontChangableTextView cancelAction, @NonNull TextView maxSpeed,
      @NonNull TextView minSpeed, @NonNull FontChangableTextView okAction,
      @NonNull SeekBar playbackSpeed, @NonNull TextView playbackSpeedLabel,
      @NonNull TextView playbackSpeedText, @NonNull LinearLayout speedControlGroup,
      @NonNull LinearLayout speedLabelGroup) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.maxSpeed = maxSpeed;
    this.minSpeed = minSpeed;
    this.okAction = okAction;
    this.playbackSpeed = playbackSpeed;
    this.playbackSpeedLabel = playbackSpeedLabel;
    this.playbackSpeedText = playbackSpeedText;
    this.speedControlGroup = speedControlGroup;
    this.speedLabelGroup = speedLabelGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMediaPlaybackSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent without attaching it, so the root can still take layout
   * params from parent. It is then added by hand when attachToParent is true, so a true flag needs
   * a non-null parent.
   */
  @NonNull
  public static DialogMediaPlaybackSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_media_playback_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMediaPlaybackSpeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // Each ID is stored in id before its lookup, so after a break id holds exactly the view that
    // was not found. When several views are absent, the first one in this order is the one
    // reported.
    missingId: {
      id = R.id.cancel_action;
      FontChangableTextView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.max_speed;
      TextView maxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeed == null) {
        break missingId;
      }

      id = R.id.min_speed;
      TextView minSpeed = ViewBindings.findChildViewById(rootView, id);
      if (minSpeed == null) {
        break missingId;
      }

      id = R.id.ok_action;
      FontChangableTextView okAction = ViewBindings.findChildViewById(rootView, id);
      if (okAction == null) {
        break missingId;
      }

      id = R.id.playback_speed;
      SeekBar playbackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeed == null) {
        break missingId;
      }

      id = R.id.playback_speed_label;
      TextView playbackSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedLabel == null) {
        break missingId;
      }

      id = R.id.playback_speed_text;
      TextView playbackSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedText == null) {
        break missingId;
      }

      id = R.id.speed_control_group;
      LinearLayout speedControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (speedControlGroup == null) {
        break missingId;
      }

      id = R.id.speed_label_group;
      LinearLayout speedLabelGroup = ViewBindings.findChildViewById(rootView, id);
      if (speedLabelGroup == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all nine lookups pass. A root of any other type
      // therefore throws ClassCastException here instead of the missing-view exception.
      return new DialogMediaPlaybackSpeedBinding((RelativeLayout) rootView, cancelAction, maxSpeed,
          minSpeed, okAction, playbackSpeed, playbackSpeedLabel, playbackSpeedText,
          speedControlGroup, speedLabelGroup);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, if
    // max_speed is the first absent child, the message ends in id/max_speed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
