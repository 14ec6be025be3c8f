/*
 * Binds each car-use application in the list to a row showing its time span, its status with
 * colour and icon, its start and end places, and one labelled detail line. getView inflates a row
 * once, caches its children in a ViewHolder kept as the row's tag, and refills every field on each
 * call. The detail line depends on the status: typeZero handles N, showManageName handles A,
 * showSManageName handles S, F and D, status B shows the return reason, and any other status hides
 * the line.
 */
package com.huawei.it.iadmin.caruse.activity.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.bean.AllotsVO;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;
import com.huawei.it.iadmin.caruse.utils.CarUseUtility;

import java.util.List;

/**
 * 用车申请Adapter
 *
 */
public class OrderCarUserAdapter extends BaseAdapter {
    private Context carUserContext;
    /**
     * The caller's list is stored, not copied, so getCount and getView read its current contents;
     * after changing it the caller must call notifyDataSetChanged for the rows to redraw.
     */
    private List<VehicleApplyVO> carUserData;

    public OrderCarUserAdapter(Context ctx, List<VehicleApplyVO> dataList) {
        this.carUserContext = ctx;
        this.carUserData = dataList;
    }

    @Override
    public int getCount() {
        return carUserData.size();
    }

    @Override
    public Object getItem(int position) {
        return carUserData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;// 提升ListView效率问题
        if (convertView == null) {
            convertView = LayoutInflater.from(carUserContext).inflate(R.layout.car_user_order_list_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.cuo_lst_item_txt_manage = (TextView) convertView
                    .findViewById(R.id.cuo_lst_item_txt_manage);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.cuo_lst_item_title_date);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.cuo_lst_item_title_state);
            viewHolder.tvStartAddress = (TextView) convertView.findViewById(R.id.cuo_start_name);
            viewHolder.tvEndAddress = (TextView) convertView.findViewById(R.id.cuo_end_name);
            viewHolder.tvManageName = (TextView) convertView.findViewById(R.id.cuo_lst_item_manage_name);
            viewHolder.ivState = (ImageView) convertView.findViewById(R.id.arraw_right);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VehicleApplyVO vo = carUserData.get(position);
        // 时间显示格式
        String sTime = CarUseUtility.getTimeDate(vo.startDate, "MM/dd HH:mm");
        // Start and end use the same pattern, so the title reads as two MM/dd HH:mm stamps joined
        // by a hyphen.
        String eTime = CarUseUtility.getTimeDate(vo.endDate, "MM/dd HH:mm");
        viewHolder.tvTime.setText(sTime + "-" + eTime);
        viewHolder.tvState.setText(CarUseUtility.getVehicleApplyStat(carUserContext, vo));
        // Colour and icon depend only on status, while the text is built from the whole object;
        // typeZero runs later and may replace both with red, so this order matters.
        viewHolder.tvState.setTextColor(CarUseUtility.setVehicleApplyStatcolor(carUserContext,
                vo.status));
        viewHolder.ivState.setImageDrawable(CarUseUtility.setVehicleApplyStatDrawable(carUserContext,
                vo.status));
        // 显示起始地    
        viewHolder.tvStartAddress.setText(vo.fromPlace);
        // 显示目的地 
        viewHolder.tvEndAddress.setText(vo.toPlace);

        // A recycled row may have been hidden by goneView or showManageName for an earlier item,
        // so both views are made visible again before the branch below.
        viewHolder.cuo_lst_item_txt_manage.setVisibility(View.VISIBLE);
        viewHolder.tvManageName.setVisibility(View.VISIBLE);

        // Each comparison puts the constant first, so a null status reaches the final branch and
        // hides the detail line.
        if (CarUseUtility.APPLY_STATUS_N.equals(vo.status)) {
            typeZero(viewHolder, vo);
        }
        else if (CarUseUtility.APPLY_STATUS_A.equals(vo.status)) {
            showManageName(viewHolder, vo);
        }
        else if (CarUseUtility.APPLY_STATUS_B.equals(vo.status)) {
            viewHolder.cuo_lst_item_txt_manage.setText(R.string.cuo_apply_status_n_);
            viewHolder.tvManageName.setText(vo.backReason);
        }
        else if (CarUseUtility.APPLY_STATUS_S.equals(vo.status) ||
                CarUseUtility.APPLY_STATUS_F.equals(vo.status) ||
                CarUseUtility.APPLY_STATUS_D.equals(vo.status)) {
            showSManageName(viewHolder, vo);
        }
        else {
            this.goneView(viewHolder);
        }
        return convertView;
    }

