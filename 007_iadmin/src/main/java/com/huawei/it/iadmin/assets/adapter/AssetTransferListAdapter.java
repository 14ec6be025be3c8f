/*
 * Binds a list of asset rows for the transfer screen, showing each row either with a single
 * transfer button or, in batch mode, with a check box. The mode and whether the swap is animated
 * are stored by setBatch and read on the next getView calls. A row's transferFlag decides its
 * background, its status text and whether its control is enabled. Clicks and check changes are
 * passed by position to the registered listener. Check state is also written into each item's
 * isChecked, so it survives view recycling.
 */
package com.huawei.it.iadmin.assets.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.bean.AssetListItemVo;
import com.huawei.it.iadmin.assets.util.AssetNumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class AssetTransferListAdapter extends BaseAdapter {
    /**
     * Only this value, compared ignoring case, makes a row actionable. Any other flag, including
     * null, counts as not transferable, because equalsIgnoreCase(null) returns false.
     */
    private static final String FLAG_CAN_TRANSFER = "01";
    private LayoutInflater inflater;
    private List<AssetListItemVo> dataList;
    /**
     * Selects which control the rows show. When true, rows show the check box; when false, rows
     * show the transfer button.
     */
    private boolean batch = false;
    /**
     * Set through setBatch and cleared by showAndHideView once an animation ends or is cancelled.
     * Rows bound after that swap at once.
     */
    private boolean playAnimation = false;
    private OnAssetTransferItemClickListener listener;

    public AssetTransferListAdapter(Context context, List<AssetListItemVo> dataList){
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and getItem are never reached with it.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i("AssetTransferAdapter", "getView, position:" + position);
        ViewHolder holder;
        // A null entry skips all binding below, so the recycled view keeps whatever it last
        // showed.
        final AssetListItemVo item = (AssetListItemVo) getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_asset_transfer_list, null);
            holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.container_layout);
            holder.assetNoView = (TextView) convertView.findViewById(R.id.asset_no_tv);
            holder.statusView = (TextView) convertView.findViewById(R.id.asset_status_tv);
            holder.assetDescriptionView = (TextView) convertView.findViewById(R.id.asset_description_tv);
            holder.transferButton = (Button) convertView.findViewById(R.id.transfer_button);
            holder.batchCheck = (CheckBox) convertView.findViewById(R.id.batch_choice_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(item != null) {
            resetAssetNumber(holder.assetNoView, item.assetNumber);
            holder.assetDescriptionView.setText(item.assetDescription);
            resetBackgroundByFlag(holder.containerLayout, item.transferFlag);
            resetStatusView(holder.statusView, item.transferFlag, item.assetStatus);
            // Example: in batch mode, a row with flag "01" gets the normal background, a hidden
            // status, and an enabled check box. A row with any other flag gets the disabled
            // background, its assetStatus text, and a disabled, unchecked box.
            if (batch) {
                showAndHideView(holder.batchCheck, holder.transferButton, playAnimation);
                initBatchCheckBox(holder.batchCheck, item.transferFlag, position);
            } else {
                showAndHideView(holder.transferButton, holder.batchCheck, playAnimation);
                initTransferButton(holder.transferButton, item.transferFlag, position);
            }
        }
        return convertView;
    }

    public boolean isBatch() {
        return batch;
    }

    /**
     * The single-argument form always swaps without animation.
     */
    public void setBatch(boolean batch) {
        setBatch(batch, false);
    }

    /**
     * Only stores the two flags. Visible rows change when the list next calls getView for them.
     */
    public void setBatch(boolean batch, boolean playAnimation) {
        this.batch = batch;
        this.playAnimation = playAnimation;
    }

    private void resetAssetNumber(@NonNull TextView textView, String assetNumber) {
        textView.setText(AssetNumberFormatter.format(assetNumber));
        // The cast needs the number view's parent to be a LinearLayout; otherwise this throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)textView.getLayoutParams();
        //设置显示优先级,先显示完整的资产标签号
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(params);
    }

    private void resetBackgroundByFlag(View targetView, String flag) {
        // The disabled background is used only in batch mode. In single mode every row looks
        // normal, and unavailable rows show a disabled button instead.
        if (batch && !FLAG_CAN_TRANSFER.equalsIgnoreCase(flag)) {
            targetView.setBackgroundResource(R.drawable.list_item_background_disable);
        } else {
            targetView.setBackgroundResource(R.drawable.list_item_background);
        }
    }

    private void resetStatusView(@NonNull TextView textView, String flag, String statusText) {
        // Actionable rows hide and clear the status. Other rows show assetStatus, which may be
        // null.
        if (FLAG_CAN_TRANSFER.equalsIgnoreCase(flag)) {
            textView.setVisibility(View.GONE);
            textView.setText("");
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(statusText);
        }
    }

    public void setOnAssetTransferItemClickListener(OnAssetTransferItemClickListener listener){
        this.listener = listener;
    }

    private void initTransferButton(Button transBtn, String flag, final int position) {
        if (FLAG_CAN_TRANSFER.equalsIgnoreCase(flag)) {
            transBtn.setEnabled(true);
            // A new listener is attached on every bind, so a recycled button reports its current
            // position. A disabled button keeps its old listener, but being disabled it does not
            // fire clicks.
            transBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemTransferClick(position);
                    }
                }
            });
        } else {
            transBtn.setEnabled(false);
        }
    }

    private void initBatchCheckBox(CheckBox chkBox, String flag, final int position) {
        if (FLAG_CAN_TRANSFER.equalsIgnoreCase(flag)) {
            chkBox.setEnabled(true);
            // The listener below writes into this item, so the selection lives in the data and not
            // in the reused check box.
            final AssetListItemVo item = dataList.get(position);
            // The listener is attached before setChecked(item.isChecked). If the recycled box's
            // old state differs, the change fires this listener for this row, which writes back
            // the same value and reports onItemChecked or onItemUnChecked for this position.
            chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.i("AssetTransferAdapter", "isChecked:" + isChecked);
                    item.isChecked = isChecked;
                    if (isChecked) {
                        if (listener != null) {
                            listener.onItemChecked(position);
                        }
                    } else {
                        if (listener != null) {
                            listener.onItemUnChecked(position);
                        }
                    }
                }
            });
            //此方法不能删除，避免因为ListView复用机制导致出现选择错乱的情况
            chkBox.setChecked(item.isChecked);
        } else {
            // Disabled rows drop the previous listener and are shown unchecked, and the user
            // cannot toggle them.
            chkBox.setEnabled(false);
            // Clearing the listener before setChecked(false) keeps that uncheck from being written
            // into the item of the row this box showed before.
            chkBox.setOnCheckedChangeListener(null);
            chkBox.setChecked(false);
        }
    }

    /**
     * onStart : showView visible
     * onEnd or onCancel : showView visible, hideView gone
     * @param showView must not be null
     * @param hideView must not be null
     */
    private void showAndHideView(final View showView, final View hideView, boolean playAnimation) {
        // A new set per call. The listeners below remove themselves from it when it finishes.
        final AnimatorSet animatorSet = new AnimatorSet();
        // Animated path: grows and fades in showView while shrinking and fading out hideView.
        if (playAnimation) {
            List<Animator> animatorList = new ArrayList<Animator>();
            if (showView != null) {
                animatorList.add(ObjectAnimator.ofFloat(showView, "scaleX", 0f, 1f));
                animatorList.add(ObjectAnimator.ofFloat(showView, "scaleY", 0f, 1f));
                animatorList.add(ObjectAnimator.ofFloat(showView, "alpha", 0f, 1f));
            }
            if (hideView != null) {
                animatorList.add(ObjectAnimator.ofFloat(hideView, "scaleX", 1f, 0f));
                animatorList.add(ObjectAnimator.ofFloat(hideView, "scaleY", 1f, 0f));
                animatorList.add(ObjectAnimator.ofFloat(hideView, "alpha", 1f, 0f));
            }
            animatorSet.playTogether(animatorList);
            // All six animators run together over 200 ms.
            animatorSet.setDuration(200);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Starts showView collapsed horizontally and makes it visible, so it can grow
                    // from nothing while hideView shrinks.
                    showView.setScaleX(0);
                    hideView.setScaleX(1);
                    showView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // End and cancel leave the same final state, so a cancelled swap still shows
                    // the right control.
                    showView.setVisibility(View.VISIBLE);
                    hideView.setVisibility(View.GONE);
                    animatorSet.removeAllListeners();
                    // Clearing the adapter flag means rows bound later take the immediate path
                    // instead of animating again.
                    AssetTransferListAdapter.this.playAnimation = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    showView.setVisibility(View.VISIBLE);
                    hideView.setVisibility(View.GONE);
                    animatorSet.removeAllListeners();
                    AssetTransferListAdapter.this.playAnimation = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        } else {
            // Scale and alpha are reset because a recycled view may have been left at 0 by an
            // earlier animation.
            showView.setScaleX(1f);
            showView.setScaleY(1f);
            showView.setAlpha(1f);
            showView.setVisibility(View.VISIBLE);
            hideView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        public LinearLayout containerLayout;
        public TextView assetNoView;
        public TextView statusView;
        public TextView assetDescriptionView;
        public Button transferButton;
        public CheckBox batchCheck;
    }
}
