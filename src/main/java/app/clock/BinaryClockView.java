package app.clock;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.brilatra.alwayson.customviews.ClockViewBase;

/**
 * The hour in five and the minutes in six binary places, lit dots for ones: 10:45 shows
 * "○●○●○" over "●○●●○●".
 */
public class BinaryClockView extends ClockViewBase {

    private final TextView bitsText;

    public BinaryClockView(Context context) {
        super(context);
        bitsText = new TextView(context);
        bitsText.setGravity(Gravity.END);
        addView(bitsText);
    }

    @Override
    public void centerLayout(String hour, String minute, Typeface typeface, Float textSize, int textColor) {
        super.centerLayout(hour, minute, typeface, textSize, textColor);
        bitsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 2f);
        bitsText.setTextColor(textColor);
        onTimeChanged(hour, minute);
    }

    @Override
    public void onTimeChanged(String hour, String minute) {
        // The minutes are the first two characters; seconds or AM/PM may follow them.
        bitsText.setText(dots(Integer.parseInt(hour.trim()), 5) + "\n"
                + dots(Integer.parseInt(minute.substring(0, 2)), 6));
    }

    private static String dots(int value, int places) {
        StringBuilder sb = new StringBuilder();
        for (int bit = places - 1; bit >= 0; bit--) {
            sb.append(((value >> bit) & 1) == 1 ? '●' : '○');
        }
        return sb.toString();
    }
}
