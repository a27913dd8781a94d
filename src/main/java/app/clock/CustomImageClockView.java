/*
 * Adds a stroked rounded rectangle to ImageClockView's bitmap through the drawFrame hook, which
 * runs before the time text is drawn, so the text lies on top.
 */
package app.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The image clock with a rounded frame of the clock color drawn around the time.
 */
public class CustomImageClockView extends ImageClockView {

    public CustomImageClockView(Context context) {
        super(context);
    }

    @Override
    protected void drawFrame(Canvas canvas, int width, int height) {
        Paint frame = new Paint(paint);
        frame.setStyle(Paint.Style.STROKE);
        // A twentieth of the text size, but never below 2 px; 80 px text gives a 4 px frame.
        frame.setStrokeWidth(Math.max(2f, paint.getTextSize() / 20f));
        // A stroke is centred on its path, so insetting by half its width keeps the whole line
        // inside the bitmap.
        float inset = frame.getStrokeWidth() / 2f;
        canvas.drawRoundRect(inset, inset, width - inset, height - inset, height / 4f, height / 4f, frame);
    }
}
