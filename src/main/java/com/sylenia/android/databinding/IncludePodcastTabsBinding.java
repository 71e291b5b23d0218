/*
 * Binds a layout whose root is itself the TabLayout, so slidingTabs and getRoot() return the same
 * object. inflate loads R.layout.include_podcast_tabs, and bind checks only for a null root
 * because it needs no child lookups.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.sylenia.android.R;

public final class IncludePodcastTabsBinding implements ViewBinding {
  @NonNull
  private final TabLayout rootView;

  @NonNull
  public final TabLayout slidingTabs;

  private IncludePodcastTabsBinding(@NonNull TabLayout rootView, @NonNull TabLayout slidingTabs) {
    this.rootView = rootView;
    this.slidingTabs = slidingTabs;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePodcastTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePodcastTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation lets parent provide layout params while the root, not parent, is
    // returned. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.include_podcast_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePodcastTabsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the root view cast again, so a root of another type throws ClassCastException.
    TabLayout slidingTabs = (TabLayout) rootView;

    return new IncludePodcastTabsBinding((TabLayout) rootView, slidingTabs);
  }
}