    /**
     * Handles status N. With type "0", an approvalStatus of "0" shows the approver's name and "2"
     * shows the return reason; every other combination, including a null type, labels the line as
     * manager and shows the first passenger's name.
     */
    private void typeZero(ViewHolder viewHolder, VehicleApplyVO vo) {
        if ("0".equals(vo.type) && "0".equals(vo.approvalStatus)) {
            viewHolder.cuo_lst_item_txt_manage.setText(R.string.cuo_lst_item_txt_approval_name);
            viewHolder.tvManageName.setText(vo.approvalName);
        }
        else if ("0".equals(vo.type) && "2".equals(vo.approvalStatus)) {
            // 显示退回原因
            viewHolder.cuo_lst_item_txt_manage.setText(R.string.cuo_apply_status_n_);
            viewHolder.tvManageName.setText(vo.backReason);
            // Overrides the colour and icon set in getView so a returned application shows red;
            // this has to run after those calls.
            viewHolder.tvState.setTextColor(carUserContext.getResources()
                    .getColor(R.color.pr_status_red));
            viewHolder.ivState.setImageResource(R.drawable.pr_status_red);

        }
        else {
            viewHolder.cuo_lst_item_txt_manage.setText(R.string.cuo_lst_item_txt_manage);
            viewHolder.tvManageName.setText(getUers(vo));
        }
    }

    /**
     * Used for status A: shows the first allotment's driver name and car code joined by a space,
     * e.g. driver "D" with car "C1" gives "D C1"; with an empty list only the value view is hidden
     * and the label stays.
     */
    private void showManageName(ViewHolder viewHolder, VehicleApplyVO vo) {
        viewHolder.cuo_lst_item_txt_manage.setText(R.string.cuo_appraise_driver_name);
        if (vo.allots.size() > 0) {
            AllotsVO allotsvO = vo.allots.get(0);
            viewHolder.tvManageName.setText(allotsvO.driverName + " "
                    + allotsvO.carCode);
        }
        else {
            viewHolder.tvManageName.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by statuses S, F and D; unlike showManageName it also accepts a null allots list, and
     * it shows "-" instead of hiding the value, so the row keeps its two-part layout.
     */
    private void showSManageName(ViewHolder viewHolder, VehicleApplyVO vo) {
        viewHolder.cuo_lst_item_txt_manage.setText(R.string.cuo_appraise_driver_name);
        if (vo.allots != null && vo.allots.size() > 0) {
            viewHolder.tvManageName.setText(vo.allots.get(0).driverName
                    + " "
                    + vo.allots.get(0).carCode);
        }
        else {
            viewHolder.tvManageName.setText("-");
        }
    }

    private void goneView(ViewHolder viewHolder) {
        viewHolder.cuo_lst_item_txt_manage.setVisibility(View.GONE);
        viewHolder.tvManageName.setVisibility(View.GONE);
    }

    /**
     * 取第一个乘车人的姓名
     *
     * @param mVehicleApplyVO 用车申请
     * @return 姓名，无乘车人时为空串
     */
    private String getUers(VehicleApplyVO mVehicleApplyVO) {
        String Uers = "";
        if (mVehicleApplyVO.users.size() > 0) {
            Uers = mVehicleApplyVO.users.get(0).username;
        }

        return Uers;
    }

    /**
     * One per inflated row, kept in the row's tag so the child lookups happen only when a row is
     * first inflated.
     */
    private static class ViewHolder {
        TextView cuo_lst_item_txt_manage;
        TextView tvTime;// 时间
        TextView tvState;// 用车状态
        TextView tvStartAddress;// 起始地
        TextView tvEndAddress;// 目的地
        TextView tvManageName;// 行政经理姓名/司机名
        ImageView ivState;// 用车状态对应的图标
    }
}
