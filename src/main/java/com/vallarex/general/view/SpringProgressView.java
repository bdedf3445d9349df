/*
 * Draws a grey rounded track over the whole view and, when both counts are positive, a blue
 * rounded bar from the left whose width is width × currentCount / maxCount. Each setter stores its
 * value and invalidates, so onDraw repaints with the new ratio.
 */
package com.vallarex.general.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条：灰色底条上按 currentCount / maxCount 的比例画出填充部分。
 */
public class SpringProgressView extends View {

    private float maxCount;
    private float currentCount;
    /**
     * Paint and rect are reused on every draw, so onDraw allocates nothing.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius gives fully rounded ends.
        float radius = getHeight() / 2f;
        paint.setColor(0xffdddddd);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // A zero maxCount would divide by zero, so the fill is drawn only for positive counts.
        if (maxCount > 0 && currentCount > 0) {
            paint.setColor(0xff33b5e5);
            // For example, a width of 200 with 30 of 60 fills to x = 100.
            rect.set(0, 0, getWidth() * currentCount / maxCount, getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
