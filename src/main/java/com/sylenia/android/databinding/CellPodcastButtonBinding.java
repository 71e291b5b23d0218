/*
 * Binds the podcast button cell layout to typed fields for its image, the image's frame and an
 * overlay view. inflate adds the layout's views straight into a caller-supplied parent, and bind
 * then searches under that same parent. Because the parent itself becomes the root, a parent is
 * required and there is no detached inflate overload.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;

import java.util.Objects;

public final class CellPodcastButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final View imageOverlay;

  private CellPodcastButtonBinding(@NonNull View rootView, @NonNull ImageView image,
      @NonNull FrameLayout imageFrame, @NonNull View imageOverlay) {
    this.rootView = rootView;
    this.image = image;
    this.imageFrame = imageFrame;
    this.imageOverlay = imageOverlay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPodcastButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws NullPointerException with the message "parent" before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, the two-argument inflate attaches the views to parent and returns
    // parent, so bind must run on parent rather than on a new root.
    inflater.inflate(R.layout.cell_podcast_button, parent);
    return bind(parent);
  }

  @NonNull
  public static CellPodcastButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view. For example, if imageFrame is absent, image has already been found and the exception
    // names imageFrame.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageFrame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.imageOverlay;
      View imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      return new CellPodcastButtonBinding(rootView, image, imageFrame, imageOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
