/*
 * Stands in for shape.RectangleShape of uk.co.deanwild:materialshowcaseview (not served): a rectangular
 * highlight of a fixed size, centred on the showcased view. Only what the app uses.
 */
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Unlike the library's class, this one implements no Shape interface.
 */
public class RectangleShape {
    private final int width;
    private final int height;

    public RectangleShape(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Draws the rectangle centred on (x, y). */
    public void draw(Canvas canvas, Paint paint, int x, int y) {
        canvas.drawRect(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f, paint);
    }
}
