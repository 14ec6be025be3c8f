/*
 * Shows a list of travel-request rows, each with one or more air orders, and builds each row's
 * content by hand every time it is bound. getView reuses a row shell through ViewHolder and clears
 * it. parseData then inflates one card per order, and setData fills that card. Orders whose airNo
 * starts with "AIR" are drawn from their structured flightList. Other orders are drawn by
 * splitting the free-text tripInfo by position, with the format chosen from the order's seviceType
 * and then its airStatus. setStatus writes each card's status label and color and attaches a click
 * handler that hands the order stored in the view's tag to IntentUtils.
 */
package com.huawei.it.iadmin.activity.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.tr.TrAdapterUtils;
import com.huawei.it.iadmin.bean.PlaneTicketInfo;
import com.huawei.it.iadmin.bean.PlaneTicketTR;
import com.huawei.it.iadmin.bean.PlaneTicketTripBean;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.IntentUtils;

import java.util.ArrayList;

/**
 * Nothing built for a row is kept between binds, so the cost of getView grows with the number of
 * orders and legs in that row.
 */
public class PlaneTicketOrderListViewAdapter extends BaseAdapter {
	
	/**
	 * Used to inflate layouts, read strings and colors, and as the starting point for the click
	 * handler's navigation.
	 */
	private Context context;
	/**
	 * After construction this is the caller's own list, not a copy, because the constructor
	 * replaces the initial empty list.
	 */
	private ArrayList<PlaneTicketTR> planeData = new ArrayList<PlaneTicketTR>();
	private LayoutInflater inflater;
	/**
	 * One shared helper that setStatus passes the status TextView to before it applies the color.
	 */
	private TrAdapterUtils adapterUtils;

	public PlaneTicketOrderListViewAdapter(Context context,
			ArrayList<PlaneTicketTR> planeData) {
		this.context = context;
		adapterUtils = new TrAdapterUtils();
		this.planeData = planeData;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return planeData.size();
	}

	@Override
	public Object getItem(int position) {
		return planeData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View cview, final ViewGroup parent) {
		ViewHolder viewHolder;
		// A shell is inflated only when the list offers no recycled view, and the holder stored in
		// its tag saves the container lookup on later binds.
		if (cview == null) {
			cview = inflater.inflate(R.layout.plane_ticket_order_base_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.baseItem = (LinearLayout) cview.findViewById(R.id.baseItem);
			cview.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) cview.getTag();
		}
		// A recycled shell still holds the cards of the row it showed before. Without this clear,
		// cards from different rows would pile up in one row.
		viewHolder.baseItem.removeAllViews();
		PlaneTicketTR vo = planeData.get(position);
		// A null row or a row with no orders still returns its empty shell, so the position keeps
		// a view.
		if(vo != null && vo.airOrderList.size() > 0){
			parseData(vo, viewHolder, parent);
		}
		return cview;
	}
	
	/**
	 * Adds cards in the order of airOrderList. Each card is a new plane_ticket_air_order_item
	 * whose airItem container setData fills.
	 */
	private void parseData(PlaneTicketTR vo, ViewHolder viewHolder, ViewGroup parent) {
		LinearLayout airBaseView;
		LinearLayout airItem;
		for (int x = 0; x < vo.airOrderList.size(); x++) {
			PlaneTicketInfo baseInfo = vo.airOrderList.get(x);
			// Writes the row's trNo into the order bean held in planeData. setStatus later stores
			// that same bean as the card's tag, so the click handler receives the order with its
			// trNo.
			baseInfo.trNo = vo.trNo;
			airBaseView = (LinearLayout) inflater.inflate(R.layout.plane_ticket_air_order_item, parent, false);
			airItem = (LinearLayout) airBaseView.findViewById(R.id.airItem);
			setData(baseInfo, airItem);
			viewHolder.baseItem.addView(airBaseView);
		}
	}
	
