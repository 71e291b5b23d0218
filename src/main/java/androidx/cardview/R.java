package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 2130968727;

    public static final int cardCornerRadius = 2130968728;

    public static final int cardElevation = 2130968729;

    public static final int cardMaxElevation = 2130968731;

    public static final int cardPreventCornerOverlap = 2130968732;

    public static final int cardUseCompatPadding = 2130968733;

    public static final int cardViewStyle = 2130968734;

    public static final int contentPadding = 2130968882;

    public static final int contentPaddingBottom = 2130968883;

    public static final int contentPaddingLeft = 2130968885;

    public static final int contentPaddingRight = 2130968886;

    public static final int contentPaddingTop = 2130968888;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131099701;

    public static final int cardview_light_background = 2131099702;

    public static final int cardview_shadow_end_color = 2131099703;

    public static final int cardview_shadow_start_color = 2131099704;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131165269;

    public static final int cardview_default_elevation = 2131165270;

    public static final int cardview_default_radius = 2131165271;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131951634;

    public static final int CardView = 2131951899;

    public static final int CardView_Dark = 2131951900;

    public static final int CardView_Light = 2131951901;

    private style() {}
  }

  public static final class styleable {
    public static final int CardView_android_minHeight = 1;

    public static final int CardView_android_minWidth = 0;

    public static final int CardView_cardBackgroundColor = 2;

    public static final int CardView_cardCornerRadius = 3;

    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;

    public static final int[] CardView = {
      0x0101013f, 0x01010140, 
      androidx.cardview.R.attr.cardBackgroundColor, androidx.cardview.R.attr.cardCornerRadius, androidx.cardview.R.attr.cardElevation, androidx.cardview.R.attr.cardMaxElevation, androidx.cardview.R.attr.cardPreventCornerOverlap, androidx.cardview.R.attr.cardUseCompatPadding, androidx.cardview.R.attr.contentPadding, androidx.cardview.R.attr.contentPaddingBottom, androidx.cardview.R.attr.contentPaddingLeft, 
      androidx.cardview.R.attr.contentPaddingRight, androidx.cardview.R.attr.contentPaddingTop
    };

    private styleable() {}
  }
}
