/*
 * Stands in for MaterialShowcaseView of uk.co.deanwild:materialshowcaseview (not served): an overlay over a
 * container that dims it with the mask colour, leaves a hole (circle or rectangle) over the target view, and shows
 * the content text with a dismiss button (and a skip button when the config names one). Only what the app uses;
 * MaterialShowcaseSequence creates and shows these.
 */
package uk.co.deanwild.materialshowcaseview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;

@SuppressLint("ViewConstructor")
public class MaterialShowcaseView extends FrameLayout {

    public enum ShapeType {
        CIRCLE,
        RECTANGLE
    }

    private final View target;
    private final ShapeType shapeType;
    private final ShowcaseConfig config;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;

    /** What the dismiss and skip buttons do. */
    interface Actions {
        void dismiss(MaterialShowcaseView view);

        void skip(MaterialShowcaseView view);
    }

    /**
     * The library's view is made from a Context alone and set up through its Builder before
     * show(Activity); this one takes the target, text, shape and config all at once, and only code
     * in this package can build it.
     */
    MaterialShowcaseView(Context context, View target, String content, String dismissText, ShapeType shapeType,
                         ShowcaseConfig config, Actions actions) {
        super(context);
        this.target = target;
        this.shapeType = shapeType;
        this.config = config;
        padding = (int) (8 * getResources().getDisplayMetrics().density);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        // The overlay takes every touch, so the screen under it can't be used until it is dismissed.
        setClickable(true);
        setElevation(64 * getResources().getDisplayMetrics().density);

        // The panel holds only the content text and the buttons, with no title text line as in the
        // library's view.
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(4 * padding, 4 * padding, 4 * padding, 4 * padding);
        TextView text = new TextView(context);
        text.setText(content);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        panel.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (config.getSkipText() != null) {
            buttons.addView(button(context, config.getSkipText(), () -> actions.skip(this)));
        }
        buttons.addView(button(context, dismissText, () -> actions.dismiss(this)));
        panel.addView(buttons);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static Button button(Context context, String label, Runnable action) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    /** The text goes to the half of the screen away from the target. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int[] centre = targetCentre();
        ((LayoutParams) getChildAt(0).getLayoutParams()).gravity =
                centre != null && centre[1] > (bottom - top) / 2 ? Gravity.TOP : Gravity.BOTTOM;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(config.getMaskColor());
        int[] centre = targetCentre();
        if (centre != null) {
            if (shapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(centre[0], centre[1], Math.max(target.getWidth(), target.getHeight()) / 2f + padding, holePaint);
            } else {
                RectangleShape shape = config.getShape() != null
                        ? config.getShape() : new RectangleShape(target.getWidth(), target.getHeight());
                shape.draw(canvas, holePaint, centre[0], centre[1]);
            }
        }
        canvas.restoreToCount(layer);
    }

    /** The target's centre in this view's coordinates; null without a target. */
    private int[] targetCentre() {
        if (target == null) return null;
        int[] own = new int[2];
        int[] other = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(other);
        return new int[]{other[0] - own[0] + target.getWidth() / 2, other[1] - own[1] + target.getHeight() / 2};
    }
}
