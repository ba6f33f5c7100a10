package com.zenvano.statusmakerapp.CommonData.ImageCreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arrow made of two lines: it points up at fraction 0 (state 0, panel collapsed), down at
 * fraction 1 (state 1, expanded), and flattens in between (state 2).
 */
public class ExpandIconView extends View {
    public float fraction = 0f;
    public int state = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void updateArrow() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float tipY = h / 4f + fraction * h / 2f;
        float sideY = h - tipY;
        canvas.drawLine(w / 4f, sideY, w / 2f, tipY, paint);
        canvas.drawLine(w / 2f, tipY, w * 3f / 4f, sideY, paint);
    }
}
