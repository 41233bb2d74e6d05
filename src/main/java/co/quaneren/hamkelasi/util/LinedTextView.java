package co.quaneren.hamkelasi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import co.quaneren.hamkelasi.R;

public class LinedTextView extends AppCompatTextView {

    private Rect rect;
    private Paint linePaint;

    @SuppressLint("ResourceAsColor")
    public LinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rect = new Rect();
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(getResources().getColor(R.color.white));
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onDraw(Canvas canvas) {

        // at least one line is drawn, even for empty text
        int count = 1;
        // Draws one line per text line and at least one, so empty text is still ruled.
        if (getLineCount() > 1) {
            count = getLineCount();
        }
        Rect rect = this.rect;
        Paint paint = linePaint;
        // The first line is white on every draw; the later ones light blue.
        paint.setColor(getResources().getColor(R.color.white));

        // The value returned is the first line's baseline. Each rule is drawn 1 px below a
        // baseline, one line height apart.
        int linebase = getLineBounds(0, rect);
        for (int i = 0; i < count; i++) {

            canvas.drawLine(rect.left, linebase + 1, rect.right, linebase + 1, paint);

            linebase += getLineHeight();
            // Changes the shared Paint's color after each line; the next draw resets it above.
            paint.setColor(getResources().getColor(R.color.md_light_blue_A100));
        }

        // The text is drawn after the lines so it sits on top of them.
        super.onDraw(canvas);

    }

}
