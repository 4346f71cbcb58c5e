package com.zaldelia.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Text over a horizontal bar that fills the given fraction of the width.
 */
public class ProgressTextView extends FontTextView {
    /** Bar colour; 0 draws the default blue. */
    public int progressStyle = 0;
    public int progressBackgroundColor = 0;
    public boolean progressEnabled = false;
    public float progress = 0;
    private final Paint paint = new Paint();

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        progressEnabled = true;
        invalidate();
    }

    public final void setColoredProgress(int color, float progress) {
        progressStyle = color;
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progressEnabled) {
            paint.setColor(progressBackgroundColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(progressStyle != 0 ? progressStyle : 0xFF33B5E5);
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
        }
        super.onDraw(canvas);
    }
}
