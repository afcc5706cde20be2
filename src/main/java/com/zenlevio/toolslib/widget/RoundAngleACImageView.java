/*
 * ImageView that clips all of its own drawing to a rounded rectangle covering the whole view,
 * giving the picture rounded corners.
 */
package com.zenlevio.toolslib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose picture is clipped to rounded corners (radius 5dp).
 */
public class RoundAngleACImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundAngleACImageView(Context context) {
        this(context, null);
    }

    public RoundAngleACImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleACImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 5dp radius is converted to pixels once: at density 3 it is 15 pixels.
        radius = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows the view's current size.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to this view's own drawing, so nothing drawn on the
        // canvas afterwards is clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
