/*
 * Shows the time as two rows of binary dots, reusing DefaultClockView's single text view.
 * centerLayout passes on half the text size and the view's current font. onTimeChanged replaces
 * the "hour:minute" text with the hour's five dots, a line break and the minutes' six dots.
 */
package app.clock;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;

/**
 * The hour in five and the minutes in six binary places, lit dots for ones: 10:45 shows
 * "○●○●○" over "●○●●○●".
 */
public class BinaryClockView extends DefaultClockView {

    public BinaryClockView(Context context) {
        super(context);
        // End gravity right-aligns both rows, so the lowest bits of the five-dot hour and the
        // six-dot minutes sit in one column.
        timeText.setGravity(Gravity.END);
    }

    @Override
    public void centerLayout(String hour, String minute, Typeface typeface, Float textSize, int textColor) {
        // The dots keep the text view's own font, not the chosen one, and take half the text size.
        super.centerLayout(hour, minute, timeText.getTypeface(), textSize / 2f, textColor);
    }

    @Override
    public void onTimeChanged(String hour, String minute) {
        // The minutes are the first two characters; seconds or AM/PM may follow them.
        timeText.setText(dots(Integer.parseInt(hour.trim()), 5) + "\n"
                + dots(Integer.parseInt(minute.substring(0, 2)), 6));
    }

    /**
     * Writes the lowest `places` bits, highest first, and drops any bit above them; 45 in six
     * places is 101101, giving "●○●●○●".
     */
    private static String dots(int value, int places) {
        StringBuilder sb = new StringBuilder();
        for (int bit = places - 1; bit >= 0; bit--) {
            sb.append(((value >> bit) & 1) == 1 ? '●' : '○');
        }
        return sb.toString();
    }
}
