/*
 * Draws two filled sine waves, a back one and a front one, that scroll sideways as their phases
 * advance each frame. configureWave turns level numbers into an amplitude, a phase step and a
 * wave-length factor, and sizes the view to twice the amplitude. updateDimensions later turns the
 * measured width into an angular frequency. While the window is not gone, a posted FrameTicker
 * rebuilds both paths and invalidates about every 16 ms, and onDraw fills the back path first and
 * the front path over it.
 */
package com.brilatra.alwayson.battery;

import com.brilatra.alwayson.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

class WaveLayer extends View {
    /**
     * Phase advance per frame in radians; speed level 1 maps to the fast value.
     */
    private static final float speedSlow = 0.05f;
    private static final float speedMedium = 0.09f;
    private static final float speedFast = 0.13f;
    /**
     * Multiplied by the view width to give the length in pixels of one full cycle.
     */
    private static final float waveLengthShort = 0.5f;
    private static final float waveLengthMedium = 1.0f;
    private static final float waveLengthLong = 1.5f;
    /**
     * Peak height in pixels; configureWave makes the view 2 × amplitude tall, so the curve fits
     * between 0 and that height.
     */
    private static final int ampLow = 5;
    private static final int ampMedium = 8;
    private static final int ampHigh = 16;
    /**
     * Horizontal spacing of the sampled points; a smaller value gives a smoother curve but more
     * lineTo calls per frame.
     */
    private static final float stepPixels = 20f;
    private static final double fullCycle = Math.PI * 2;

    /**
     * Stays 0 until updateDimensions sees a nonzero width; onLayout and onWindowFocusChanged use
     * that 0 so dimensions are computed only once.
     */
    private float waveLength;
    private float endX;
    private int amplitude;
    private float frontPhase;
    private float backPhase;
    private double angularFrequency;
    private float phaseStep;
    private float waveLengthFactor;
    private Paint frontPaint;
    private Paint backPaint;
    private Path frontPath;
    private Path backPath;
    private int frontColor;
    private int backColor;
    private int viewLeft;
    private int viewRight;
    private int viewBottom;
    /**
     * Applied after setColor in configurePaints, so it replaces whatever alpha the supplied colors
     * carry.
     */
    public final int frontAlpha = 0x5a;
    public final int backAlpha = 0x46;

    private Runnable ticker;

