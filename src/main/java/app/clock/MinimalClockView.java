package app.clock;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.brilatra.alwayson.customviews.ClockViewBase;

/**
 * The hour above the minutes, without a separator; the minutes in half the hour's size.
 */
public class MinimalClockView extends ClockViewBase {

    private final TextView hourText;
    private final TextView minuteText;

    public MinimalClockView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        hourText = new TextView(context);
        minuteText = new TextView(context);
        addView(hourText);
        addView(minuteText);
    }

    @Override
    public void centerLayout(String hour, String minute, Typeface typeface, Float textSize, int textColor) {
        super.centerLayout(hour, minute, typeface, textSize, textColor);
        hourText.setTypeface(typeface);
        minuteText.setTypeface(typeface);
        hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        minuteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 2f);
        hourText.setTextColor(textColor);
        minuteText.setTextColor(textColor);
        onTimeChanged(hour, minute);
    }

    @Override
    public void onTimeChanged(String hour, String minute) {
        hourText.setText(hour);
        minuteText.setText(minute);
    }
}
