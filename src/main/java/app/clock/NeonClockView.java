package app.clock;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.brilatra.alwayson.customviews.ClockViewBase;

/**
 * The time as text with a glow of its own color around it, like a neon tube.
 */
public class NeonClockView extends ClockViewBase {

    private final TextView timeText;

    public NeonClockView(Context context) {
        super(context);
        timeText = new TextView(context);
        addView(timeText);
    }

    @Override
    public void centerLayout(String hour, String minute, Typeface typeface, Float textSize, int textColor) {
        super.centerLayout(hour, minute, typeface, textSize, textColor);
        timeText.setTypeface(typeface);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        timeText.setTextColor(textColor);
        // The glow reaches a fifth of the text size beyond the strokes.
        timeText.setShadowLayer(textSize / 5f, 0f, 0f, textColor);
        onTimeChanged(hour, minute);
    }

    @Override
    public void onTimeChanged(String hour, String minute) {
        timeText.setText(hour + ":" + minute);
    }
}
