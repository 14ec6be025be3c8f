/*
 * A two-state on/off toggle view drawn from three bitmaps: an on background, an off background and
 * a slider knob. init loads the bitmaps, from attribute resource ids or built-in drawables, and
 * registers the view as its own touch and click listener. onMeasure sizes the knob and its two
 * resting rectangles from the measured size. onDraw paints a background and then the knob, either
 * under the finger or at a resting rectangle. onTouch updates nowX, downX, onSlip and nowChoose,
 * which onDraw reads, and notifies the OnChangedListener only when the state flips; bitmaps are
 * recycled on detach and decoded again on attach.
 */
package com.huawei.it.iadmin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.log.LogTool;

/**
 * <p>
 * Description:自定义滑动按钮
 * </p>
 */
public class SlidButton extends View implements View.OnTouchListener, View.OnClickListener
{

    /**
     * Decoded in init, recycled in onDetachedFromWindow and decoded again in onAttachedToWindow.
     */
    private Bitmap bg_on, bg_off, slip_btn;

    /**
     * Resource ids are kept so that onAttachedToWindow can decode the bitmaps again after
     * onDetachedFromWindow recycled them.
     */
    private int bgOnRes, bgOffRes, slipBtnRes;

    /**
     * Knob resting rectangles: btn_on.left (0) is the unchecked knob position and btn_off.left
     * (right end) is the checked one; onMeasure replaces the bitmap-based values set in init.
     */
    private Rect btn_on, btn_off;

    private GestureDetector mGestureDetector;


    // 按钮现在的位置
    private float nowX;

    // 按钮按下的位置
    private float downX;

    // 是否选中
    private boolean nowChoose = false;

    // 是否处于滑动状态
    private boolean onSlip = false;

    // 滑块的宽
    private float slipBtnWidth;

    // 滑块的高
    private float slipBtnHeight;

    public static final boolean ON = true;

    public static final boolean OFF = false;

    /**
     * Set by setOnChangedListener; both callback sites test it before using changedLis.
     */
    private boolean isChgLsnOn = false;

    private OnChangedListener changedLis;

    // 控件的宽
    private int btnWidth = 0;

    // 控件的高
    private int btnHeight = 0;


    public SlidButton(Context context)
    {
        super(context);
        // No attributes, so init falls back to the built-in toggle drawables.
        init(null);
    }


    public SlidButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    /**
     * 初始化
     */
    private void init(AttributeSet attrs)
    {

        if (attrs != null)
        {
            // Attributes are read without a namespace; a missing attribute yields resource id 0.
            bgOnRes = attrs.getAttributeResourceValue(null, "bg_on", 0);
            bgOffRes = attrs.getAttributeResourceValue(null, "bg_off", 0);
            slipBtnRes = attrs.getAttributeResourceValue(null, "slip_btn", 0);
        } else
        {
            bgOnRes = R.drawable.common_toggle_on;
            bgOffRes = R.drawable.common_toggle_off;
            slipBtnRes = R.drawable.common_toggle_btn;
        }
        // 载入图片资源并生成位图
        bg_on = BitmapFactory.decodeResource(getResources(), bgOnRes);
        bg_off = BitmapFactory.decodeResource(getResources(), bgOffRes);
        slip_btn = BitmapFactory.decodeResource(getResources(), slipBtnRes);

        // 矩形绘制 起始矩形
        btn_on = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());

