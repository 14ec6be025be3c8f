/*
 * Drives a two-step picker: the user picks an area from a ListView, then a zone of that area from
 * the same list, and the chosen pair goes to an OnAddressSelectedListener if one is set. Two tab
 * labels and a sliding indicator show the current step. tabIndex decides which adapter the list
 * shows and how item taps are read. An area tap stores its position and posts a message to the
 * handler, which either switches the list to that area's zones or, if there are none, reports the
 * area at once. A zone tap reports directly, and reporting also dismisses the passed dialog if it
 * is showing.
 */
package com.huawei.bocar.dialog.areaDialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.core.SafeHandler;
import com.huawei.bocar.entity.AreaConfig;
import com.huawei.bocar.entity.ZoneConfig;
import com.huawei.bocar.util.Common;

import java.util.List;

public class AddressSelector implements AdapterView.OnItemClickListener {

    /**
     * 无效索引
     */
    private static final int INDEX_INVALID = -1;
    /**
     * 位于“省”页
     */
    private static final int INDEX_TAB_AREA = 0;
    /**
     * 位于“市”页
     */
    private static final int INDEX_TAB_ZONE = 1;

    /**
     * “省”已被选中
     */
    private static final int WHAT_AREA_SELECTED = 0;
    /**
     * “市”已被选中
     */
    private static final int WHAT_ZONE_SELECTED = 1;

    private Dialog dialog;
    private final Context context;
    /**
     * Receives the message posted by an area tap, so the switch to the zone list runs as a
     * separate queued message rather than inside onItemClick.
     */
    private final Handler handler = new MyHandler(this);
    private final LayoutInflater inflater;


    private TextView textViewArea;
    private TextView textViewZone;
    private View indicator;
    private ListView listView;

    /**
     * The area adapter reads this field on every call, so a replaced list shows up at the next
     * notifyDataSetChanged.
     */
    private List<AreaConfig> areaConfigs;
    /**
     * Holds the zones of the currently chosen area, taken from its AreaConfig. A null or empty
     * list hides the zone tab.
     */
    private List<ZoneConfig> zoneConfigs;

    private AreaConfigAdapter areaConfigAdapter;
    private ZoneConfigAdapter zoneConfigAdapter;

    /**
     * These are positions in the lists above. zoneIndex returns to INDEX_INVALID whenever a new
     * area is chosen, because an old zone position belongs to another area's list.
     */
    private int areaIndex = INDEX_INVALID;
    private int zoneIndex = INDEX_INVALID;
    /**
     * Marks which list is on screen. onItemClick uses it to decide whether a tapped position is an
     * area or a zone.
     */
    private int tabIndex = INDEX_TAB_AREA;
    private OnAddressSelectedListener listener;

    private View view;
    private ImageButton ibClose;

