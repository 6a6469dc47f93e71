// Stand-in for com.john.waveview's WaveView, which no registry here serves: it keeps the
// level and draws the view filled up to it.
package com.john.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    private final Paint paint = new Paint();
    private int progress;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#0099CC"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        // Draws a flat fill up to progress percent; the library draws moving waves.
        canvas.drawRect(0, height - height * progress / 100f, getWidth(), height, paint);
    }
}