        // 矩形绘制 终点矩形 从圖片所在View的宽度 减去 滚动块的宽度 到 最右边
        btn_off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0,
                bg_off.getWidth(), slip_btn.getHeight());
        // 设置监听
        setOnTouchListener(this);
        setOnClickListener(this);
        setLongClickable(true);
        
        mGestureDetector = new GestureDetector(getContext(), new MyGestureListener());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        LogTool.i("", "onMeasure called");

        btnWidth = getMeasuredWidth();
        btnHeight = getMeasuredHeight();

        // 计算滑块的大小，需要经过测量才能计算准确
        slipBtnHeight = btnHeight - 2;

        // Width keeps the knob bitmap's aspect ratio, and slipBtnHeight is a float so the division
        // does not truncate. Example: view height 42 gives knob height 40; a 50x50 knob bitmap
        // then gets width 40 / 50 * 50 = 40.
        slipBtnWidth = slipBtnHeight / slip_btn.getHeight()
                * slip_btn.getWidth();
        
        // 矩形绘制 起始矩形
        btn_on.set(0, 0, btnWidth, btnHeight);

        // 调整滑块图片
        // 矩形绘制 终点矩形 从圖片所在View的宽度 减去 滚动块的宽度 到 最右边
        btn_off.set((int) (btnWidth - slipBtnWidth),
                0, btnWidth, btnHeight);
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas); // 继承父类方法

        // 矩阵暂不使用
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        // x is the knob's left edge in view pixels, chosen below from the slide position or the
        // checked state and then clamped.
        float x;
        // 绘制底圖
        if (nowX < (btnWidth / 2))
        { // 滑动到前半段与后半段的背景不同,在此做判断
            // 绘制off底圖

            Rect src = new Rect();
            Rect dst = new Rect();

            // The whole off bitmap is stretched over the whole measured view.
            src.left = 0;
            src.right = bg_off.getWidth(); // 绘制圖片的範圍 寬度
            src.top = 0;
            src.bottom = bg_off.getHeight(); // 绘制圖片的範圍 高度

            dst.left = 0;
            dst.right = btnWidth; // 绘制到對應View結點位置的圖片寬度
            dst.top = 0;
            dst.bottom = btnHeight; // 绘制到對應View結點位置的圖片高度

            canvas.drawBitmap(bg_off, src, dst, paint);
        } else
         {
            // 绘制on底圖

             Rect src = new Rect();
             Rect dst = new Rect();

             src.left = 0;
             src.right = bg_on.getWidth(); // 绘制圖片的範圍
             src.top = 0;
             src.bottom = bg_on.getHeight(); // 绘制圖片的範圍

             dst.left = 0;
             dst.right = btnWidth; // 绘制到對應View結點位置的圖片寬度
             dst.top = 0;
             dst.bottom = btnHeight; // 绘制到對應View結點位置的圖片高度

             canvas.drawBitmap(bg_on, src, dst, paint); // 寬度 高度 加 縮放
        }
        // 是否是ON状态
        if (nowChoose)
        { // 判断当前按钮是否打开

            // 绘制on底圖

          Rect src = new Rect();
          // The background is painted again by checked state, over the one chosen by finger
          // position above, so the final background follows nowChoose.
          Rect dst = new Rect();

          src.left = 0;
          src.right = bg_on.getWidth(); // 绘制圖片的範圍 寬度
          src.top = 0;
          src.bottom = bg_on.getHeight(); // 绘制圖片的範圍 高度

          dst.left = 0;
          dst.right = btnWidth;// 绘制到對應View結點位置的圖片寬度
          dst.top = 0;
          dst.bottom = btnHeight;// 绘制到對應View結點位置的圖片高度

          canvas.drawBitmap(bg_on, src, dst, paint); // 縮放寬度 高度

        } else
        {
            // 绘制off底圖

            Rect src = new Rect();
            Rect dst = new Rect();

            src.left = 0;
            src.right = bg_off.getWidth(); // 绘制圖片的範圍 寬度
            src.top = 0;
            src.bottom = bg_off.getHeight(); // 绘制圖片的範圍 高度

            dst.left = 0;
            dst.right = btnWidth;// 绘制到對應View結點位置的圖片寬度
            dst.top = 0;
            dst.bottom = btnHeight;// 绘制到對應View結點位置的圖片高度

            canvas.drawBitmap(bg_off, src, dst, paint);// 寬度 高度



        }
        // Before the first measure both sizes are 0; falling back to the on bitmap's size gives
        // the knob math below a nonzero width.
        if (btnWidth <= 0)
        {
            btnWidth = bg_on.getWidth();
        }
        if (btnHeight<= 0)
        {
            btnHeight = bg_on.getHeight();
        }
        // 按下的话更改滑动座标
        // 对滑动的处理
        if (onSlip)
        { // 是否是在滑动状态,

            // 随着手指的滑动改变滑层的绘制位置
            if (nowX >= btnWidth)
            {
                // 处理滑到头后回弹的问题 如果滑动位置大于 控件的宽 那么 位置直接 赋值为 最右边 容器宽度 - 滑动层的宽度 / 2
                x = btnWidth - slipBtnWidth / 2;
            } else
            {

                // 滑动层在容器里面的 位置 为 按下的X轴 - 滑动层宽度的一半
                // 这里就是说把滑层按住的地方作为了绘制滑层时的中点
                // 然后根据绘制的坐标来绘制到滑层的位置
                x = nowX - slipBtnWidth / 2;
            }
        } else
        {
            // 根据现在的开关状态设置开关位置
            if (nowChoose)
            {
                // Checked puts the knob at btn_off.left, which is btnWidth - slipBtnWidth;
                // unchecked puts it at btn_on.left, which is 0.
                x = btn_off.left; // 這個值是 另外一個結尾的Rect 的left座標==>右面
            } else
            {
                x = btn_on.left; // 這個值是 开始的Rect 的left座標==>左面
            }
        }
        // 对滑动位置进行限制（对滑动条图片的范围进行限制）
        if (x < 0)
        {
            // 保留在 容器左边
            x = 0;
        } else if (x > btnWidth - slipBtnWidth)
        {
            // 最后停留在容器右边
            x = btnWidth -  slipBtnWidth;
        }
        // After the clamp, x lies in [0, btnWidth - slipBtnWidth]. Example: width 100, knob 40,
        // finger sliding at 90 gives x = 90 - 20 = 70, clamped to 60.
        Rect src = new Rect();
        Rect dst = new Rect();
        src.left = 0;
        src.right = slip_btn.getWidth();// 绘制圖片的範圍，这里圖片的大小不变
        src.top = 0;
        src.bottom = slip_btn.getHeight();// 绘制圖片的範圍，这里圖片的大小不变

        // The knob is drawn 1px in from x. At the right end, where x = btnWidth - slipBtnWidth,
        // that would overrun by 1px, so it is shifted 2px left to end 1px inside the edge.
        dst.left = (int) (x + 1); // 绘制起点是当前的位置 + 1
        dst.right = (int) (slipBtnWidth + x + 1); // 绘制终点
        if (slipBtnWidth + x + 1 > btnWidth)
        {
            // 如果绘制终点位置超过容器边界 那么限制终点位置和起点位置
            dst.left = (int) (x - 1);
            dst.right = (int) (slipBtnWidth + x - 1);
        }
        // 始终不受 手势 影响 从 1 开始
        dst.top = 1; // 绘制到對應View結點位置的圖片上边
        // Vertically the knob spans 1 to slipBtnHeight + 1, which is btnHeight - 1 after
        // onMeasure.
        dst.bottom = (int) (slipBtnHeight + 1);// 绘制到對應View結點位置的圖片下边

        canvas.drawBitmap(slip_btn, src, dst, paint);

    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // While the view is not clickable, every event is consumed and nothing changes.
        if (!isClickable())
        {
            return true;
        }
        boolean returnBool = true;
        // Returning true for ACTION_DOWN keeps this listener receiving the MOVE and UP events of
        // the gesture.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_MOVE:
            nowX = event.getX();
            break;
        case MotionEvent.ACTION_DOWN:
            // 是否在区域内
            if (event.getX() > btnWidth || event.getY() > btnHeight)
            {
                // A down beyond the measured width or height changes nothing and skips the redraw.
                return false;
            }
            // onSlip makes onDraw center the knob on nowX until the finger lifts.
            onSlip = true;
            downX = event.getX();
            nowX = downX;
            break;
        case MotionEvent.ACTION_UP:
            onSlip = false;
            boolean lastChoose = nowChoose;
            // Under 1px of horizontal travel counts as a tap and flips the state. Otherwise the
            // half where the finger lifted decides, against integer half width: width 100, lift at
            // 60 gives 60 >= 50, so on.
            if (Math.abs(event.getX() - downX) < 1)
            {
                // 未滑动则变更
                nowChoose = nowChoose == false;
            } else
            {
                if (event.getX() >= (btnWidth / 2))
                {
                    nowChoose = true;
                } else
                {
                    nowChoose = false;
                }
            }

            // The listener fires only on a real change; a drag that ends on the side already shown
            // fires nothing.
            if (isChgLsnOn && lastChoose != nowChoose)
            {
                changedLis.OnChanged(nowChoose);
            }
            break;
        default:
            break;
        }
        // Each event redraws, so MOVE events animate the knob.
        invalidate();

        return returnBool;
    }

    public void on()
    {
        this.nowChoose = ON;
        invalidate();
    }

    public void off()
    {
        this.nowChoose = OFF;
        invalidate();
    }

    /**
     * Setting the state in code redraws but never calls the OnChangedListener; on() and off()
     * behave the same.
     */
    public void setCheckState(boolean checkState)
    {
        nowChoose = checkState;
        invalidate();
    }

    public boolean getCheckState()
    {
        return this.nowChoose;
    }

    /**
     * Only one listener is held, and a later call replaces it.
     */
    public void setOnChangedListener(OnChangedListener l)
    {
        isChgLsnOn = true;
        changedLis = l;
    }

    public interface OnChangedListener
    {
        void OnChanged(boolean checkState);
    }

    @Override
    public void onClick(View view)
    {
        // Flips through setCheckState, so this path does not notify the OnChangedListener either.
        this.setCheckState(!this.getCheckState());
    }
    
    /**
     * Gesture callbacks that update the same fields as onTouch: onDown starts a slide, onScroll
     * sets nowX, and onFling settles the state from the half where the gesture started and
     * notifies on change.
     */
    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            onSlip = false;
            boolean lastChoose = nowChoose;
            if (e1.getX() >= (btnWidth / 2))
            {
                nowChoose = true;
            } else
            {
                nowChoose = false;
            }

            if (isChgLsnOn && lastChoose != nowChoose)
            {
                changedLis.OnChanged(nowChoose);
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        
        @Override
        public boolean onDown(MotionEvent e)
        {
            if (e.getX() > btnWidth || e.getY() > btnHeight)
            {
                return false;
            }
            // 是否在区域内
            onSlip = true;
            downX = e.getX();
            nowX = downX;
            return super.onDown(e);
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY)
        {
            nowX = e1.getX();
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        
        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return super.onSingleTapUp(e);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Only bitmaps recycled by a previous detach are decoded again from the saved ids. Live or
        // null bitmaps are returned unchanged by reloadBitmap.
        bg_on = reloadBitmap(bg_on, bgOnRes);
        bg_off = reloadBitmap(bg_off, bgOffRes);
        slip_btn = reloadBitmap(slip_btn, slipBtnRes);
    }

    private Bitmap reloadBitmap(Bitmap bitmap, int resId)
    {
        if (bitmap != null && bitmap.isRecycled())
        {
            return BitmapFactory.decodeResource(getResources(), resId);
        }
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Frees the bitmap memory when the view leaves its window; onAttachedToWindow must reload
        // them before the next draw.
        recycleBitmap(bg_on);
        recycleBitmap(bg_off);
        recycleBitmap(slip_btn);
    }
    
    void recycleBitmap(Bitmap bitmap)
    {
        // Skipping null and already recycled bitmaps makes repeated detaches harmless.
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
    }

}
