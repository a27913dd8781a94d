/*
 * Splits DefaultClockView's text into two stacked TextViews. The inherited timeText holds the hour
 * and a second view holds the minutes, both centred in a vertical layout.
 */
package app.clock;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The hour above the minutes, without a separator; the minutes in half the hour's size.
 */
public class MinimalClockView extends DefaultClockView {

    private final TextView minuteText;

    public MinimalClockView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        minuteText = new TextView(context);
        addView(minuteText);
    }

    @Override
    public void centerLayout(String hour, String minute, Typeface typeface, Float textSize, int textColor) {
        // super styles timeText and already calls onTimeChanged, which fills minuteText before its
        // own font and size are set below; the text then takes that style.
        super.centerLayout(hour, minute, typeface, textSize, textColor);
        minuteText.setTypeface(typeface);
        minuteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 2f);
        minuteText.setTextColor(textColor);
    }

    @Override
    public void onTimeChanged(String hour, String minute) {
        timeText.setText(hour);
        // The minute string is shown as given, with any seconds or AM/PM the caller appended.
        minuteText.setText(minute);
    }
}
