/*
 * Builds one checkable tag view per AppraiseComBean for a FlowLayout and reports each toggle to
 * one registered listener. Each tap flips the view's checked state, then calls OnAddSelectedLabel
 * if the tag became checked or OnRemoveSelectedLabel if it became unchecked. This lets the
 * listener keep its own set of selected labels in step with the views.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.AppraiseComBean;
import com.huawei.it.iadmin.widget.flowlayout.FlowLayout;
import com.huawei.it.iadmin.widget.flowlayout.TagAdapter;

import java.util.List;

public class AppraiseTagsSelectAdapter extends TagAdapter<AppraiseComBean> {
    private final LayoutInflater inflater;
    /**
     * Must be set through setOnSelectedLabelListener before any tag is tapped, because the click
     * handler calls it without a null check.
     */
    private OnSelectedLabelListener listener;

    public interface OnSelectedLabelListener {
        void OnAddSelectedLabel(AppraiseComBean data);
        void OnRemoveSelectedLabel(AppraiseComBean data);
    }

    public AppraiseTagsSelectAdapter(Context context, List<AppraiseComBean> datas) {
        super(datas);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, final AppraiseComBean appraiseComBean) {
        // A new view is inflated on every call, so the checked state lives only in that view
        // instance.
        View view = inflater.inflate(R.layout.appraise_item_tags_select, parent, false);
        final CheckedTextView tv = (CheckedTextView) view.findViewById(R.id.tag_name_view);

        // The bean is taken from getItem(position) rather than from the parameter, and the click
        // handler captures this item for both callbacks.
        final AppraiseComBean item = getItem(position);
        tv.setText(item.getTag());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before it is flipped, so the value captured here is the old
                // one: false means the tag has just been selected.
                boolean selected = tv.isChecked();
                tv.setChecked(!selected);

                if (!selected) {
                    listener.OnAddSelectedLabel(item);
                } else {
                    listener.OnRemoveSelectedLabel(item);
                }

            }
        });
        return view;
    }

    public void setOnSelectedLabelListener(OnSelectedLabelListener listener) {
        this.listener = listener;
    }
}
