/*
 * Binds each popular-service item to an expandable row: a name header, a detail panel with
 * description, contact person and phone, and a dial icon. Tapping the header animates the panel's
 * height, rotates the arrow, and stores the new open flag on the item itself. Rows are recycled,
 * so getItemView re-applies that stored flag through initItemView every time a row is bound.
 * Expansion state therefore follows the data rather than the view.
 */
package com.huawei.it.iadmin.activity.hotservice;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.log.LogTool;

import java.util.List;

/**
 * 热门服务适配器
 */

public class HotServiceAdapter extends IAdminBaseAdapter<HotServiceVO> {
    private static final String TAG = "HotServiceAdapter";

    /**
     * The list becomes the data field that getItemView and toggle index by position; the activity
     * starts it empty.
     */
    public HotServiceAdapter(Context context, List<HotServiceVO> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_hot_service;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        RelativeLayout serviceNameRl = (RelativeLayout) holder.getView(R.id.hot_service_name_rl);
        final LinearLayout detailContentLl = (LinearLayout) holder.getView(R.id.hot_detail_content_ll);
        TextView serviceNameTv = (TextView) holder.getView(R.id.hot_service_name_tv);
        final ImageView downArrowIv = (ImageView) holder.getView(R.id.hot_service_down_arrow);
        ImageView phoneIv = (ImageView) holder.getView(R.id.hot_phone_iv);
        final TextView detailTv = (TextView) holder.getView(R.id.hot_detail_desc_tv);
        final TextView liaisonTv = (TextView) holder.getView(R.id.hot_liaison_desc_tv);
        TextView phoneTv = (TextView) holder.getView(R.id.hot_phone_desc_tv);

        // position indexes this adapter's data, and the header listener below captures it so that
        // it flips the open flag of this same item.
        final HotServiceVO item = data.get(position);
        serviceNameTv.setText(item.getName());
        detailTv.setText(getString(item.getDetails()));
        liaisonTv.setText(getString(item.getLiaisonOfficers()));
        phoneTv.setText(item.getPhone());

        // Restores this item's open or closed height before the listeners are attached, so a
        // recycled row never keeps another item's expansion.
        initItemView(position, detailContentLl, downArrowIv, item.isOpen());

        serviceNameRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(detailContentLl, liaisonTv, detailTv, downArrowIv, position);
            }
        });
        phoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                intent.setData(Uri.parse("tel://" + item.getPhone()));
                context.startActivity(intent);
            }
        });

        //禁止长按复制
        liaisonTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        return convertView;
    }

    //获取可显示的字符串，进行换行处理
    private String getString(String content) {
        // Null or empty text becomes the localized no-data string. Otherwise each newline becomes
        // two spaces, so "Room 1\nFloor 2" shows as "Room 1  Floor 2".
        return TextUtils.isEmpty(content) ? context.getString(R.string.iadmin_no_data) : content.replace("\n", "  ");
    }

    private void initItemView(int position, LinearLayout detailContentLl, ImageView downArrowIv, boolean isOpen) {
        // An open row cannot know its full height until it has been laid out, so the height is
        // fixed from getMeasuredHeight after the next layout pass.
        if (isOpen) {
            LogTool.d(TAG, "HotServiceAdapter 位置：" + position + "  isOpen: " + isOpen);
            ObjectAnimator.ofFloat(downArrowIv, "rotation", 0F, 180F).start();
            detailContentLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed first so it runs once per bind rather than on every
                    // later layout.
                    detailContentLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ViewGroup.LayoutParams params = detailContentLl.getLayoutParams();
                    params.height = detailContentLl.getMeasuredHeight();
                    detailContentLl.setLayoutParams(params);
                }
            });
        } else {
            // A closed row collapses at once to height 0, so the panel takes no space while the
            // arrow animates back to 0 degrees.
            ObjectAnimator.ofFloat(downArrowIv, "rotation", 180F, 0F).start();
            ViewGroup.LayoutParams params = detailContentLl.getLayoutParams();
            params.height = 0;
            detailContentLl.setLayoutParams(params);
        }
    }

    //视图的切换
    private void toggle(LinearLayout container, TextView liaisonTv, TextView detailTv, ImageView arrow, int position) {
        // The flag is read from the data, not the view, because the view may have been recycled
        // from another position.
        final boolean isOpen = data.get(position).isOpen();
        if (isOpen) {
            //收起插入动画
            container.measure(0, 0);
            // measure(0, 0) passes UNSPECIFIED specs and gives an unwrapped height, and the extra
            // wrapped-line heights of both text views are added on top. For example, 120 px
            // measured plus 40 and 0 from getViewHeight gives 160, which is then animated down to
            // 0.
            int start = container.getMeasuredHeight() + (int) getViewHeight(liaisonTv) + (int) getViewHeight(detailTv);
            int end = 0;
            doAnimation(container, start, end);
            arrowAnimation(arrow, isOpen);
            //赋值
            data.get(position).setOpen(false);
        } else {
            //展开插入动画
            container.measure(0, 0);
            int start = 0;
            // Uses the same estimate as the collapse branch, so opening animates from 0 up to the
            // height that collapsing starts from.
            int end = container.getMeasuredHeight() + (int) getViewHeight(liaisonTv) + (int) getViewHeight(detailTv);
            doAnimation(container, start, end);
            arrowAnimation(arrow, isOpen);
            //赋值
            data.get(position).setOpen(true);
        }
    }

    //获取文本的高度
    private float getViewHeight(TextView tv) {
        // Returns only the height beyond the first line. The unwrapped text width, plus horizontal
        // padding and one pixel, is divided by the view width, rounded up, and reduced by one.
        Paint paint = new Paint();
        paint.setTextSize(tv.getTextSize());
        float singleLength = paint.measureText(tv.getText().toString());

        float hei = 0;
        //API 16及以上时
        if (Build.VERSION.SDK_INT >= 16) {
            // Example: text 390 px, padding 5+5, width 200 gives (390+10+1)/200 = 2.005, ceil 3,
            // minus 1, so 2 extra lines. A short text gives 0 lines, and the result is then just
            // the vertical padding.
            float lines = (float) Math.ceil((singleLength + tv.getPaddingLeft() + tv.getPaddingRight() + 1) / (float) tv.getWidth()) - 1;
            if (lines >= 0) {
                // Each extra line is charged the view's whole measured height plus its extra line
                // spacing.
                hei = (tv.getMeasuredHeight() + tv.getLineSpacingExtra()) * lines + tv.getPaddingTop() + tv.getPaddingBottom() ;
            }
        }

        return hei;
    }

    private void doAnimation(final LinearLayout container, int start, int end) {
        // Animates the integer height from start to end over 500 ms and writes it into the layout
        // params on every frame, so the row is re-laid out as it grows or shrinks.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                LogTool.d(TAG, "HotServiceAdapter curValue:" + curValue);
                //为控件设置高度
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.height = curValue;
                container.setLayoutParams(params);
            }
        });
        animator.start();
    }

    private void arrowAnimation(ImageView arrow, boolean isOpen) {
        // isOpen is the state before the toggle. An open row turns its arrow back to 0 degrees and
        // a closed one turns it to 180, matching what initItemView sets on bind.
        if (isOpen) {
            //关闭状态
            ObjectAnimator.ofFloat(arrow, "rotation", 180F, 0F).start();
        } else {
            //开启状态
            ObjectAnimator.ofFloat(arrow, "rotation", 0F, 180F).start();
        }
    }
}
