/*
 * Binds the views of the web widget activity layout into typed fields. The layout holds a web view
 * container, status and navigation bar views, a progress indicator and a root container. inflate
 * creates the layout and delegates to bind, which looks up each required child by ID. bind returns
 * a binding only when all five children are found.
 */
package com.dorvalin.sdk.freshdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvalin.sdk.freshdesk.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityWebWidgetBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FrameLayout flWebViewContainer;

  public final View navigationBar;

  public final CircularProgressIndicator progressBar;

  public final RelativeLayout rootContainer;

  public final View statusBar;

  public ActivityWebWidgetBinding(ConstraintLayout rootView,
      FrameLayout flWebViewContainer, View navigationBar,
      CircularProgressIndicator progressBar, RelativeLayout rootContainer,
      View statusBar) {
    this.rootView = rootView;
    this.flWebViewContainer = flWebViewContainer;
    this.navigationBar = navigationBar;
    this.progressBar = progressBar;
    this.rootContainer = rootContainer;
    this.statusBar = statusBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityWebWidgetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWebWidgetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, then adds the view manually. With attachToParent true and
    // a null parent, parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_web_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWebWidgetBinding bind(View rootView) {
    // id is updated before each lookup, so after a break it holds the ID of the first child that
    // was not found.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error below.
    // Lookup order decides which ID is reported; for example, if both navigationBar and statusBar
    // are absent, the message names navigationBar.
    missingId: {
      id = R.id.flWebViewContainer;
      FrameLayout flWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (flWebViewContainer == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      RelativeLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityWebWidgetBinding((ConstraintLayout) rootView, flWebViewContainer,
          navigationBar, progressBar, rootContainer, statusBar);
    }
    // Converts the numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
