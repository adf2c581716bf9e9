/*
 * Binds the about layout's root RelativeLayout and its three required views into final fields.
 * Either inflate overload inflates the layout and hands the root to bind, which looks up each view
 * by id and throws a NullPointerException naming the first one that is absent.
 */
package com.jalvabex.phonetictyping.easyurduenglish.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jalvabex.phonetictyping.easyurduenglish.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageAbout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView appName;

  /**
   * Private, so instances come only from bind, once every view has been found.
   */
  private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageAbout,
      @NonNull Toolbar toolbar, @NonNull TextView appName) {
    this.rootView = rootView;
    this.imageAbout = imageAbout;
    this.toolbar = toolbar;
    this.appName = appName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the parent supply layout parameters; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, which skips the return and falls through to the
    // error with id still set to the missing view.
    missingId: {
      id = R.id.img_about;
      ImageView imageAbout = rootView.findViewById(id);
      if (imageAbout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout.
      return new ActivityAboutBinding((RelativeLayout) rootView, imageAbout, toolbar, appName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
