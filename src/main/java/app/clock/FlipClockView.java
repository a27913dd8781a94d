/*
 * Lays out the time as a row of TextViews, one per character, added straight into the
 * ClockViewBase container. centerLayout stores the font, size and color in fields and then builds
 * the row. onTimeChanged reads those fields, so centerLayout must come first; before that the size
 * is still 0. Every call removes all children and builds a fresh set.
 */
package app.clock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.brilatra.alwayson.customviews.ClockViewBase;

/**
 * Each digit on its own dark rounded card, like a flip clock; the cards are rebuilt each minute.
 */
public class FlipClockView extends ClockViewBase {

    private Typeface typeface;
    private float textSize;
    private int textColor;

    public FlipClockView(Context context) {
        super(context);
        // Cards and the bare colon differ in height, so they are centred on one line.
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void centerLayout(String hour, String minute, Typeface typeface, Float textSize, int textColor) {
        super.centerLayout(hour, minute, typeface, textSize, textColor);
        this.typeface = typeface;
        this.textSize = textSize;
        this.textColor = textColor;
        onTimeChanged(hour, minute);
    }

    @Override
    public void onTimeChanged(String hour, String minute) {
        // Without this, each minute would add another full copy of the time.
        removeAllViews();
        // The minutes are the first two characters; seconds or AM/PM may follow them.
        String digits = hour.trim() + ":" + minute.substring(0, 2);
        // A twentieth of the text size, truncated. 80 px text gives 4 px margins around every card
        // and 8 px side padding inside each digit card.
        int gap = (int) (textSize / 20f);
        for (char c : digits.toCharArray()) {
            TextView card = new TextView(getContext());
            card.setText(String.valueOf(c));
            card.setTypeface(typeface);
            card.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            card.setTextColor(textColor);
            // The colon gets no card or padding and stands between the cards.
            if (c != ':') {
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.DKGRAY);
                background.setCornerRadius(textSize / 8f);
                card.setBackground(background);
                card.setPadding(gap * 2, 0, gap * 2, 0);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, 0, gap, 0);
            addView(card, params);
        }
    }
}
