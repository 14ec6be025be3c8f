/*
 * A ScrollView holding one vertical list. The list has offset blank rows, then the items, then
 * offset blank rows, each row itemHeight high, and the view is exactly 2 * offset + 1 rows tall.
 * Scrolling to selectedIndex * itemHeight therefore puts the selected item in the middle row.
 * After a touch ends, settleTask checks the scroll position every 50 ms until it stops, then snaps
 * to the nearest item and tells the listener. setItems and the style setters rebuild without
 * calling the listener; setSelectedIndex calls it with isUserScroll false.
 */
package cn.pelvenor.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pelvenor.libs.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: offset items show above and below the selected one, which sits between
 * two lines in the focus colour. When a scroll by the user comes to rest, the wheel snaps to the
 * nearest item, selects it and tells the listener.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    private static final int SETTLE_DELAY_MS = 50;

    private final LinearLayout container;
    private final Paint linePaint = new Paint();
    private final List<String> items = new ArrayList<String>();
    private float textSize = 16;
    private int textColorNormal = 0xFFBBBBBB;
    private int textColorFocus = 0xFF0288CE;
    private boolean lineVisible = true;
    private int offset = 1;
    /**
     * Derived in rebuild from the text size; 0 until the first rebuild.
     */
    private int itemHeight;
    private int selectedIndex;
    /**
     * -1 means no settle check is pending; onLayout reads it to avoid overriding a user scroll.
     */
    private int lastScrollY = -1;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // The position still changed since the last check, e.g. during a fling, so it is
            // recorded and checked again later.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, SETTLE_DELAY_MS);
                return;
            }
            lastScrollY = -1;
            // Snaps to the nearest item: y = 130 with itemHeight 50 gives 2.6, rounded to index 3.
            snapTo(Math.round(y / (float) itemHeight), true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single child, so all rows go into this container.
        addView(container);
        linePaint.setColor(textColorFocus);
        linePaint.setStrokeWidth(ConvertUtils.toPx(context, 1));
        // ViewGroups skip onDraw by default; this turns it on so the selection lines are drawn.
        setWillNotDraw(false);
    }

    public void setTextSize(float spSize) {
        textSize = spSize;
        // Row height follows text size, so the rows are rebuilt.
        rebuild();
    }

    public void setTextColor(int normalColor, int focusColor) {
        textColorNormal = normalColor;
        textColorFocus = focusColor;
        refreshColors();
    }

    public void setLineVisible(boolean visible) {
        lineVisible = visible;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setOffset(int offset) {
        // A negative offset is treated as 0.
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    /**
     * Shows items with the one at index selected (clamped to the list).
     */
    public void setItems(List<String> list, int index) {
        items.clear();
        items.addAll(list);
        // On an empty list the clamp gives 0; getSelectedItem then returns null and snapTo does
        // nothing.
        selectedIndex = clamp(index);
        rebuild();
    }

    public void setSelectedIndex(int index) {
        snapTo(index, false);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public int getItemHeight() {
        return itemHeight;
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private void rebuild() {
        container.removeAllViews();
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics());
        // E.g. 16 sp at density 2 is 32 px, giving rows 70 px high (70.4 truncated).
        itemHeight = (int) (textPx * 2.2f);
        for (int i = 0; i < offset; i++) {
            container.addView(createItem(""));
        }
        for (String item : items) {
            container.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createItem(""));
        }
        // The measured height depends on itemHeight and offset, so a new layout pass is needed.
        requestLayout();
        refreshColors();
        // Thanks to the offset blank rows above, this scroll puts the selected item in the middle
        // row.
        scrollTo(0, selectedIndex * itemHeight);
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = ConvertUtils.toPx(getContext(), 15);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            // A child's index minus offset is its item index; blank rows never match and keep the
            // normal colour.
            tv.setTextColor(i - offset == selectedIndex ? textColorFocus : textColorNormal);
        }
    }

    private void snapTo(int index, boolean isUserScroll) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = clamp(index);
        // The listener below is called at once, before the smooth scroll ends.
        smoothScrollTo(0, selectedIndex * itemHeight);
        refreshColors();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(isUserScroll, selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A ScrollView limits scrollTo to its content's height, so a scroll set before layout can
        // end at 0; it is applied again here, but not while a settle check is pending.
        if (changed && lastScrollY < 0) {
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Removes any earlier check so repeated touches leave only one pending.
            removeCallbacks(settleTask);
            lastScrollY = getScrollY();
            postDelayed(settleTask, SETTLE_DELAY_MS);
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineVisible && itemHeight > 0) {
            // Drawing is in content coordinates, so scrollY is added to keep the lines on the
            // middle row: offset 1 and itemHeight 70 put them 70 and 140 px below the visible top.
            float top = getScrollY() + itemHeight * offset;
            float bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }

    @Override
    public void fling(int velocityY) {
        // Flings travel a third as fast, e.g. 3000 px/s becomes 1000.
        super.fling(velocityY / 3);
    }
}
