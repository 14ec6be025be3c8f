/*
 * Shows a list of strings as grid cells and marks one cell as selected. The selected cell gets the
 * highlight text colour and a visible underline view, and every other cell gets the normal colour
 * and a hidden line. The selection lives in currentPosition, which setCurrentPosition only stores,
 * so the caller must make the grid redraw before the change shows. ViewHolder caches each cell's
 * two child views in the view's tag.
 */
package com.huawei.it.iadmin.activity.mapservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

import java.util.List;

public class MapGridViewAdapter extends BaseAdapter {
    private List<String> gridItemData;
    private Context context;
    /**
     * -1 matches no adapter position, so no cell is highlighted until setCurrentPosition is
     * called.
     */
    private int currentPosition = -1;

    public MapGridViewAdapter(Context context, List<String> gridItemData) {
        this.context = context;
        this.gridItemData = gridItemData;
    }

    /**
     * Cells already on screen keep their old look until getView runs for them again, for example
     * after notifyDataSetChanged.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        // The list is used exactly as passed in, and a null list throws here.
        return gridItemData.size();
    }

    @Override
    public Object getItem(int position) {
        return gridItemData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Children are looked up only when a view is first inflated; a recycled view brings its
        // ViewHolder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_amap_grid, null);

            holder.map_grade_tv = (TextView) convertView.findViewById(R.id.map_grade_tv);
            holder.map_grade_line = convertView.findViewById(R.id.map_grade_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.map_grade_tv.setText(gridItemData.get(position));
        // Both branches set the colour and the line visibility, because a recycled cell may still
        // show the selected look from another position.
        if (currentPosition == position) {
            holder.map_grade_tv.setTextColor(context.getResources().getColor(R.color.map_page_line));
            holder.map_grade_line.setVisibility(View.VISIBLE);
        } else {
            holder.map_grade_tv.setTextColor(context.getResources().getColor(R.color.font_new_color_0));
            // INVISIBLE keeps the line's space, so a cell's height does not change when the
            // selection moves.
            holder.map_grade_line.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView map_grade_tv;
        View map_grade_line;
    }
}
