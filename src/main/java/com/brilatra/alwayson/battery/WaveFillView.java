/*
 * Fills its whole rectangle twice, once with each paint the wave layer hands in through the two
 * setters. Both setters must be called before the first draw.
 */
package com.brilatra.alwayson.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The filled part under the waves: the whole view painted with the wave layer's back and then
 * front paint, so it continues the two translucent wave colors.
 */
class WaveFillView extends View {

    private Paint frontPaint;
    private Paint backPaint;

    public WaveFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrontPaint(Paint frontPaint) {
        this.frontPaint = frontPaint;
    }

    public void setBackPaint(Paint backPaint) {
        this.backPaint = backPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The back paint goes first and the front paint second, so the front color composites on
        // top, just as the front wave overlays the back wave.
        canvas.drawRect(0, 0, getWidth(), getHeight(), backPaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), frontPaint);
    }
}
