/*
 * Inflates the fragment_donation layout, or wraps an existing one, and exposes eleven of its views
 * as final fields: four MaterialButtons, six TextViews and one AppCompatImageView. Both inflate
 * overloads pass the new root to bind, which looks up each id in field order, stops at the first
 * one not found and throws naming it. Otherwise it builds the instance through the private
 * constructor. Nothing in the class changes after construction, so callers read these fields but
 * cannot swap the views.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylenia.android.R;

public final class FragmentDonationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton collapseButton;

  /**
   * donationButton1 to donationButton3 are three separate fields bound to three separate ids, not
   * an array, so code that handles all of them must name each one.
   */
  @NonNull
  public final MaterialButton donationButton1;

  @NonNull
  public final MaterialButton donationButton2;

  @NonNull
  public final MaterialButton donationButton3;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final AppCompatImageView presentImage;

  @NonNull
  public final TextView supportIntro;

  /**
   * supporterStatus, supporterStatusDate and supporterStatusPending are all required, so the
   * binding cannot represent a layout that omits any one of them.
   */
  @NonNull
  public final TextView supporterStatus;

  @NonNull
  public final TextView supporterStatusDate;

  @NonNull
  public final TextView supporterStatusPending;

  @NonNull
  public final TextView title;

  private FragmentDonationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton collapseButton, @NonNull MaterialButton donationButton1,
      @NonNull MaterialButton donationButton2, @NonNull MaterialButton donationButton3,
      @NonNull TextView headerTitle, @NonNull AppCompatImageView presentImage,
      @NonNull TextView supportIntro, @NonNull TextView supporterStatus,
      @NonNull TextView supporterStatusDate, @NonNull TextView supporterStatusPending,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.collapseButton = collapseButton;
    this.donationButton1 = donationButton1;
    this.donationButton2 = donationButton2;
    this.donationButton3 = donationButton3;
    this.headerTitle = headerTitle;
    this.presentImage = presentImage;
    this.supportIntro = supportIntro;
    this.supporterStatus = supporterStatus;
    this.supporterStatusDate = supporterStatusDate;
    this.supporterStatusPending = supporterStatusPending;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDonationBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root detached; the caller must add it to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDonationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException;
    // inflating with false first keeps root as the layout's root for bind.
    View root = inflater.inflate(R.layout.fragment_donation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDonationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.collapseButton;
      MaterialButton collapseButton = ViewBindings.findChildViewById(rootView, id);
      if (collapseButton == null) {
        break missingId;
      }

      id = R.id.donationButton1;
      // Each lookup overwrites id before it runs, so after a break id holds exactly the id that
      // failed; if donationButton2 and title are both missing, the error names donationButton2.
      MaterialButton donationButton1 = ViewBindings.findChildViewById(rootView, id);
      if (donationButton1 == null) {
        break missingId;
      }

      id = R.id.donationButton2;
      MaterialButton donationButton2 = ViewBindings.findChildViewById(rootView, id);
      if (donationButton2 == null) {
        break missingId;
      }

      id = R.id.donationButton3;
      MaterialButton donationButton3 = ViewBindings.findChildViewById(rootView, id);
      if (donationButton3 == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.presentImage;
      // The declared type drives the generic result of findChildViewById, so a view here of a
      // class other than AppCompatImageView throws a ClassCastException instead of breaking out.
      AppCompatImageView presentImage = ViewBindings.findChildViewById(rootView, id);
      if (presentImage == null) {
        break missingId;
      }

      id = R.id.supportIntro;
      TextView supportIntro = ViewBindings.findChildViewById(rootView, id);
      if (supportIntro == null) {
        break missingId;
      }

      id = R.id.supporterStatus;
      TextView supporterStatus = ViewBindings.findChildViewById(rootView, id);
      if (supporterStatus == null) {
        break missingId;
      }

      id = R.id.supporterStatusDate;
      TextView supporterStatusDate = ViewBindings.findChildViewById(rootView, id);
      if (supporterStatusDate == null) {
        break missingId;
      }

      id = R.id.supporterStatusPending;
      TextView supporterStatusPending = ViewBindings.findChildViewById(rootView, id);
      if (supporterStatusPending == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast throws a ClassCastException if the
      // bound root is not a ConstraintLayout.
      return new FragmentDonationBinding((ConstraintLayout) rootView, collapseButton,
          donationButton1, donationButton2, donationButton3, headerTitle, presentImage,
          supportIntro, supporterStatus, supporterStatusDate, supporterStatusPending, title);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
