/*
 * Draws a stroked rectangle inset by half its stroke width, so the band runs along all four edges.
 * setColors and onSizeChanged both call updateShader. updateShader rebuilds the vertical gradient
 * and sets the stroke to 2% of the shorter side. Until colors arrive, the band paints in the
 * Paint's default black.
 */
package app.lighting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.brilatra.alwayson.customviews.edge.BaseLightingView;

/**
 * Edge lighting: a band along the four screen edges, shaded top to bottom through the colors
 * given to setColors.
 */
public class LightingCanvasView extends BaseLightingView {

    // No initialisers: init runs from the base constructor, before they would be applied.
    private Paint edgePaint;
    /**
     * Gradient stops from top to bottom, spaced evenly since no positions are passed;
     * LinearGradient needs at least two.
     */
    private int[] colors;

    public LightingCanvasView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setColors(int[] colors) {
        this.colors = colors;
        // Before layout the size is 0, so no shader is built yet; onSizeChanged builds it once the
        // view has a size.
        updateShader(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader(w, h);
    }

    private void updateShader(int w, int h) {
        // Without colors or height the old shader stays as it is, but the stroke width below is
        // still updated.
        if (colors != null && h > 0) {
            edgePaint.setShader(new LinearGradient(0, 0, 0, h, colors, null, Shader.TileMode.CLAMP));
        }
        // The band is 2% of the shorter side.
        edgePaint.setStrokeWidth(Math.min(w, h) * 0.02f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At a width of 1080 px the band is 21.6 px wide and the rectangle starts 10.8 px in, so
        // the stroke's outer edge meets the view's edge.
        float half = edgePaint.getStrokeWidth() / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, edgePaint);
    }
}