    /**
     * The dialog is kept only so it can be dismissed by the close button and after a selection.
     * The picker's root view is exposed through getView.
     */
    public AddressSelector(final Context context, List<AreaConfig> config, Dialog dialog) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.areaConfigs = config;
        this.dialog = dialog;
        initViews();
        initAdapters();
    }

    private void initAdapters() {
        areaConfigAdapter = new AreaConfigAdapter();
        zoneConfigAdapter = new ZoneConfigAdapter();
        listView.setAdapter(areaConfigAdapter);
    }

    private void updateTabsVisibility() {
        // The zone tab appears only once a chosen area has at least one zone. The tab for the step
        // on screen is disabled, so only the other tab reacts to taps.
        textViewZone.setVisibility((zoneConfigs != null && zoneConfigs.size() > 0) ? View.VISIBLE : View.GONE);
        textViewArea.setEnabled(tabIndex != INDEX_TAB_AREA);
        textViewZone.setEnabled(tabIndex != INDEX_TAB_ZONE);
    }

    private void initViews() {
        view = inflater.inflate(R.layout.address_selector, null);
        listView = (ListView) view.findViewById(R.id.listView);
        indicator = view.findViewById(R.id.indicator);
        textViewArea = (TextView) view.findViewById(R.id.textViewArea);
        textViewZone = (TextView) view.findViewById(R.id.textViewZone);
        ibClose = (ImageButton) view.findViewById(R.id.ib_close);


        textViewArea.setVisibility(View.VISIBLE);
        // The picker starts on the area step with a placeholder label marked as selected.
        textViewArea.setText(context.getResources().getString(R.string.please_select));
        textViewArea.setSelected(true);
        textViewArea.setOnClickListener(new OnAreaTabClickListener());
        textViewZone.setOnClickListener(new OnZoneTabClickListener());
        listView.setOnItemClickListener(this);

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        updateIndicator();
    }

    private void updateIndicator() {
        // The work is posted to the view so it runs after layout, when the tabs' x positions and
        // measured widths are available.
        view.post(new Runnable() {
            @Override
            public void run() {
                switch (tabIndex) {
                    case INDEX_TAB_AREA: {
                        AnimatorSet animatorSet = buildIndicatorAnimatorTowards(textViewArea);
                        animatorSet.start();
                    }
                    break;
                    case INDEX_TAB_ZONE: {
                        AnimatorSet animatorSet = buildIndicatorAnimatorTowards(textViewZone);
                        animatorSet.start();
                        break;
                    }
                }
            }
        });
    }

    private AnimatorSet buildIndicatorAnimatorTowards(final TextView tab) {
        // Moves the indicator's X from its current spot to the tab's left edge while its width
        // changes from the current layout width to the tab's measured width. Example: an indicator
        // at x 0 and width 120, moving to a tab at x 200 and width 90, ends at x 200 with width
        // 90.
        ObjectAnimator oa = ObjectAnimator.ofFloat(indicator, "X", new float[]{indicator.getX(), tab.getX()});
        final ViewGroup.LayoutParams params = indicator.getLayoutParams();
        ValueAnimator widthAnimator = ValueAnimator.ofInt(params.width, tab.getMeasuredWidth());
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The width is pushed through the layout params on every frame, because View has
                // no width setter for ObjectAnimator to drive.
                params.width = (int) valueAnimator.getAnimatedValue();
                indicator.setLayoutParams(params);
            }
        });
        AnimatorSet localAnimatorSet = new AnimatorSet();
        localAnimatorSet.setInterpolator(new FastOutSlowInInterpolator());
        localAnimatorSet.playTogether(new Animator[]{oa, widthAnimator});
        return localAnimatorSet;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Message message = handler.obtainMessage();
        switch (tabIndex) {
            case INDEX_TAB_AREA:
                // Area step: show the area name, reset the zone tab to the placeholder and
                // highlight it, then load this area's zones.
                AreaConfig areaConfig = areaConfigAdapter.getItem(position);
                this.textViewArea.setText(Common.getLocaleString(areaConfig.getNameCn(), areaConfig.getNameEn()));
                this.textViewZone.setText(context.getResources().getString(R.string.please_select));
                this.textViewZone.setSelected(true);
                this.textViewArea.setSelected(false);
                areaConfigAdapter.notifyDataSetChanged();
                zoneConfigs = areaConfig.getZoneList();
                zoneConfigAdapter.notifyDataSetChanged();
                // Example: tapping the second area sets areaIndex to 1 and clears zoneIndex, so no
                // zone check mark carries over from the previous area.
                areaIndex = position;
                zoneIndex = INDEX_INVALID;
                // The queued message, not this method, switches the list to zones. The
                // updateTabsVisibility and updateIndicator calls below still see the area tab, and
                // the handler runs them again after the switch.
                message.what = WHAT_ZONE_SELECTED;
                message.obj = zoneConfigs;
                handler.sendMessage(message);
                break;
            case INDEX_TAB_ZONE:
                // Zone step: both indices are now set, so callbackInternal can report the pair.
                ZoneConfig zoneConfig = zoneConfigAdapter.getItem(position);
                this.textViewZone.setText(Common.getLocaleString(zoneConfig.getNameCn(), zoneConfig.getNameEn()));
                this.textViewZone.setSelected(false);
                areaConfigAdapter.notifyDataSetChanged();
                zoneConfigAdapter.notifyDataSetChanged();
                zoneIndex = position;
                callbackInternal();
                break;
        }
        updateTabsVisibility();
        updateIndicator();
    }


    public View getView() {
        return view;
    }

    /**
     * Looks up the chosen entries by their stored positions. An unset index or a null list yields
     * null, so an area without zones is reported as (area, null). Nothing happens, and the dialog
     * stays open, when no listener is set.
     */
    private void callbackInternal() {
        if (listener != null) {
            AreaConfig areaConfig = null;
            ZoneConfig zoneConfig = null;

            if (areaConfigs != null && areaIndex != INDEX_INVALID) {
                areaConfig = areaConfigs.get(areaIndex);
            }

            if (zoneConfigs != null && zoneIndex != INDEX_INVALID)
                zoneConfig = zoneConfigs.get(zoneIndex);

            listener.onAddressSelected(areaConfig, zoneConfig);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }

    public OnAddressSelectedListener getOnAddressSelectedListener() {
        return listener;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private static final class MyHandler extends SafeHandler<AddressSelector> {

        public MyHandler(AddressSelector host) {
            super(host);
        }

        @Override
        protected void handleMessage(AddressSelector host, Message msg) {
            switch (msg.what) {
                case WHAT_AREA_SELECTED:
                    host.areaConfigs = (List<AreaConfig>) msg.obj;
                    host.areaConfigAdapter.notifyDataSetChanged();
                    host.listView.setAdapter(host.areaConfigAdapter);
                    break;
                // If there are zones, show them and move to the zone step. With a null or empty
                // list the area alone is final and is reported straight away.
                case WHAT_ZONE_SELECTED:
                    host.zoneConfigs = (List<ZoneConfig>) msg.obj;
                    host.zoneConfigAdapter.notifyDataSetChanged();
                    if ((host.zoneConfigs != null) && (host.zoneConfigs.size() > 0)) {
                        host.listView.setAdapter(host.zoneConfigAdapter);
                        host.tabIndex = INDEX_TAB_ZONE;
                    } else {
                        host.callbackInternal();
                    }
                    break;
            }
            host.updateTabsVisibility();
            host.updateIndicator();
        }
    }

    /**
     * Lists zoneConfigs and reads the field on every call, so it follows whichever area is chosen.
     * Rows are reused through a Holder stored as the view tag.
     */
    class ZoneConfigAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return zoneConfigs == null ? 0 : zoneConfigs.size();
        }

        @Override
        public ZoneConfig getItem(int i) {
            return zoneConfigs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return getItem(i).getId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_area, viewGroup, false);
                holder = new Holder();
                holder.textView = (TextView) view.findViewById(R.id.textView);
                holder.imageViewCheckMark = (ImageView) view.findViewById(R.id.imageViewCheckMark);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            ZoneConfig zoneConfig = getItem(i);
            holder.textView.setText(Common.getLocaleString(zoneConfig.getNameCn(), zoneConfig.getNameEn()));
            // The chosen row is found by id, not by position, and is then shown disabled with a
            // check mark. Any row sharing the chosen id would be marked too.
            boolean selected = zoneIndex != INDEX_INVALID && zoneConfigs.get(zoneIndex).getId() == zoneConfig.getId();
            holder.textView.setEnabled(!selected);
            holder.imageViewCheckMark.setVisibility(selected ? View.VISIBLE : View.GONE);
            return view;
        }

        class Holder {
            TextView textView;
            ImageView imageViewCheckMark;
        }
    }

    /**
     * Handles rows the same way as the zone adapter, but over areaConfigs and areaIndex.
     */
    class AreaConfigAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return areaConfigs == null ? 0 : areaConfigs.size();
        }

        @Override
        public AreaConfig getItem(int i) {
            return areaConfigs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return getItem(i).getId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_area, viewGroup, false);
                holder = new Holder();
                holder.textView = (TextView) view.findViewById(R.id.textView);
                holder.imageViewCheckMark = (ImageView) view.findViewById(R.id.imageViewCheckMark);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            AreaConfig areaConfig = getItem(i);
            holder.textView.setText(Common.getLocaleString(areaConfig.getNameCn(), areaConfig.getNameEn()));
            boolean selected = areaIndex != INDEX_INVALID && areaConfigs.get(areaIndex).getId() == areaConfig.getId();
            holder.textView.setEnabled(!selected);
            holder.imageViewCheckMark.setVisibility(selected ? View.VISIBLE : View.GONE);
            return view;
        }

        class Holder {
            TextView textView;
            ImageView imageViewCheckMark;
        }
    }

    /**
     * Tab taps only swap the list and scroll to the earlier pick. They never change the stored
     * indices, so the chosen zone stays until another area is tapped.
     */
    class OnZoneTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_ZONE;
            listView.setAdapter(zoneConfigAdapter);
            if (zoneIndex != INDEX_INVALID)
                listView.setSelection(zoneIndex);
            updateTabsVisibility();
            updateIndicator();
        }
    }

    class OnAreaTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_AREA;
            listView.setAdapter(areaConfigAdapter);
            if (areaIndex != INDEX_INVALID)
                listView.setSelection(areaIndex);
            updateTabsVisibility();
            updateIndicator();
        }
    }

}