    public WaveLayer(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.waveViewStyle);
    }

    public WaveLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        frontPath = new Path();
        backPath = new Path();
        frontPaint = new Paint();
        backPaint = new Paint();
        frontPhase = 0f;
    }
    
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (waveLength == 0.0f)
            updateDimensions();
    }

    
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && waveLength == 0.0f) 
            updateDimensions();
    }
   
	@Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Removing any pending ticker before posting a new one keeps a single loop running when
        // visibility changes repeatedly. Only GONE stops the loop; an INVISIBLE window keeps
        // rebuilding paths.
        if (View.GONE == visibility) {
            removeCallbacks(ticker);
        } else {
            removeCallbacks(ticker);
            ticker = new FrameTicker();
            post(ticker);
        }
    }

    // Rebuilds and redraws the waves, aiming at one frame every 16 ms
    private class FrameTicker implements Runnable {
		@Override
        public void run() {
            synchronized (WaveLayer.this) {
            	final long start = System.currentTimeMillis();
                updateWaves(WaveLayer.this);
                invalidate();
                final long timeUsed = System.currentTimeMillis() - start;
                // For example, if the rebuild and invalidate take 5 ms, the next run is posted 11
                // ms later; if they take 20 ms, the delay is clamped to 0.
                final long delay = 16 - timeUsed;
                postDelayed(this, delay < 0 ? 0 : delay);
            }
        }
    }

    static void updateWaves(WaveLayer wave) {    
        wave.rebuildPaths();
    }

    private void rebuildPaths() {
        frontPath.reset();
        backPath.reset();
        // The phase advances before sampling, so each frame shows the waves shifted by one
        // phaseStep from the last.
        advancePhase();

        // Each path starts at the bottom-left, follows the sine from x = 0 to past the right edge,
        // and returns to the bottom-right, so the FILL paint covers the area under the curve.
        // Example: a width of 1080 at factor 1.0 gives waveLength 1080 and angularFrequency
        // 2π/1080, about 0.0058 rad per pixel, so each 20-pixel step moves about 0.116 rad and one
        // cycle spans 54 steps.
        frontPath.moveTo(viewLeft, viewBottom);
        for (float x = 0; x <= endX; x += stepPixels) {
            // Adding amplitude shifts the sine from the range −amplitude..amplitude to 0..2 ×
            // amplitude, which matches the view height set in configureWave.
            float y = (float) (amplitude * Math.sin(angularFrequency * x + frontPhase) + amplitude);
            frontPath.lineTo(x, y);
        }
        frontPath.lineTo(viewRight, viewBottom);

        backPath.moveTo(viewLeft, viewBottom);
        for (float x = 0; x <= endX; x += stepPixels) {
            // The same curve as the front wave, differing only by backPhase.
            float y = (float) (amplitude * Math.sin(angularFrequency * x + backPhase) + amplitude);
            backPath.lineTo(x, y);
        }
        backPath.lineTo(viewRight, viewBottom);

    }

    // Levels run from 1 (largest) to 3 (smallest); anything else gives 0
    private int amplitudeFor(int amplitudeLevel) {
        switch (amplitudeLevel) {
            case 1:
                return ampHigh;
            case 2:
                return ampMedium;
            case 3:
                return ampLow;
        }
        return 0;
    }

    /**
     * Level 1 is the fastest and level 3 the slowest; any other level gives 0, which leaves the
     * waves standing still.
     */
    private float phaseStepFor(int speedLevel) {
        switch (speedLevel) {
            case 1:
                return speedFast;
            case 2:
                return speedMedium;
            case 3:
                return speedSlow;
        }
        return 0f;
    }

    /**
     * Level 1 gives the longest wave (1.5 × width) and level 3 the shortest (0.5 × width).
     */
    private float waveLengthFactorFor(int waveLengthLevel) {
        switch (waveLengthLevel) {
            case 1:
                return waveLengthLong;
            case 2:
                return waveLengthMedium;
            case 3:
                return waveLengthShort;
        }
        return 0f;
    }

    private void advancePhase() {
        // Both phases advance by the same step each frame, so the offset set in configureWave
        // stays constant. Each wraps at a full cycle, where the sine repeats, so the float keeps
        // its precision.
        backPhase = (float) ((backPhase + phaseStep) % fullCycle);
        frontPhase = (float) ((frontPhase + phaseStep) % fullCycle);
    }

    private void updateDimensions() {
        // With a zero width, every value keeps its previous state. endX lies one step past the
        // right edge, so the last sampled point falls beyond it and the curve reaches the edge.
        if (getWidth() != 0) {
            waveLength = getWidth() * waveLengthFactor;
            viewLeft = getLeft();
            viewRight = getRight();
            viewBottom = getBottom() + 2;
            endX = viewRight + stepPixels;
            angularFrequency = fullCycle / waveLength;
        }
    }

    public Paint getFrontPaint() {
        return frontPaint;
    }

    public Paint getBackPaint() {
        return backPaint;
    }

    /**
     * Copies the current color fields into the paints, so it must follow setFrontColor and
     * setBackColor; colors set afterward are ignored until it is called again.
     */
    public void configurePaints() {
        frontPaint.setColor(frontColor);
        frontPaint.setAlpha(frontAlpha);
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setAntiAlias(true);

        backPaint.setColor(backColor);
        backPaint.setAlpha(backAlpha);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setAntiAlias(true);
    }

    /**
     * The back wave's phase starts at 0.4 × amplitude radians; with the medium level (amplitude 8)
     * it begins 3.2 rad ahead, roughly half a cycle. The new layout params replace any earlier
     * ones and make the view 2 × amplitude pixels tall, for example 16 px at the medium level.
     */
    public void configureWave(int waveLengthConfig, int amplitudeConfig, int speedConfig) {
        waveLengthFactor = waveLengthFactorFor(waveLengthConfig);
        amplitude = amplitudeFor(amplitudeConfig);
        phaseStep = phaseStepFor(speedConfig);

        backPhase = amplitude * 0.4f;
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2 * amplitude));
    }

    public void setFrontColor(int frontC) {
        frontColor = frontC;
    }

    public void setBackColor(int backC) {
        backColor = backC;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The back path is drawn first so that the front wave paints over it.
        canvas.drawPath(backPath, backPaint);
        canvas.drawPath(frontPath, frontPaint);
    }
}
