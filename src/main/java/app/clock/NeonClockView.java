/*
 * DefaultClockView with a zero-offset shadow of the text's own color, added after the base
 * styling.
 */
package app.clock;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The time as text with a glow of its own color around it, like a neon tube.
 */
public class NeonClockView extends DefaultClockView {

    public NeonClockView(Context context) {
        super(context);
    }

    @Override
    public void centerLayout(String hour, String minute, Typeface typeface, Float textSize, int textColor) {
        // Runs first, so the shadow goes onto text whose font, size and color are already set;
        // with no offset, it spreads evenly on all sides.
        super.centerLayout(hour, minute, typeface, textSize, textColor);
        // The glow reaches a fifth of the text size beyond the strokes.
        timeText.setShadowLayer(textSize / 5f, 0f, 0f, textColor);
    }
}
