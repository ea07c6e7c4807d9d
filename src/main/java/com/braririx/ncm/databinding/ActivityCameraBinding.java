/*
 * Holds typed references to the views of the activity_camera layout and offers static factories
 * that either inflate that layout or attach to a view tree already inflated from it. Each inflate
 * and bind overload without a component argument fetches DataBindingUtil's default component and
 * forwards to its component-taking sibling, which casts the result of ViewDataBinding's inflate or
 * bind routine to this type. The constructor only hands the component, root and local field count
 * to ViewDataBinding and stores each view, so a concrete subclass must find the views and pass
 * them in.
 */
package com.braririx.ncm.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braririx.ncm.R;

/**
 * Abstract because it does no view lookup itself; the concrete subclass locates every view and
 * passes it to the constructor, while callers get instances through inflate or bind.
 */
public abstract class ActivityCameraBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonCapture;

  @NonNull
  public final ImageView buttonChangeCamera;

  @NonNull
  public final ImageView buttonFlash;

  @NonNull
  public final Button buttonQuality;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final LinearLayout cameraPreview;

  @NonNull
  public final ImageView chronoRecordingImage;

  @NonNull
  public final ImageButton ibRefresh;

  @NonNull
  public final LinearLayout layoutStartCapture;

  @NonNull
  public final ListView listOfQualities;

  @NonNull
  public final ProgressBar pbloading;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final Chronometer textChrono;

  @NonNull
  public final TextView tvCapture;

  @NonNull
  public final TextView tvStatusBar;

  @NonNull
  public final TextView tvTitles;

  @NonNull
  public final TextView tvback;

  /**
   * The view parameters come in the same order as the field declarations and are stored
   * one-for-one, so a caller that swaps two arguments of the same type, such as two ImageViews,
   * assigns the wrong views without any error.
   */
  protected ActivityCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonCapture, ImageView buttonChangeCamera, ImageView buttonFlash,
      Button buttonQuality, Button buttonSubmit, LinearLayout buttonsLayout,
      LinearLayout cameraPreview, ImageView chronoRecordingImage, ImageButton ibRefresh,
      LinearLayout layoutStartCapture, ListView listOfQualities, ProgressBar pbloading,
      RelativeLayout rlTitleBar, Chronometer textChrono, TextView tvCapture, TextView tvStatusBar,
      TextView tvTitles, TextView tvback) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCapture = buttonCapture;
    this.buttonChangeCamera = buttonChangeCamera;
    this.buttonFlash = buttonFlash;
    this.buttonQuality = buttonQuality;
    this.buttonSubmit = buttonSubmit;
    this.buttonsLayout = buttonsLayout;
    this.cameraPreview = cameraPreview;
    this.chronoRecordingImage = chronoRecordingImage;
    this.ibRefresh = ibRefresh;
    this.layoutStartCapture = layoutStartCapture;
    this.listOfQualities = listOfQualities;
    this.pbloading = pbloading;
    this.rlTitleBar = rlTitleBar;
    this.textChrono = textChrono;
    this.tvCapture = tvCapture;
    this.tvStatusBar = tvStatusBar;
    this.tvTitles = tvTitles;
    this.tvback = tvback;
  }

  /**
   * Uses DataBindingUtil's default component, which is null when none has been set, and forwards
   * to the component-taking overload.
   */
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_camera, attaching it to root only when attachToRoot is true, and
    // returns the binding the runtime builds for that layout.
    return (ActivityCameraBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_camera, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent: the component-taking overload passes a null root and false, so the
   * new view is not attached anywhere.
   */
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityCameraBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_camera, null, false, component);
  }

  /**
   * Wraps an existing view tree instead of inflating; the layout id passed on lets the runtime
   * pick the binding class that belongs to that layout.
   */
  public static ActivityCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCameraBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCameraBinding)bind(component, view, R.layout.activity_camera);
  }
}
