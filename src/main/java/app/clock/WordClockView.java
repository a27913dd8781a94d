/*
 * Spells the time as English words on two centred lines of DefaultClockView's text view, at a
 * third of the given size. onTimeChanged turns the minutes into "o'clock", "oh" and a digit, or a
 * number word. number() turns 0 to 59 into words from the ONES and TENS tables.
 */
package app.clock;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;

/**
 * The time spelled out: 10:45 reads "ten forty-five", 7:05 "seven oh five", 9:00 "nine o'clock".
 */
public class WordClockView extends DefaultClockView {

    private static final String[] ONES = {"zero", "one", "two", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen"};
    /**
     * Indexed by n / 10; the first two entries are never read, since number takes 0 to 19 from
     * ONES.
     */
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty"};

    public WordClockView(Context context) {
        super(context);
        timeText.setGravity(Gravity.CENTER);
    }

    @Override
    public void centerLayout(String hour, String minute, Typeface typeface, Float textSize, int textColor) {
        // The words take a third of the text size.
        super.centerLayout(hour, minute, typeface, textSize / 3f, textColor);
    }

    @Override
    public void onTimeChanged(String hour, String minute) {
        // The minutes are the first two characters; seconds or AM/PM may follow them.
        int minutes = Integer.parseInt(minute.substring(0, 2));
        String minuteWords;
        // 0 reads "o'clock", 1 to 9 read with "oh", and 10 to 59 as numbers; 7:05 gives "seven"
        // over "oh five".
        if (minutes == 0) {
            minuteWords = "o'clock";
        } else if (minutes < 10) {
            minuteWords = "oh " + ONES[minutes];
        } else {
            minuteWords = number(minutes);
        }
        timeText.setText(number(Integer.parseInt(hour.trim())) + "\n" + minuteWords);
    }

    private static String number(int n) {
        // For 45: TENS[4] "forty" + "-" + ONES[5] gives "forty-five", while 40 gives "forty"
        // alone. n of 60 or more throws ArrayIndexOutOfBoundsException.
        return n < 20 ? ONES[n] : TENS[n / 10] + (n % 10 == 0 ? "" : "-" + ONES[n % 10]);
    }
}
