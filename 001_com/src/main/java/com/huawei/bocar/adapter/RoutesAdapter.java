/*
 * Shows saved routes as swipeable list rows with a name, a start place and an end place, plus two
 * actions per row. Delete serializes the route to JSON and posts it with action "D" to the route
 * endpoint. On success it closes any opened swipe menu and dismisses the row when a swipe list is
 * attached. Modify opens the route editor with the route and a modify flag. Both handlers rely on
 * the inherited data list and swipe list.
 */
package com.huawei.bocar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bocar.R;
import com.huawei.bocar.activity.AddCommonRoutesActivity;
import com.huawei.bocar.entity.Route;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.UrlUtil;

import java.util.HashMap;

public class RoutesAdapter extends MyListAdapter<Route> {

	Context context;

	public RoutesAdapter(Context context) {
		super(context);
		this.context = context;
	}

	int pos;
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		// A new row inflates the layout and caches its child views in the view's tag. A recycled
		// row reads them back instead of searching the layout again.
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.bocar_route_adapter, arg2, false);

			viewHolder = new ViewHolder();
			viewHolder.position_text = (TextView) view.findViewById(R.id.position_text);
			viewHolder.start_position_text = (TextView) view.findViewById(R.id.start_position_text);
			viewHolder.end_position_text = (TextView) view.findViewById(R.id.end_position_text);
			viewHolder.delete_text = (ImageButton) view.findViewById(R.id.delete_text);
			viewHolder.back = (LinearLayout) view.findViewById(R.id.back);
			viewHolder.modifyTv=(ImageButton)view.findViewById(R.id.modifyIv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.position_text.setText(data.get(position).getName());
		viewHolder.start_position_text.setText(data.get(position).getFromPlace());
		viewHolder.end_position_text.setText(data.get(position).getToPlace());
		
		// Handlers are set on every bind so each one captures the position being shown now.
		viewHolder.delete_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Route route = data.get(position);
				HashMap<String, String> params = new HashMap<String, String>();
				try {
					// The whole Route object is written as JSON by Jackson, so the server receives
					// every property Jackson serializes from it.
					params.put("param", new ObjectMapper().writeValueAsString(route));
					params.put("action", "D");
				} catch (JsonProcessingException e) {
					Log.e("RoutesAdapter", e.toString());
				}

				HttpUtils.getContentAsync(context,
						UrlUtil.HTTP_URL + "app/passenger/route.do",
						params,
						new RequestListener(context, true) {
							@Override
							public void onSuccess(String content) {
								// With no swipe list attached, only the success toast is shown.
								if (swipeListView != null) {
									swipeListView.getTouchListener().closeOpenedItems();
									swipeListView.dismiss(position + 1);
								}
								Toast.makeText(context, R.string.str_delete_success, Toast.LENGTH_SHORT).show();
							}
						});

			}
		});
		viewHolder.modifyTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(context,AddCommonRoutesActivity.class);
				// The Route is passed as an intent extra, which compiles only because Route is
				// Serializable or Parcelable. It is sent together with the flag isModify set to
				// true.
				it.putExtra("Route", data.get(position));
				it.putExtra("isModify", true);
				context.startActivity(it);
				// The open swipe menu is closed right after the editor is launched.
				if (swipeListView != null) {
					swipeListView.getTouchListener().closeOpenedItems();
				}
			}
		});
		return view;
	}

	public final class ViewHolder {
		TextView position_text;// 显示地点
		TextView start_position_text;
		TextView end_position_text;
		ImageButton delete_text;// 删除
		LinearLayout back;// 侧滑菜单
		ImageButton modifyTv; //修改
	}
}
