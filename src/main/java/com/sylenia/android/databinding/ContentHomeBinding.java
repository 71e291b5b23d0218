/*
 * Binds the home screen layout, whose RelativeLayout root holds an animated check image, a content
 * frame, a coordinator layout for fragments and a bottom navigation bar. Every inflate path ends
 * in bind, which fetches the four children in a fixed order. It builds the binding only when each
 * one exists; otherwise it throws, naming the first missing id. The fields are final, so a binding
 * keeps the same view references for as long as it lives.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sylenia.android.R;

public final class ContentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView animatedCheck;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final CoordinatorLayout coordinatorForFragments;

  @NonNull
  public final BottomNavigationView navigation;

  private ContentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView animatedCheck, @NonNull FrameLayout contentContainer,
      @NonNull CoordinatorLayout coordinatorForFragments,
      @NonNull BottomNavigationView navigation) {
    this.rootView = rootView;
    this.animatedCheck = animatedCheck;
    this.contentContainer = contentContainer;
    this.coordinatorForFragments = coordinatorForFragments;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is detached and has default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here. Attachment happens on the next lines, so passing
    // attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.content_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out with id still set to the view it was searching for. For example,
    // a layout without navigation passes the first three lookups, and the message then ends in
    // id/navigation.
    missingId: {
      id = R.id.animatedCheck;
      AppCompatImageView animatedCheck = ViewBindings.findChildViewById(rootView, id);
      if (animatedCheck == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.coordinatorForFragments;
      CoordinatorLayout coordinatorForFragments = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorForFragments == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout or this cast throws ClassCastException.
      return new ContentHomeBinding((RelativeLayout) rootView, animatedCheck, contentContainer,
          coordinatorForFragments, navigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
