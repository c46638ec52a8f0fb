/*
 * Draws several drawables as tiles of a single image. draw lays the parts out again on each call,
 * so the tiles follow the current bounds. Alpha and colour filter go to every part in the list,
 * including any past the fourth, which are never drawn.
 */
package com.privotix.android.library.activity.map.multimarker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Draws up to four drawables tiled in its bounds: one fills them, two share them in halves, three
 * or four in quarters.
 */
public class MultiDrawable extends Drawable {

    private final List<Drawable> drawables;

    public MultiDrawable(List<Drawable> drawables) {
        this.drawables = drawables;
    }

    @Override
    public void draw(Canvas canvas) {
        // Parts past the fourth are ignored. Worked: 3 parts in 100x100 bounds give 2 columns and
        // 2 rows, so part 2 gets left 0, top 50 and a 50x50 tile, and the bottom-right quarter
        // stays empty.
        int count = Math.min(drawables.size(), 4);
        int width = getBounds().width();
        int height = getBounds().height();
        for (int i = 0; i < count; i++) {
            int columns = count == 1 ? 1 : 2;
            int rows = count <= 2 ? 1 : 2;
            int left = getBounds().left + (i % columns) * width / columns;
            int top = getBounds().top + (i / columns) * height / rows;
            Drawable drawable = drawables.get(i);
            drawable.setBounds(left, top, left + width / columns, top + height / rows);
            drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable drawable : drawables) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable drawable : drawables) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
