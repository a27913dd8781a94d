/*
 * A plain View base for edge lighting effects. Both constructors call the overridable init hook,
 * and the remaining overrides add nothing to View's own behavior.
 */
package com.brilatra.alwayson.customviews.edge;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BaseLightingView extends View {

    public BaseLightingView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from this class's constructor, before any subclass field initializers, so an override
     * cannot rely on its own initialized fields.
     */
    protected void init() {

    }

    public void setColors(int[] colors) {

    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public BaseLightingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

}
