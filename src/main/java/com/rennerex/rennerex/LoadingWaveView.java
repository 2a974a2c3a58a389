/*
 * Animated loading indicator that draws a faint sine wave across its full width and a brighter
 * short segment of the same wave that slides from left to right. Each draw() builds both paths and
 * asks for another redraw 20 ms later. Each invalidate() made while the view is visible moves the
 * bright segment a tenth of the width further, wrapping back to the start after it passes the
 * right edge.
 */
package com.rennerex.rennerex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LoadingWaveView extends LinearLayout{

    private Paint paint;
    private Paint highlightPaint;
    private float position = 0f;
    int screenWidth;

    public LoadingWaveView(Context context) {
        this(context, null);
    }

    public LoadingWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // ViewGroups skip their own drawing by default; without this call, draw() below would not
        // paint the wave.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setColor(Color.argb(50,255,255,255));
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStrokeWidth(4);
        highlightPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        screenWidth = w;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void invalidate() {
        if(getVisibility() == View.VISIBLE) {
            if(position < 1f) {
                // Steps 0, 0.1, 0.2 and so on, so the highlight jumps in ten steps per sweep;
                // calls made while the view is hidden leave it where it is.
                position += 0.1f;
            } else {
                position = 0f;
            }
            super.invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Radians per pixel, chosen so the width spans two full periods: with width 400, i = 100
        // gives π and i = 400 would give 4π.
        double radiansPerPixel = (Math.PI * 4)/getWidth();
        int x = 0;
        int y = (int)(getHeight() * 0.5f) ;
        Path path = new Path();
        Path highlightPath = new Path();
        path.moveTo(x,y);

        boolean highlightStarted = false;

        float percFrom = position - 0.05f;
        float percTo = position + 0.05f;
        for(int i = 0; i<getWidth();i++) {
            x++;
            // Canvas y grows downward, so subtracting makes positive sine values go up; the
            // amplitude is 40% of the height around the middle line.
            y = (int)(getHeight() * 0.5f) - (int)(Math.sin(i * radiansPerPixel)* getHeight() * 0.4f);
            path.lineTo(x,y);
            // Highlights points whose fraction of the width lies within ±0.05 of position; for
            // example, position 0.5 and width 400 select i = 180 to 220.
            if(((float)i/getWidth())>=(percFrom) && (float)i/getWidth()<=(percTo)) {
                if(!highlightStarted) {
                    highlightStarted = true;
                    highlightPath.moveTo(x,y);
                }
                highlightPath.lineTo(x,y);
            }
        }

        canvas.drawPath(path, paint);
        canvas.drawPath(highlightPath, highlightPaint);
        postInvalidateDelayed(20L);
    }
}
