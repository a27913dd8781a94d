/*
 * Draws an analog clock face on a canvas: a stroked circle outline in a configurable colour, white
 * hour and minute hands turned about the centre, and a small black centre dot. Callers store the
 * centre, radius, outline colour, hour and minute through setParameters or the single setters, and
 * onDraw reads only those fields. Each draw builds its own Paint objects, so the setters hold no
 * drawing state.
 */
package com.brilatra.alwayson.customwidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class SimpleClock extends View {
    private Context context;
    private Paint mPaint = new Paint();
    private int xPos;
    private int yPos;
    private int radius;
    private int circumColor;
    private int hour;
    private int minute;
    public SimpleClock(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Only stores the values and does not itself request a redraw, so the new time shows on the
     * next draw of the view.
     */
    public void setParameters(int xPos, int yPos, int radius, int circumColor, int hour, int minute) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.radius = radius;
        this.circumColor = circumColor;
        this.hour = hour;
        this.minute = minute;
    }

    public Paint getmPaint() {
        return mPaint;
    }

    public void setmPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

    public int getxPos() {
        return xPos;
    }

    public void setxPos(int xPos) {
        this.xPos = xPos;
    }

    public int getyPos() {
        return yPos;
    }

    public void setyPos(int yPos) {
        this.yPos = yPos;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getCircumColor() {
        return circumColor;
    }

    public void setCircumColor(int circumColor) {
        this.circumColor = circumColor;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Each onDraw builds fresh Paints, so colours and widths here are fixed per call and not
        // read from mPaint.
        Paint paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paintCircle.setDither(true);
        paintCircle.setColor(circumColor);
        paintCircle.setStyle(Paint.Style.STROKE);
        paintCircle.setStrokeWidth(10);
        // The 10-pixel stroke is centred on the radius, so half of it lies outside the circle the
        // hands are sized against.
        canvas.drawCircle(xPos, yPos, radius, paintCircle);


        Paint paintMinuteHand = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paintMinuteHand.setColor(Color.WHITE);
        paintMinuteHand.setStyle(Paint.Style.STROKE);
        paintMinuteHand.setStrokeCap(Paint.Cap.ROUND);
        paintMinuteHand.setStrokeWidth(20);


        Paint paintHourHand = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paintHourHand.setColor(Color.WHITE);
        paintHourHand.setStyle(Paint.Style.STROKE);
        paintHourHand.setStrokeCap(Paint.Cap.ROUND);
        paintHourHand.setStrokeWidth(30);



        canvas.save();
        canvas.restore();

        // hour hand also advances with the minutes; minute hand is rotated relative to the hour hand
        float hourRotationDegree = hour*30+(minute/60f)*30f;
        // Hands are drawn straight up from the centre, so 0 degrees is twelve o'clock and positive
        // angles turn clockwise. Example: hour 3, minute 30 gives 3*30 + 0.5*30 = 105 degrees. An
        // hour of 15 gives 450, which is the same turn as 90.
        canvas.rotate(hourRotationDegree, xPos, yPos);
        // Hour hand reaches 0.6 of the radius; the (int) cast drops the fraction, so radius 101
        // gives an end point 60 pixels above the centre.
        canvas.drawLine(xPos,yPos,xPos,(int)(yPos-radius*0.6),paintHourHand);
        // Rotations add up on the canvas, so subtracting the hour angle leaves a net turn of
        // minute*6 degrees; minute 30 ends at 180, pointing down.
        canvas.rotate(minute*6-hourRotationDegree, xPos,yPos);
        canvas.drawLine(xPos,yPos,xPos,(int)(yPos-radius*0.9),paintMinuteHand);


        Paint paintCentreDot = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paintCentreDot.setDither(true);
        paintCentreDot.setColor(Color.BLACK);
        paintCentreDot.setStyle(Paint.Style.FILL);
        paintCentreDot.setStrokeWidth(10);
        // The dot sits on the pivot point, so the rotation still in effect from the hands does not
        // move it.
        canvas.drawCircle(xPos, yPos, 10, paintCentreDot);


    }


}
