/*
 * Binds a podcast list row. inflate builds the list_item_podcast layout and passes its root to
 * bind, which resolves seven child views by id. bind keeps them with the root in public final
 * fields so callers can fill them. The lookups run in a fixed order and stop at the first miss,
 * which becomes a NullPointerException carrying that resource name. As a result, a returned
 * binding always has every field non-null.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylenia.android.R;
import com.sylenia.android.gui.views.SquareImageView2;

public final class ListItemPodcastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton actionImage;

  @NonNull
  public final SquareImageView2 image;

  @NonNull
  public final FrameLayout rightActionArea;

  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView subtitle12dot;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final TextView title;

  private ListItemPodcastBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton actionImage, @NonNull SquareImageView2 image,
      @NonNull FrameLayout rightActionArea, @NonNull TextView subtitle1,
      @NonNull TextView subtitle12dot, @NonNull TextView subtitle2, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.image = image;
    this.rightActionArea = rightActionArea;
    this.subtitle1 = subtitle1;
    this.subtitle12dot = subtitle12dot;
    this.subtitle2 = subtitle2;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout params from a
    // container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below rather than to the inflater, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPodcastBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action_image;
      MaterialButton actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.image;
      SquareImageView2 image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.right_action_area;
      FrameLayout rightActionArea = ViewBindings.findChildViewById(rootView, id);
      if (rightActionArea == null) {
        break missingId;
      }

      id = R.id.subtitle1;
      TextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.subtitle12dot;
      TextView subtitle12dot = ViewBindings.findChildViewById(rootView, id);
      if (subtitle12dot == null) {
        break missingId;
      }

      id = R.id.subtitle2;
      TextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. rootView is cast to RelativeLayout, so binding a
      // root of another type throws ClassCastException instead of the NullPointerException below.
      return new ListItemPodcastBinding((RelativeLayout) rootView, actionImage, image,
          rightActionArea, subtitle1, subtitle12dot, subtitle2, title);
    }
    // getResourceName turns the int id into a full package:type/entry name. For example, a missing
    // title yields a message ending in the title id's full name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