	/**
	 * An airNo starting with "AIR" takes its legs from flightList. Any other airNo parses
	 * tripInfo, and only this second path runs inside the try. An empty flightList, an empty
	 * tripInfo, a seviceType other than "10" or "20", or a null result from the chosen branch adds
	 * nothing to airItem.
	 */
	private void setData(PlaneTicketInfo baseInfo, LinearLayout airItem){
		View childItem;
		if (!TextUtils.isEmpty(baseInfo.airNo) && baseInfo.airNo.startsWith("AIR")) {
			// All legs share this one container, and it is attached to airItem only after its last
			// leg is added.
			childItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_one, null);
			int flightListSize = baseInfo.flightList.size();
			for (int k = 0; k < flightListSize; k++) {
				PlaneTicketTripBean bean = baseInfo.flightList.get(k);
				LinearLayout planeInfoView = (LinearLayout) childItem.findViewById(R.id.planeInfoView);
				View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info, null);
				((TextView) planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(IUtility.isChinese() ? bean.departureCityNameCN : bean.departureCityNameEN);
				((TextView) planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(IUtility.isChinese() ? bean.destinationCityNameCN : bean.destinationCityNameEN);
				((TextView) planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(bean.departureDate + " " +  context.getString(R.string.planeTicket_departure));
				// The status is set once per order, on the first leg, because every leg shares one
				// container and one status view.
				if(k == 0){
					setStatus(baseInfo, childItem);  //设置状态
				}
				planeInfoView.addView(planeInfoItem);
				// Since the container is attached only on the last leg, an empty flightList leaves
				// airItem with no child and no status.
				if(k == (flightListSize - 1)){
					airItem.addView(childItem);
				}
			}
		} else {
			//区分不同场景显示
			try{
				// An empty tripInfo leaves the card with no child at all.
				if(!TextUtils.isEmpty(baseInfo.tripInfo)){
					// Stays null when seviceType is neither "20" nor "10", so the null check below
					// then adds nothing.
					childItem = null;
					if(baseInfo.seviceType.equalsIgnoreCase("20")){  //TICKETNOAIRNO   20
						// For status "60" the whole tripInfo is shown unparsed in the simple
						// layout.
						if(baseInfo.airStatus.equalsIgnoreCase("60")){
							childItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_simple_info, null);
							((TextView)childItem.findViewById(R.id.ticketNoAirNoTripInfo)).setText(baseInfo.tripInfo);
						} else if(baseInfo.airStatus.equalsIgnoreCase("80") || baseInfo.airStatus.equalsIgnoreCase("100")){
							// The comma parts are read by position. With "~", "X~Y,Z,F1,D1" gives
							// start X, destination "Y,Z", flight F1 and date D1. With "-",
							// "AB-CD-EF,F1,D1" gives start "AB-CD", destination "EF", flight F1
							// and date D1 followed by the departure suffix.
							String[] tripInfoArray = baseInfo.tripInfo.split(",");
							if(tripInfoArray != null && tripInfoArray.length > 0){
								childItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_one, null);
								LinearLayout planeInfoView = (LinearLayout) childItem.findViewById(R.id.planeInfoView);
								View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info, null);
								String travelInfo = tripInfoArray[0];
								// When the first part has neither "~" nor "-", the leg row is
								// still added, with its fields left as the layout provides them.
								if(!TextUtils.isEmpty(travelInfo)){
									if(travelInfo.contains("~")){
										String[] travelInfoArray = travelInfo.split("~");
										if(travelInfoArray != null && travelInfoArray.length > 0){
											((TextView) planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(travelInfoArray[0]);
											((TextView) planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(travelInfoArray[1] + "," +tripInfoArray[1]);
										}
										((TextView) planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripInfoArray[3]);
										//显示航班
										planeInfoItem.findViewById(R.id.ticketPlaneFlightNoBaseView).setVisibility(View.VISIBLE);
										((TextView) planeInfoItem.findViewById(R.id.ticketPlaneFlightNo)).setText(tripInfoArray[2]);
									} else if(travelInfo.contains("-")){
										// Splitting at the last dash keeps a start name that
										// itself contains dashes in one piece.
										int lastIndex = travelInfo.lastIndexOf("-");
										String startTravelAirport = travelInfo.substring(0, lastIndex);
										String endTravelAirport = travelInfo.substring(lastIndex + 1, travelInfo.length());
										// If either side of the dash is empty, no fields are set,
										// but the row is still added below.
										if(!TextUtils.isEmpty(startTravelAirport) && !TextUtils.isEmpty(endTravelAirport)){
											((TextView) planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(startTravelAirport);
											((TextView) planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(endTravelAirport);
											((TextView) planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripInfoArray[2]+ " " + context.getString(R.string.planeTicket_departure));
											//显示航班
											planeInfoItem.findViewById(R.id.ticketPlaneFlightNoBaseView).setVisibility(View.VISIBLE);
											((TextView) planeInfoItem.findViewById(R.id.ticketPlaneFlightNo)).setText(tripInfoArray[1]);
										}
									}
								}
								planeInfoView.addView(planeInfoItem);
							} else {
								// Reached when tripInfo is made only of commas, such as ",,".
								// split drops trailing empty strings, so the array is empty and
								// the raw-text card is used.
								childItem = noMatchAnyScene(baseInfo);
							}
						} else if(baseInfo.airStatus.equalsIgnoreCase("9999")){
							// Status "9999" here shares the parsing in handleScene with booking
							// status "208".
							childItem = handleScene(baseInfo);
						} else {
							//不符合上面的条件，显示全部信息
							childItem = noMatchAnyScene(baseInfo);
						}
					}else if(baseInfo.seviceType.equalsIgnoreCase("10")){  //BOOKING 10
						// For these statuses, "||" separates legs and each leg is
						// "route,flight,date". For example, "A-B,F1,D1||C-D,F2,D2" gives two rows:
						// A to B on flight F1, and C to D on flight F2.
						if(baseInfo.airStatus.equalsIgnoreCase("80") || baseInfo.airStatus.equalsIgnoreCase("100") || baseInfo.airStatus.equalsIgnoreCase("9999")){
							if(baseInfo.tripInfo.contains("||")){
								// split takes a regular expression, in which "|" means
								// alternation. The separator is swapped for the literal "#" so a
								// single split cuts the legs apart.
								String tripInfo = baseInfo.tripInfo.replace("||", "#");
								String[] multiTripInfoArray = tripInfo.split("#");
								if(multiTripInfoArray != null && multiTripInfoArray.length > 0){
									int flightListSize = multiTripInfoArray.length;
									childItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_one, null);
									LinearLayout planeInfoView = (LinearLayout) childItem.findViewById(R.id.planeInfoView);
									for (int k = 0; k < flightListSize; k++) {
										String sinnleTripInfo = multiTripInfoArray[k];
										// Empty legs are skipped. For example, "A||||B" becomes
										// "A##B", which splits into A, an empty string and B.
										if(!TextUtils.isEmpty(sinnleTripInfo)){
											String[] travelInfoArray = sinnleTripInfo.split(",");
											View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info, null);
											if(travelInfoArray != null && travelInfoArray.length > 0){
												String airportInfo = travelInfoArray[0];
												if(!TextUtils.isEmpty(airportInfo)){
													// If the route has no "-", lastPos is -1 and
													// substring(0, -1) throws, and the outer catch shows
													// the order's raw text instead.
													int lastPos = airportInfo.lastIndexOf("-");
													String startAirport = airportInfo.substring(0, lastPos);
													String endAirport = airportInfo.substring(lastPos + 1, airportInfo.length());
													((TextView) planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(startAirport);
													((TextView) planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(endAirport);
												}
												((TextView) planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(travelInfoArray[2]+ " " + context.getString(R.string.planeTicket_departure));
												// Turned visible because this format carries a
												// flight number in its second part.
												planeInfoItem.findViewById(R.id.ticketPlaneFlightNoBaseView).setVisibility(View.VISIBLE);
												((TextView) planeInfoItem.findViewById(R.id.ticketPlaneFlightNo)).setText(travelInfoArray[1]);
											}
											planeInfoView.addView(planeInfoItem);
										}
									}
								} else {
									childItem = noMatchAnyScene(baseInfo);
								}
								
							} else {
								// With a single leg, the first comma part is the route. With two
								// parts, "A-B,D1:X" shows the date as everything before the last
								// colon, "D1". With three parts, "A-B,F1,D1" shows date D1 and
								// flight F1. Any other count leaves the date unset.
								String[] singleTripInfoArray = baseInfo.tripInfo.split(",");
								if(singleTripInfoArray != null && singleTripInfoArray.length > 0){
									String tripInfo = singleTripInfoArray[0];
									if(!TextUtils.isEmpty(tripInfo)){
										childItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_one, null);
										LinearLayout planeInfoView = (LinearLayout) childItem.findViewById(R.id.planeInfoView);
										// Unlike the lastIndexOf cases, this splits on every dash
										// and shows only the first two pieces.
										String[] travelInfoArray = tripInfo.split("-");
										View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info, null);
										if(travelInfoArray != null && travelInfoArray.length > 0){
											((TextView) planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(travelInfoArray[0]);
											((TextView) planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(travelInfoArray[1]);
											if(singleTripInfoArray.length == 2){
												String tripDate = singleTripInfoArray[1];
												((TextView) planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripDate.substring(0, tripDate.lastIndexOf(":")) + " " + context.getString(R.string.planeTicket_departure));
											} else if(singleTripInfoArray.length == 3){
												((TextView) planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(singleTripInfoArray[2] + " " + context.getString(R.string.planeTicket_departure));
												//显示航班
												planeInfoItem.findViewById(R.id.ticketPlaneFlightNoBaseView).setVisibility(View.VISIBLE);
												((TextView) planeInfoItem.findViewById(R.id.ticketPlaneFlightNo)).setText(singleTripInfoArray[1]);
											}
											planeInfoView.addView(planeInfoItem);
										}
									}
									
								}
							}
						}else if(baseInfo.airStatus.equalsIgnoreCase("20") || baseInfo.airStatus.equalsIgnoreCase("108") || baseInfo.airStatus.equalsIgnoreCase("50") || baseInfo.airStatus.equalsIgnoreCase("308")){
							// Statuses "20", "108", "50" and "308" give each leg as "route,date"
							// with no flight number. For example, "A-B,D1:X||C-D,D2:Y" gives A to
							// B on D1 and C to D on D2. Each date is cut after the last comma and
							// before the last colon.
							if(baseInfo.tripInfo.contains("||")){
								String baseTripInfo = baseInfo.tripInfo.replace("||", "#");
								String[] multiTripInfoArray = baseTripInfo.split("#");
								if(multiTripInfoArray != null && multiTripInfoArray.length > 0){
									int flightListSize = multiTripInfoArray.length;
									childItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_one, null);
									LinearLayout planeInfoView = (LinearLayout) childItem.findViewById(R.id.planeInfoView);
									for (int k = 0; k < flightListSize; k++) {
										String sinnleTripInfo = multiTripInfoArray[k];
										if(!TextUtils.isEmpty(sinnleTripInfo)){
											int lastCommaPos = sinnleTripInfo.lastIndexOf(",");
											String tripInfo = sinnleTripInfo.substring(0, lastCommaPos);
											String tripDate = sinnleTripInfo.substring(lastCommaPos + 1, sinnleTripInfo.lastIndexOf(":"));
											if(!TextUtils.isEmpty(tripInfo)){
												String[] travelInfoArray = tripInfo.split("-");
												if(travelInfoArray != null && travelInfoArray.length > 0){
													View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info, null);
													((TextView) planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(travelInfoArray[0]);
													((TextView) planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(travelInfoArray[1]);
													((TextView) planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripDate + " " + context.getString(R.string.planeTicket_departure));
													planeInfoView.addView(planeInfoItem);
												}
											}
										}
									}
								}
							} else {
								// Single-leg form of the same format: "A-B,D1:X" gives A, B and
								// D1. An empty route or date part falls back to the raw-text card.
								int lastCommaPos = baseInfo.tripInfo.lastIndexOf(",");
								String tripInfo = baseInfo.tripInfo.substring(0, lastCommaPos);
								String tripDate = baseInfo.tripInfo.substring(lastCommaPos + 1, baseInfo.tripInfo.lastIndexOf(":"));
								if(!TextUtils.isEmpty(tripInfo) && !TextUtils.isEmpty(tripDate)){
									childItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_one, null);
									LinearLayout planeInfoView = (LinearLayout) childItem.findViewById(R.id.planeInfoView);
									View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info, null);
									String[] tripInfoArray = tripInfo.split("-");
									((TextView) planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(tripInfoArray[0]);
									((TextView) planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(tripInfoArray[1]);
									((TextView) planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripDate + " " + context.getString(R.string.planeTicket_departure));
									planeInfoView.addView(planeInfoItem);
								} else {
									childItem = noMatchAnyScene(baseInfo);
								}
							}
						}else if(baseInfo.airStatus.equalsIgnoreCase("208")){
							// Booking status "208" is parsed by the same handleScene used for
							// status "9999" of type "20".
							childItem = handleScene(baseInfo);
						}else if(baseInfo.airStatus.equalsIgnoreCase("10000")){  //BK_ALLCCEL
							// Status "10000" lists routes only, separated by commas. For example,
							// "A-B,C-D" gives two rows, and the date and flight row is hidden
							// because this format carries neither.
							String[] multiTripInfoArray = baseInfo.tripInfo.split(",");
							if(multiTripInfoArray != null && multiTripInfoArray.length  > 0){
								childItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_one, null);
								LinearLayout planeInfoView = (LinearLayout) childItem.findViewById(R.id.planeInfoView);
								for (int i = 0; i < multiTripInfoArray.length; i++) {
									String tripInfo = multiTripInfoArray[i];
									if (!TextUtils.isEmpty(tripInfo)) {
										String[] travelInfoArray = tripInfo.split("-");
										View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info, null);
										if (travelInfoArray != null && travelInfoArray.length > 0) {
											((TextView) planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(travelInfoArray[0]);
											((TextView) planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(travelInfoArray[1]);
											planeInfoItem.findViewById(R.id.ticketDateAndFlightNoBaseView).setVisibility(View.GONE);
											planeInfoView.addView(planeInfoItem);
										}
									}
								}
							}
						}else {   //其他场景，显示全部信息
							childItem = noMatchAnyScene(baseInfo);
						}
					}
					// A null child means no branch built a view, so no status is set and nothing
					// is attached.
					if(childItem != null){
						setStatus(baseInfo, childItem);  //设置状态
						airItem.addView(childItem);
					}
				}
			}catch (Exception e) {
				// Any exception thrown while parsing, such as from a missing part, ends up here.
				// The card is rebuilt in the raw-text layout so the order still shows its full
				// tripInfo and its status.
				e.printStackTrace();
				childItem = noMatchAnyScene(baseInfo);
				setStatus(baseInfo, childItem);  //设置状态
				airItem.addView(childItem);
			}
		}
	}

	/**
	 * 不符合任何场景，显示全部信息
	 */
	private View noMatchAnyScene(PlaneTicketInfo baseInfo){
		View childItem = inflater.inflate(R.layout.plane_ticket_order_list_no_airno_group_item, null);
		((TextView)childItem.findViewById(R.id.ticketNoAirNoTripInfo)).setText(baseInfo.tripInfo);
		return childItem;
	}
	
	/**
	 * Parses tripInfo for booking status "208" and type "20" status "9999". Multi-leg text uses
	 * "||" between "route,flight,date" legs. Single-leg text is either comma-free text, shown as
	 * is, or a route followed by parts handled by their count. May return null, which setData
	 * treats as nothing to add.
	 */
	private View handleScene(PlaneTicketInfo baseInfo){
		View childItem = null;
		if(baseInfo.tripInfo.contains("||")){
			String tripInfo = baseInfo.tripInfo.replace("||", "#");
			String[] multiTripInfoArray = tripInfo.split("#");
			if(multiTripInfoArray != null && multiTripInfoArray.length > 0){
				int flightListSize = multiTripInfoArray.length;
				childItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_one, null);
				LinearLayout planeInfoView = (LinearLayout) childItem.findViewById(R.id.planeInfoView);
				for (int k = 0; k < flightListSize; k++) {
					String sinnleTripInfo = multiTripInfoArray[k];
					if(!TextUtils.isEmpty(sinnleTripInfo)){
						String[] sinnleTripInfoArray = sinnleTripInfo.split(",");
						if(sinnleTripInfoArray != null && sinnleTripInfoArray.length > 0){
							// Unlike the booking path in setData, the route here is split on every
							// dash.
							String[] travelInfoArray = sinnleTripInfoArray[0].split("-");
							View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info, null);
							if(travelInfoArray != null && travelInfoArray.length > 0){
								((TextView) planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(travelInfoArray[0]);
								((TextView) planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(travelInfoArray[1]);
							}
							
							((TextView) planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(sinnleTripInfoArray[2] + " " + context.getString(R.string.planeTicket_departure));
							//显示航班
							planeInfoItem.findViewById(R.id.ticketPlaneFlightNoBaseView).setVisibility(View.VISIBLE);
							((TextView) planeInfoItem.findViewById(R.id.ticketPlaneFlightNo)).setText(sinnleTripInfoArray[1]);
							planeInfoView.addView(planeInfoItem);
						}
					}
				}
			}
		} else {
			String[] tripInfoArray = baseInfo.tripInfo.split(",");
			// A single part means tripInfo has no comma at all, so it is shown unparsed in the
			// simple layout.
			if(tripInfoArray != null && tripInfoArray.length == 1){
				childItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_simple_info, null);
				((TextView)childItem.findViewById(R.id.ticketNoAirNoTripInfo)).setText(baseInfo.tripInfo);
				return childItem;
			}
			if(tripInfoArray != null && tripInfoArray.length > 1){
				int length = tripInfoArray.length;
				if(!TextUtils.isEmpty(tripInfoArray[0])){
					// Splits at the last dash, so "AB-CD-EF" gives start "AB-CD" and end "EF".
					int lastPos = tripInfoArray[0].lastIndexOf("-");
					String startAirport = tripInfoArray[0].substring(0, lastPos);
					String endAirport = tripInfoArray[0].substring(lastPos + 1, tripInfoArray[0].length());
					// The container is inflated before the empty check, so a route with an empty
					// side still returns a card, but one with no leg rows.
					childItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_one, null);
					if(!TextUtils.isEmpty(startAirport) && !TextUtils.isEmpty(endAirport)){
						LinearLayout planeInfoView = (LinearLayout) childItem.findViewById(R.id.planeInfoView);
						View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info, null);
						((TextView) planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(startAirport);
						((TextView) planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(endAirport);
						// With two parts, the date is the second part up to its last colon. With
						// three parts, the date is the third part and the flight is the second.
						// With more parts, the date is left unset.
						if(length == 2){
							int lastColonPos = tripInfoArray[1].lastIndexOf(":");
							((TextView) planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripInfoArray[1].substring(0, lastColonPos) + " " + context.getString(R.string.planeTicket_departure));
						} else if(length == 3){
							((TextView) planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripInfoArray[2] + " " + context.getString(R.string.planeTicket_departure));
							//显示航班
							planeInfoItem.findViewById(R.id.ticketPlaneFlightNoBaseView).setVisibility(View.VISIBLE);
							((TextView) planeInfoItem.findViewById(R.id.ticketPlaneFlightNo)).setText(tripInfoArray[1]);
						}
						planeInfoView.addView(planeInfoItem);
					}
				}
			}
		}
		return childItem;
	}
	
	/**
	 * The first list is checked with case-sensitive equals before the service type is looked at,
	 * so any status in it turns orange for both types. A status that no branch matches keeps the
	 * text color it already had.
	 */
	private void setStatusColor(TextView statusBtn, PlaneTicketInfo baseInfo){
		if (baseInfo.airStatus.equals("5") || baseInfo.airStatus.equals("15") || baseInfo.airStatus.equals("20") || 
			baseInfo.airStatus.equals("30") || baseInfo.airStatus.equals("40") ||baseInfo.airStatus.equals("50") ||
			baseInfo.airStatus.equals("60") || baseInfo.airStatus.equals("61") || baseInfo.airStatus.equals("62") ||
			baseInfo.airStatus.equals("65") || baseInfo.airStatus.equals("70") ||baseInfo.airStatus.equals("71") ||
			baseInfo.airStatus.equals("72") || baseInfo.airStatus.equals("73") || baseInfo.airStatus.equals("80") ||
			baseInfo.airStatus.equals("81") || baseInfo.airStatus.equals("82") ||baseInfo.airStatus.equals("88") ||
			baseInfo.airStatus.equals("108") || baseInfo.airStatus.equals("208") ||baseInfo.airStatus.equals("408")||
			baseInfo.airStatus.equals("600") || baseInfo.airStatus.equals("610") ||baseInfo.airStatus.equals("1010") ||
			baseInfo.airStatus.equals("1020") || baseInfo.airStatus.equals("1030") || baseInfo.airStatus.equals("1040") ||
			baseInfo.airStatus.equals("1050") ) {
			statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_orange));
		}else if(baseInfo.seviceType.equals("20")){  //非机票号--20
			if (baseInfo.airStatus.equals("10")) {    //未下单10
				statusBtn.setTextColor(context.getResources().getColor(R.color.font_new_color_1));
			} else if(baseInfo.airStatus.equals("20")) {
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_light_red));
			} else if (baseInfo.airStatus.equals("90") || baseInfo.airStatus.equals("100")) {   //已驳回
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_orange));
			} else if (baseInfo.airStatus.equals("8888") || baseInfo.airStatus.equals("9999")) {  
				statusBtn.setTextColor(context.getResources().getColor(R.color.font_new_color_2));
			} 
		}else if(baseInfo.seviceType.equals("10")){    //B2B--10
			if (baseInfo.airStatus.equals("0")) {    //未下单
				statusBtn.setTextColor(context.getResources().getColor(R.color.font_new_color_1));
			} else if (baseInfo.airStatus.equals("1")) {   //取消
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_light_red));
			} else if (baseInfo.airStatus.equals("10")) {   //订票中
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_orange));
			} else if (baseInfo.airStatus.equals("90") || baseInfo.airStatus.equals("100") || baseInfo.airStatus.equals("110") ||baseInfo.airStatus.equals("115")||
					baseInfo.airStatus.equals("120") || baseInfo.airStatus.equals("121")||baseInfo.airStatus.equals("308") || baseInfo.airStatus.equals("9999")||
					baseInfo.airStatus.equals("10000") || baseInfo.airStatus.equals("10001") ||baseInfo.airStatus.equals("10002")) {  //1.驳回   2.订票失败   3.退票失败  4.改签失败（或审核拒绝）  5.全部取消
				statusBtn.setTextColor(context.getResources().getColor(R.color.font_new_color_2));
			} else if (baseInfo.airStatus.equals("209") || baseInfo.airStatus.equals("630") || baseInfo.airStatus.equals("640") ) {  //1.待改签//2.待签核  3.改签审核通过中
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_light_blue));
			}  else if (baseInfo.airStatus.equals("620")) {   //全部改签
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_light_red));
			}  else if (baseInfo.airStatus.equals("1010") || baseInfo.airStatus.equals("1020") || baseInfo.airStatus.equals("1030") 
					|| baseInfo.airStatus.equals("1040") || baseInfo.airStatus.equals("1050")) {   //待请假1010//待加班1020 //待调休 1030//待LW填写 1040//已驳回1050
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_orange));
			}
		}
		
	}
	
	/**
	 * The label and color are applied only when both seviceType and airStatus are non-empty. The
	 * tag and click handler are set in every case, so even an unlabeled card responds to clicks.
	 */
	private void setStatus(final PlaneTicketInfo baseInfo, View childItem){
		TextView statusBtn = (TextView) childItem.findViewById(R.id.ticketOrderStatus);
		if(!TextUtils.isEmpty(baseInfo.seviceType) && !TextUtils.isEmpty(baseInfo.airStatus)){
			if(baseInfo.seviceType.equalsIgnoreCase("10")){
				// Types "10" and "20" use different helper methods. Any other type gets only the
				// color pass, which for such types colors only statuses in the first list.
				adapterUtils.ifStatus(context, baseInfo.airStatus,statusBtn);
			}else if(baseInfo.seviceType.equalsIgnoreCase("20")){
				adapterUtils.elseStatus(context, baseInfo.airStatus, statusBtn);
			}
			setStatusColor(statusBtn, baseInfo);
		}
		
		// The handler reads the order back from the clicked view's tag instead of using the
		// captured baseInfo, so it acts on whatever bean that view carries.
		childItem.setTag(baseInfo);
		childItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v != null){
					try{
						PlaneTicketInfo info = (PlaneTicketInfo) v.getTag();
						// An order with empty dataSources does nothing on click. "I", compared
						// ignoring case, goes to openItravel, and any other value goes to
						// switchJumpTo.
						if(info != null && !TextUtils.isEmpty(info.dataSources)){
							if(info.dataSources.equalsIgnoreCase("I")){  //国际
								IntentUtils.openItravel(context, info);
							}else{  //国内
								IntentUtils.switchJumpTo(context, info);
							}
						}
					}catch(Exception e){
						// Failures while opening are printed and swallowed, so a click on a bad
						// order does not propagate an exception out of the handler.
						e.printStackTrace();
					}
				}
			}
		});
	
	}
	
	/**
	 * Caches the row shell's container so a recycled shell needs no findViewById call.
	 */
	private static class ViewHolder {
		private LinearLayout baseItem;
	}
}
