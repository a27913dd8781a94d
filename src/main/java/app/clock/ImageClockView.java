/*
 * Paints the time with a Paint into a freshly sized bitmap that a single ImageView shows.
 * centerLayout sets the paint's font, size and color and then draws. onTimeChanged measures the
 * text, allocates a bitmap just big enough, lets drawFrame paint underneath, and then draws the
 * text. Subclasses change only the background, through drawFrame.
 */
package app.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.ImageView;

import com.brilatra.alwayson.customviews.ClockViewBase;

/**
 * The time painted into a bitmap that an ImageView shows.
 */
public class ImageClockView extends ClockViewBase {

    protected final ImageView image;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageClockView(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image);
    }

    @Override
    public void centerLayout(String hour, String minute, Typeface typeface, Float textSize, int textColor) {
        super.centerLayout(hour, minute, typeface, textSize, textColor);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        onTimeChanged(hour, minute);
    }

    @Override
    public void onTimeChanged(String hour, String minute) {
        String time = hour + ":" + minute;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Rounded up plus 1 px, so a measured width of 123.4 px gives a 125 px bitmap.
        int width = (int) Math.ceil(paint.measureText(time)) + 1;
        // Ascent is negative, so this is the full line height; ascent -74.2 and descent 19.5 give
        // ceil(93.7) + 1 = 95.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 1;
        // A new bitmap is allocated on each call; ARGB_8888 leaves every unpainted pixel
        // transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawFrame(canvas, width, height);
        // Placing the baseline at -ascent puts the top of the tallest glyphs at the bitmap's top
        // edge.
        canvas.drawText(time, 0, -metrics.ascent, paint);
        image.setImageBitmap(bitmap);
    }

    /**
     * Draws under the time; this style leaves the bitmap clear.
     */
    protected void drawFrame(Canvas canvas, int width, int height) {
    }
}
