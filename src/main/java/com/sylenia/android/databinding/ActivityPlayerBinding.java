/*
 * Collects the close, cycle, favorite and share buttons, two plain container views, the tab strip
 * and the pager from activity_player into final fields after checking that each one exists.
 * inflate builds the layout and passes its root to bind. bind looks the views up in field order
 * and stops at the first missing one with a NullPointerException naming its id. The root must be a
 * DismissableConstraintLayout, since bind casts it and getRoot returns that type.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.sylenia.android.R;
import com.sylenia.android.clean.home.playback.DismissableConstraintLayout;

/**
 * Binding for the activity_player layout. The root is the swipe-to-dismiss container.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final DismissableConstraintLayout rootView;

  @NonNull
  public final MaterialButton close;

  @NonNull
  public final MaterialButton cycle;

  @NonNull
  public final MaterialButton favorite;

  /**
   * playerOtherActions and topControlsContainer are typed as View, so bind checks only that they
   * are present, not their class.
   */
  @NonNull
  public final View playerOtherActions;

  @NonNull
  public final MaterialButton share;

  @NonNull
  public final TabLayout slidingTabs;

  @NonNull
  public final View topControlsContainer;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so that a binding exists only once bind has found all eight views.
   */
  private ActivityPlayerBinding(@NonNull DismissableConstraintLayout rootView,
      @NonNull MaterialButton close, @NonNull MaterialButton cycle,
      @NonNull MaterialButton favorite, @NonNull View playerOtherActions,
      @NonNull MaterialButton share, @NonNull TabLayout slidingTabs,
      @NonNull View topControlsContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.close = close;
    this.cycle = cycle;
    this.favorite = favorite;
    this.playerOtherActions = playerOtherActions;
    this.share = share;
    this.slidingTabs = slidingTabs;
    this.topControlsContainer = topControlsContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DismissableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand and not through inflate. This keeps the returned root
    // the layout's own DismissableConstraintLayout, which bind needs for its cast.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error names it.
    int id;
    missingId: {
      // Checks run close, cycle, favorite, playerOtherActions, share, slidingTabs,
      // topControlsContainer, then viewPager. If share and viewPager are both missing, the error
      // names share.
      id = R.id.close;
      MaterialButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }
      id = R.id.cycle;
      MaterialButton cycle = ViewBindings.findChildViewById(rootView, id);
      if (cycle == null) {
        break missingId;
      }
      id = R.id.favorite;
      MaterialButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }
      id = R.id.playerOtherActions;
      View playerOtherActions = ViewBindings.findChildViewById(rootView, id);
      if (playerOtherActions == null) {
        break missingId;
      }
      id = R.id.share;
      MaterialButton share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }
      id = R.id.slidingTabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }
      id = R.id.topControlsContainer;
      View topControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (topControlsContainer == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root of activity_player is some other layout,
      // even with every child found.
      return new ActivityPlayerBinding((DismissableConstraintLayout) rootView, close, cycle,
          favorite, playerOtherActions, share, slidingTabs, topControlsContainer, viewPager);
    }
    // id holds the first missing view here; getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
