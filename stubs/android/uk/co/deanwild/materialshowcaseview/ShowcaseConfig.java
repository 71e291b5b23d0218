/*
 * Stands in for ShowcaseConfig of uk.co.deanwild:materialshowcaseview (not served): the settings a
 * MaterialShowcaseSequence applies to each of its showcases. Only what the app uses.
 */
package uk.co.deanwild.materialshowcaseview;

import android.graphics.Color;

import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;

public class ShowcaseConfig {
    private int maskColor = Color.parseColor("#dd335075");
    private long delay = 0;
    private String skipText;
    private RectangleShape shape;

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    /** Milliseconds from the time a showcase is due until it shows. */
    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /** The label of the button that ends the whole sequence; no such button while null. */
    public String getSkipText() {
        return skipText;
    }

    public void setSkipText(String skipText) {
        this.skipText = skipText;
    }

    /** The highlight of rectangle items; null highlights the target's own bounds. */
    public RectangleShape getShape() {
        return shape;
    }

    /**
     * The library's setShape accepts any Shape; this one accepts only a RectangleShape.
     */
    public void setShape(RectangleShape shape) {
        this.shape = shape;
    }
}
