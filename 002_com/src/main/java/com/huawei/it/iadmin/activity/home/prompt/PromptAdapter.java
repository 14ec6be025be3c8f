/*
 * Binds each ParkingPromptVO to a list row. The base adapter supplies the row layout from
 * getItemResource and a view holder. getItemView copies the spot name, plate number and remaining
 * amount into the row's three text views and returns the given convertView.
 */
package com.huawei.it.iadmin.activity.home.prompt;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;

import java.util.List;

/**
 * 提示信息列表适配器
 *
 */
public class PromptAdapter extends IAdminBaseAdapter<ParkingPromptVO>
{

    public PromptAdapter(Context context, List<ParkingPromptVO> datas)
    {
        super(context, datas);
    }

    @Override
    public int getItemResource()
    {
        return R.layout.item_prompt_parking;
    }

    @Override
    public View getItemView(int position,
                            View convertView,
                            ViewHolder holder)
    {
        ParkingPromptVO promptVO = getItem(position);
        TextView parking = (TextView) holder.getView(R.id.parking_tv);
        TextView carNum = (TextView) holder.getView(R.id.car_number_tv);
        TextView remainder = (TextView) holder.getView(R.id.remainder_tv);

        parking.setText(promptVO.parkName);
        carNum.setText(promptVO.plateNum);
        remainder.setText(promptVO.remainingSum);
        return convertView;
    }
}
