/*
 * Binds the playback menu item layout. inflate builds the layout and passes its root to bind,
 * which looks up the equalizer and image views by id and keeps them with the root in final fields.
 * bind casts the root to FrameLayout. A missing child ends in a NullPointerException naming that
 * id, so a caller either gets every field set or no object at all.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;
import com.sylenia.android.clean.common.views.EqualizerView;

public final class ItemMenuPlaybackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EqualizerView navigationPlaybackEqualizer;

  @NonNull
  public final AppCompatImageView navigationPlaybackImage;

  private ItemMenuPlaybackBinding(@NonNull FrameLayout rootView,
      @NonNull EqualizerView navigationPlaybackEqualizer,
      @NonNull AppCompatImageView navigationPlaybackImage) {
    this.rootView = rootView;
    this.navigationPlaybackEqualizer = navigationPlaybackEqualizer;
    this.navigationPlaybackImage = navigationPlaybackImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so parent only supplies layout
    // params. The attach is done by hand below, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_menu_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuPlaybackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.navigationPlaybackEqualizer;
      EqualizerView navigationPlaybackEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (navigationPlaybackEqualizer == null) {
        break missingId;
      }

      id = R.id.navigationPlaybackImage;
      AppCompatImageView navigationPlaybackImage = ViewBindings.findChildViewById(rootView, id);
      if (navigationPlaybackImage == null) {
        break missingId;
      }

      return new ItemMenuPlaybackBinding((FrameLayout) rootView, navigationPlaybackEqualizer,
          navigationPlaybackImage);
    }
    // Example: if the equalizer is found but the image is not, id still holds
    // R.id.navigationPlaybackImage here, so the message names that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
