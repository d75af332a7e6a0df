package com.zenrevo.welcome.customview.wifipanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.SurfaceView;

public class WifiSurfaceView extends SurfaceView {
    public WifiSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = new Path();

        RectF rect = new RectF(0,0,getWidth(),getHeight());
        // Clip the surface to a rectangle with rounded corners
        path.addRoundRect(rect,15f,15f, Path.Direction.CCW);

        // Intersect with any clip already on the canvas, so the rounded rectangle further limits
        // what super.draw paints.
        canvas.clipPath(path);
        super.draw(canvas);
    }
}
