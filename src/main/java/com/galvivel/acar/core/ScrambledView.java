/*
 * A View that draws as usual at first and, after a delay, covers itself with random light strokes
 * and a two-line watermark taken from string resources. onDraw posts a delayed task that sets the
 * scrambled flag and calls invalidate, and the redraw that follows calls scramble, which ends by
 * drawing the watermark. Nothing shown ever clears the flag, so once scrambled the view stays
 * scrambled on every later draw.
 */
package com.galvivel.acar.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.util.graphic.GraphicUtils;

import java.util.Random;

public class ScrambledView extends View {

    /**
     * Stays false until the delayed task sets it, and from then on every onDraw takes the scramble
     * branch.
     */
    private boolean scrambled = false;

    private static final int MILLISECONDS_BEFORE_SCRAMBLING = 3500;

    public ScrambledView(Context context) {
        super(context);
    }

    public ScrambledView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrambledView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // postDelayed runs the task on the UI thread after 3500 ms, and invalidate then triggers
        // the onDraw that scrambles.
        if (!scrambled) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrambled = true;
                    invalidate();
                }
            }, MILLISECONDS_BEFORE_SCRAMBLING);
        }

        if (scrambled) {
            scramble(canvas);
        }
    }

    /**
     * Draws 3500 lines, each starting at a random point on the canvas and ending up to 79 px away
     * on each axis (nextInt(80) yields 0 to 79) in a random direction, with the end clamped to the
     * canvas bounds; for example, a start of (10,5) with offsets of -40 and -20 ends at (-30,-15),
     * which is clamped to (0,0).
     */
    private void scramble(Canvas canvas) {
        Paint paint = new Paint();

        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        final Random rand = new Random();
        final int length = 80;
        final int lineCount = 3500;

        // Translucent black backdrop with alpha 30 out of 255.
        this.setBackgroundColor(Color.argb(30, 0, 0, 0));

        paint.setAntiAlias(true);
        paint.setColor(Color.argb(240, 225, 225, 225));
        paint.setStrokeWidth(2.5f);

        for (int i = 0; i < lineCount; i++) {
            // Random.nextInt throws IllegalArgumentException when its bound is zero, so a canvas
            // with zero width or height fails here.
            int startX = rand.nextInt(width);
            int startY = rand.nextInt(height);

            int endX;
            if (rand.nextBoolean()) {
                endX = startX - rand.nextInt(length);
            } else {
                endX = startX + rand.nextInt(length);
            }

            int endY;

            if (rand.nextBoolean()) {
                endY = startY - rand.nextInt(length);
            } else {
                endY = startY + rand.nextInt(length);
            }

            if (endX < 0) {
                endX = 0;
            }

            if (endX > width) {
                endX = width;
            }

            if (endY < 0) {
                endY = 0;
            }

            if (endY > height) {
                endY = height;
            }

            canvas.drawLine(startX, startY, endX, endY, paint);
        }

        // Drawn after the lines so the text sits on top of them, at 70 percent opacity.
        applyWatermark(canvas, 70);
    }

    private void applyWatermark(Canvas canvas, int transparency) {
        int x, y, xx, yy;

        String watermarkLine1 = getResources().getString(R.string.statistics_available_in_pro);
        String watermarkLine2 = getResources().getString(R.string.statistics_available_in_pro_description);

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);

        GraphicUtils.setTextSizeInDip(getContext(), paint, 25f);

        Rect bounds1 = new Rect();
        Rect bounds2 = new Rect();

        paint.getTextBounds(watermarkLine1, 0, watermarkLine1.length(), bounds1);
        paint.getTextBounds(watermarkLine2, 0, watermarkLine2.length(), bounds2);

        // Centres the first line horizontally and sets y so that both lines' heights are centred
        // together; drawText treats y as the text baseline.
        x = (canvas.getWidth() - bounds1.width()) / 2;
        y = (canvas.getHeight() - bounds1.height() - bounds2.height()) / 2;

        // Converts a percentage into a 0 to 255 alpha value; for 70 that is 70*255/100 = 17850/100
        // = 178 by integer division.
        int alpha = (transparency * 255) / 100;

        paint.setColor(Color.argb(alpha, 0, 0, 0));
        // A dark copy shifted by (+1,+1) is drawn first and a light copy shifted by (-1,-1) on top
        // of it, which gives each line an outline; swapping the order would leave the dark copy in
        // front.
        canvas.drawText(watermarkLine1, x + 1, y + 1, paint);

        paint.setColor(Color.argb(alpha, 255, 255, 255));
        canvas.drawText(watermarkLine1, x - 1, y - 1, paint);

        xx = (canvas.getWidth() - bounds2.width()) / 2;
        // Puts the second line's baseline 20 px plus its own text height below the first line's
        // baseline.
        yy = y + (20 + bounds2.height());

        paint.setColor(Color.argb(alpha, 0, 0, 0));
        canvas.drawText(watermarkLine2, xx + 1, yy + 1, paint);

        paint.setColor(Color.argb(alpha, 255, 255, 255));
        canvas.drawText(watermarkLine2, xx - 1, yy - 1, paint);
    }

}
