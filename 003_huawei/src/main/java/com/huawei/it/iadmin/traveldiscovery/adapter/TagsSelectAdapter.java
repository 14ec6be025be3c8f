/*
 * Feeds a list widget with one tag chip per LabelVo, each chip being a text view plus a delete
 * icon, and switches every chip between two modes. In normal mode a chip is clickable, and its
 * selected state and colour come from whether the shared selected-tags list contains the item. In
 * edit mode chips are disabled and the delete icon shows, optionally sliding in with an animation.
 * A tap does not toggle a chip directly: the registered listener is asked first, and its boolean
 * answer decides. The setters only store state that getView reads, so nothing changes on screen
 * until rows are rebound.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.vo.LabelVo;

import java.util.List;

public class TagsSelectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private boolean mIsEditStatus;
    /**
     * When true, getView plays the slide-in animation for delete icons in edit mode. It stays set
     * until the next setEditStatus call, so every rebind during that time replays it.
     */
    private boolean mIsAnimation;
    private List<LabelVo> mData;
    private OnTagsItemActionListener mTagsItemActionListener;
    /**
     * Held by reference, not copied. Membership is tested with contains, so it relies on LabelVo
     * equality.
     */
    private List<LabelVo> mSelectedTags;

    public TagsSelectAdapter(Context context, List<LabelVo> data) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mData = data;
    }

    public boolean isEditStatus() {
        return mIsEditStatus;
    }

    public void setEditStatus(boolean editStatus) {
        // Switches mode without animation, which also clears an animation flag left by an earlier
        // call.
        setEditStatus(editStatus, false);
    }

    public void setEditStatus(boolean isEditStatus, boolean isAnimation) {
        this.mIsEditStatus = isEditStatus;
        this.mIsAnimation = isAnimation;
    }

    public void setOnTagsItemActionListener(OnTagsItemActionListener mTagsItemActionListener) {
        this.mTagsItemActionListener = mTagsItemActionListener;
    }

    public void setSelectedTags(List<LabelVo> selectedTags) {
        mSelectedTags = selectedTags;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any row in that case.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Kept final because both click listeners below close over this item and position.
        final LabelVo item = (LabelVo) getItem(position);
        final String tagName = item.text;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the inflater does not apply layout params from the
            // root of item_tags_select.
            convertView = mInflater.inflate(R.layout.item_tags_select, null);
            holder.tagView = (TextView) convertView.findViewById(R.id.tag_name_view);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null tag name skips all binding, so a recycled view keeps its previous text, state and
        // listeners.
        if (tagName != null) {
            holder.tagView.setText(tagName);
            // In edit mode the chip is deselected, greyed with C4 and disabled, so taps on it no
            // longer fire its click listener and only the delete icon reacts.
            if (mIsEditStatus) {
                if (mIsAnimation) {
                    showDeleteViewWithAnimation(holder.deleteView);
                } else {
                    holder.deleteView.setVisibility(View.VISIBLE);
                }
                holder.tagView.setSelected(false);
                holder.tagView.setTextColor(mContext.getResources().getColor(R.color.C4));
                holder.tagView.setEnabled(false);
                holder.tagView.setFocusable(false);
            } else {
                holder.deleteView.setVisibility(View.GONE);
                holder.tagView.setEnabled(true);
                holder.tagView.setFocusable(true);
                // Selection is recomputed from mSelectedTags on every bind because a recycled view
                // may still carry the selected state of another row.
                if (mSelectedTags != null && mSelectedTags.contains(item)) {
                    holder.tagView.setSelected(true);
                    holder.tagView.setTextColor(mContext.getResources().getColor(R.color.C0));
                } else {
                    holder.tagView.setSelected(false);
                    holder.tagView.setTextColor(mContext.getResources().getColor(R.color.C4));
                }
            }

            // A fresh listener is attached on each bind so that it reports this row's position and
            // item rather than those of the row the view last showed.
            holder.tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagsItemActionListener != null) {
                        // Asks with the state the chip would move to, the inverse of its current
                        // flag. For example, an unselected chip asks with true, and on a true
                        // answer becomes selected and turns C0. The adapter never writes to
                        // mSelectedTags itself, so the next rebind shows only what that list
                        // holds.
                        boolean isCanSelected = mTagsItemActionListener.onTagSelected(position, item, !v.isSelected());
                        if (isCanSelected) {
                            v.setSelected(!v.isSelected());
                            TextView textView = (TextView) v;
                            if (textView != null) {
                                if (v.isSelected()) {
                                    textView.setTextColor(mContext.getResources().getColor(R.color.C0));
                                } else {
                                    textView.setTextColor(mContext.getResources().getColor(R.color.C4));
                                }
                            }
                        }
                    }
                }
            });

            // Only forwards the row's position and item. Removing it from the data and redrawing
            // are up to the listener.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagsItemActionListener != null)
                        mTagsItemActionListener.onTagDelete(position, item);
                }
            });
        }
        return convertView;
    }

    private void hideDeleteViewWithAnimation(final ImageView v) {
        ObjectAnimator tranXAnimator = ObjectAnimator.ofFloat(v, "translationX", 0, 100);
        ObjectAnimator rotaAnimator = ObjectAnimator.ofFloat(v, "rotation", 0, 360);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 1, 0);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.playTogether(tranXAnimator, rotaAnimator, alphaAnimator);
        set.setDuration(300L);
        set.start();
    }

    /**
     * Brings the icon in over 300 ms: it slides from 100 px right to its place, spins from 360
     * back to 0 degrees and fades from transparent to opaque, all at once.
     */
    private void showDeleteViewWithAnimation(final ImageView v) {
        ObjectAnimator tranXAnimator = ObjectAnimator.ofFloat(v, "translationX", 100, 0);
        ObjectAnimator rotaAnimator = ObjectAnimator.ofFloat(v, "rotation", 360, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is zeroed before the icon is made visible so it does not show at full
                // opacity before the first animated frame.
                v.setAlpha(0f);
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both leave the icon visible, so an interrupted animation still
                // shows the delete control.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.playTogether(tranXAnimator, rotaAnimator, alphaAnimator);
        set.setDuration(300L);
        set.start();
    }

    /**
     * Caches the two child views on the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView tagView;
        public ImageView deleteView;
    }

    /**
     * The return value of onTagSelected gates the visual toggle, while onTagDelete only notifies.
     */
    public interface OnTagsItemActionListener {
        /**
         * 标签被点击
         *
         * @param position
         * @param data
         * @param isSelected
         */
        boolean onTagSelected(int position, LabelVo data, boolean isSelected);

        /**
         * 标签被删除
         *
         * @param position
         * @param data
         */
        void onTagDelete(int position, LabelVo data);
    }
}
