/*
 * A text clock built on one TextView that the constructor adds. centerLayout styles it and
 * onTimeChanged refills it. Subclasses reuse timeText and override either method to change the
 * wording or the size.
 */
package app.clock;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.brilatra.alwayson.customviews.ClockViewBase;

/**
 * The time as one line of text, "10:45".
 */
public class DefaultClockView extends ClockViewBase {

    protected final TextView timeText;

    public DefaultClockView(Context context) {
        super(context);
        timeText = new TextView(context);
        addView(timeText);
    }

    @Override
    public void centerLayout(String hour, String minute, Typeface typeface, Float textSize, int textColor) {
        super.centerLayout(hour, minute, typeface, textSize, textColor);
        timeText.setTypeface(typeface);
        // Pixel units, so the size passed in is used as given instead of being scaled as sp.
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        timeText.setTextColor(textColor);
        // Fills the text at once, so the view is not empty until the next tick; a subclass's
        // onTimeChanged override runs here too.
        onTimeChanged(hour, minute);
    }

    @Override
    public void onTimeChanged(String hour, String minute) {
        timeText.setText(hour + ":" + minute);
    }
}
