/*
 * Shows one route plan inside the select-route pager. The plan bean arrives in the fragment
 * arguments under "info"; its flights fill a list, and its currency, amount, description, trNo and
 * airNo fill text views. The agree button hands control back to the activity, which submits the
 * plan of the currently selected tab with an empty remark.
 */
package com.huawei.it.iadmin.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.order.adapter.PlaneTicketOrderSelectRouteAdapter;
import com.huawei.it.iadmin.bean.PlaneTicketSelectRoutePlanBean;

public class PlaneTicketOrderSelectRouteFragment extends Fragment implements View.OnClickListener {

	private PlaneTicketSelectRoutePlanBean info;
	/**
	 * Null until onCreateView, and onClick checks it before use.
	 */
	private PlaneTicketOrderSelectRouteActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate, so onCreateView can assume info is set; showFragment puts it in the
		// arguments.
		info = (PlaneTicketSelectRoutePlanBean) getArguments().getSerializable("info");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (PlaneTicketOrderSelectRouteActivity) getActivity();
		View view = inflater.inflate(R.layout.plane_ticket_order_select_route_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.planeTicketOrderSelectRouteListView);
		PlaneTicketOrderSelectRouteAdapter adapter = new PlaneTicketOrderSelectRouteAdapter(activity,
				info.flightInfoList);
		listView.setAdapter(adapter);
		((TextView) view.findViewById(R.id.currencyUnit)).setText(info.currency);
		((TextView) view.findViewById(R.id.planeTicketAmount)).setText(info.totalAmount);
		((TextView) view.findViewById(R.id.backMealDesc)).setText(info.CAndRInformatio);
		((TextView) view.findViewById(R.id.trNo)).setText(info.trNo);
		((TextView) view.findViewById(R.id.airNo)).setText(info.airNo);
		((TextView) view.findViewById(R.id.agree)).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (activity != null) {
			// The activity picks the plan by its selected tab index, not by this fragment's own
			// bean.
			activity.agreeOrReject("Y", "");
		}
	}
}
