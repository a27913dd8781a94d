/*
 * Stacks a WaveLayer above a WaveFillView in a vertical LinearLayout and pushes the wave down with
 * a top margin so that it marks a 0 to 100 fill level. The constructor reads colors, progress and
 * the three wave levels from styled attributes, configures the layer, and gives the fill view the
 * layer's paints. setProgress and window focus changes recompute the margin from the current
 * height.
 */
package com.brilatra.alwayson.battery;

import app.settings.StyleableIds;

import com.brilatra.alwayson.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WaveView extends LinearLayout {
    private final int unsetFrontColor = -1;
    private final int unsetBackColor = -1;
    private int frontColor;
    private int backColor;
    private int progress;
    private final int minProgress = 0;
    private WaveLayer waveLayer;
    private WaveFillView fillView;
    private final String logTag = "WaveView";
    private int amplitudeLevel;
    private int waveLengthLevel;
    private int speedLevel;
    private int topOffset;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, StyleableIds.waveViewAttrs, R.attr.waveViewStyle, 0);
        // Attributes are read by index into StyleableIds.waveViewAttrs; indices 4 and 5 are read
        // out of order below, with speed taken from 4 and wave length from 5.
        frontColor = attributes.getColor(0, unsetFrontColor);
        backColor = attributes.getColor(1, unsetBackColor);
        progress = attributes.getInt(2, minProgress);
        amplitudeLevel = attributes.getInt(3, 2);

        waveLengthLevel = attributes.getInt(5, 1);
        speedLevel = attributes.getInt(4, 2);
        attributes.recycle();

        waveLayer = new WaveLayer(context, null);
        waveLayer.configureWave(waveLengthLevel, amplitudeLevel, speedLevel);
        waveLayer.setFrontColor(frontColor);
        waveLayer.setBackColor(backColor);
        waveLayer.configurePaints();

        fillView = new WaveFillView(context, null);
        // Hands the fill view the wave layer's own Paint instances.
        fillView.setFrontPaint(waveLayer.getFrontPaint());
        fillView.setBackPaint(waveLayer.getBackPaint());
        
        addView(waveLayer);
        addView(fillView);
        // Runs after addView, which has already converted the layer's params to
        // LinearLayout.LayoutParams, so the cast in updateWavePosition holds. The height is still
        // 0 at this point, so the offset stays 0 until the window gains focus.
        setProgress(progress);
    }

	private void updateWavePosition() {
        // Example: a height of 400 and progress 75 give 400 × 0.25 = 100 px of top margin.
        topOffset = (int) (getHeight() * (1f - progress / 100f));

        LayoutParams params = (LayoutParams) waveLayer.getLayoutParams();
        if (params != null) {
            params.topMargin = topOffset;
        }
        waveLayer.setLayoutParams(params);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        if (focused) {
            updateWavePosition();
        }
    }

    public void setProgress(int fillProgress) {
        // Only the upper bound is clamped: 150 becomes 100, while −10 passes through unchanged.
        progress = Math.min(fillProgress, 100);
        updateWavePosition();
    }
}
