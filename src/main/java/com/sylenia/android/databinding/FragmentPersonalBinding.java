/*
 * Gives typed access to the ViewPager and TabLayout of the personal screen layout. inflate creates
 * the tree from R.layout.fragment_personal and passes it to bind. bind finds pager and then
 * sliding_tabs by id and returns both with the LinearLayout root, or throws naming the first one
 * missing. Nothing here connects the tabs to the pager.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sylenia.android.R;

/**
 * Binding for the fragment_personal layout: the page tabs above the pager.
 */
public final class FragmentPersonalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout slidingTabs;

  private FragmentPersonalBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pager, @NonNull TabLayout slidingTabs) {
    this.rootView = rootView;
    this.pager = pager;
    this.slidingTabs = slidingTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the caller's attachToParent choice is applied by addView below; a
    // true flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The id sliding_tabs maps to the field slidingTabs; if pager is also missing, the exception
      // names pager instead, since it is checked first.
      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout, otherwise ClassCastException.
      return new FragmentPersonalBinding((LinearLayout) rootView, pager, slidingTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
