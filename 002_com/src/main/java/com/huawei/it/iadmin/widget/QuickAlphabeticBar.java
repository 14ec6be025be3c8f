/*
 * Draws 27 index letters evenly down the view and maps a touch's Y position to one of them. The
 * list then jumps to the row the supplied map holds for that letter. Touches do nothing until both
 * the map and the list are set, and a letter missing from the map is ignored.
 */
package com.huawei.it.iadmin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

/**
 * A column of letters beside a list: touching a letter moves the list to the row that
 * the alpha indexer gives for it.
 */
public class QuickAlphabeticBar extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private HashMap<String, Integer> alphaIndexer;
    private ListView listView;
    /**
     * Height that touches are divided by; 0 or less falls back to the view's own height.
     */
    private int hight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickAlphabeticBar(Context context) {
        super(context);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity) {
        paint.setColor(Color.GRAY);
    }

    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal band, with text 80% of the band but never under 8 px, and its
        // baseline at the band's bottom.
        float step = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.max(8f, step * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], (getWidth() - paint.measureText(LETTERS[i])) / 2, step * (i + 1), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int h = hight > 0 ? hight : getHeight();
        if (h <= 0) {
            return true;
        }
        // A touch at y=150 in a 540 px bar gives 150 / 540 * 27 = 7.5, so index 7, "G". Y above
        // the top or past the height falls outside 0..26 and is ignored.
        int index = (int) (event.getY() / h * LETTERS.length);
        if (index >= 0 && index < LETTERS.length && alphaIndexer != null && listView != null) {
            Integer pos = alphaIndexer.get(LETTERS[index]);
            if (pos != null) {
                listView.setSelection(pos);
            }
        }
        // Consumes every event so the bar keeps receiving the moves of the same gesture.
        return true;
    }
}
