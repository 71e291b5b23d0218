/*
 * Wraps a layout whose root is itself a ViewPager, so there are no child views to look up. bind
 * only checks for null and casts, and the binding exposes that single view both as the root and as
 * pager.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.sylenia.android.R;

import java.util.Objects;

public final class ContentPodcastBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager pager;

  private ContentPodcastBinding(@NonNull ViewPager rootView, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.content_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPodcastBinding bind(@NonNull View rootView) {
    // A null rootView throws NullPointerException with the message "rootView". A root that is not
    // a ViewPager throws ClassCastException on the cast below.
    Objects.requireNonNull(rootView, "rootView");
    ViewPager pager = (ViewPager) rootView;

    // pager and the root are the same object, so getRoot() and pager return one view.
    return new ContentPodcastBinding((ViewPager) rootView, pager);
  }
}
