/*
 * Builds one list row per travel-request flight order, turning each TrPlaneTicketTripBean into a
 * stack of route rows under a status label. getView picks the source of the rows. Beans whose
 * airNo starts with "AIR" use their structured flightList. All others have their tripInfo string
 * parsed in a format chosen by seviceType and airStatus. The parsing helpers handleScene and
 * noMatchAnyScene build the inner views, and setStatus then adds status text, color and a click
 * handler that opens the order through IntentUtils using the bean stored in the view's tag.
 */
package com.huawei.it.iadmin.activity.tr;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.tr.bean.TrPlaneTicketTripBean;
import com.huawei.it.iadmin.bean.PlaneTicketInfo;
import com.huawei.it.iadmin.bean.PlaneTicketTripBean;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.IntentUtils;

import java.util.ArrayList;

/**
 * ListView adapter over a caller-owned list. Each row's content is rebuilt from scratch on every
 * getView call, and only the outer LinearLayout is recycled.
 */
public class TrPlaneTicketAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Supplies the status text for seviceType "10" and "20" in setStatus.
	 */
	private TrAdapterUtils adapterUtils;
	
	private ArrayList<TrPlaneTicketTripBean> planeTicketData = new ArrayList<TrPlaneTicketTripBean>();
	
	/**
	 * The passed list replaces the empty initial list. It is kept by reference, so changes the
	 * caller makes to it show after notifyDataSetChanged.
	 */
	public TrPlaneTicketAdapter(Context context, ArrayList<TrPlaneTicketTripBean> data) {
		this.context = context;
		this.adapterUtils = new TrAdapterUtils();
		this.planeTicketData = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return planeTicketData.size();
	}

	@Override
	public Object getItem(int position) {
		return planeTicketData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder planeTicketHolder;
		
		// Standard holder pattern: the container is looked up once per inflated row and reached
		// again through the view tag. Inflating with parent and false gives the row the parent's
		// layout params without attaching it.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.plane_ticket_order_base_item, parent, false);
			planeTicketHolder = new ViewHolder();
			planeTicketHolder.llItem = (LinearLayout) convertView.findViewById(R.id.baseItem);
			convertView.setTag(planeTicketHolder);
		}else{
			planeTicketHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still holds the previous item's views, so they are cleared before new
		// ones are added. For a null bean the row is left empty.
		planeTicketHolder.llItem.removeAllViews();
		
		TrPlaneTicketTripBean vo = planeTicketData.get(position);
		if(vo != null){
			// airBaseView is inflated fresh each time, so no status color or visibility carries
			// over from an earlier item.
			LinearLayout airBaseView = (LinearLayout) inflater.inflate(R.layout.tr_plane_ticket_air_order_item, parent, false);
			LinearLayout airItem = (LinearLayout) airBaseView.findViewById(R.id.airItem);
			
			// The prefix test is case-sensitive, and "air123" takes the tripInfo parsing path. An
			// empty flightList adds nothing, because flightItem is attached only after its last
			// element.
			if(!TextUtils.isEmpty(vo.airNo) && vo.airNo.startsWith("AIR") ){
				View flightItem = inflater.inflate(R.layout.tr_plane_ticket_order_list_group_item_one,null);
					
				int flightListSize = vo.flightList.size();
				for(int k = 0;k < flightListSize;k ++){
					PlaneTicketTripBean bean = vo.flightList.get(k);
					
					// The same container is found on each pass, so every flight becomes another
					// route row inside a single flightItem.
					LinearLayout planeInfoView = (LinearLayout) flightItem.findViewById(R.id.planeInfoView);
					View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info,null);
					((TextView)planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(IUtility.isChinese()?bean.departureCityNameCN:bean.departureCityNameEN);
					((TextView)planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(IUtility.isChinese()?bean.destinationCityNameCN:bean.destinationCityNameEN);
					((TextView)planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(bean.departureDate + " " + context.getString(R.string.planeTicket_departure));
					
					// Status and click handling are set once per flightItem, on the first flight.
					if(k == 0){
						setStatus(vo, flightItem);
					}
					planeInfoView.addView(planeInfoItem);
					
					if(k == flightListSize-1){
						
						airItem.addView(flightItem);
					}
				}
			}else{
				// Any parse failure below, such as too few fields or a missing separator, lands in
				// this catch. tripInfoItem is then never added, and the row shows tripInfo as
				// plain text instead.
				try {
					// An empty tripInfo adds nothing to airItem, so the row shows only the base
					// layout.
					if(!TextUtils.isEmpty(vo.tripInfo)){
						View tripInfoItem = null;
						// A null seviceType or airStatus throws here and reaches the catch
						// fallback. A seviceType other than "10" or "20" leaves tripInfoItem null,
						// so nothing is added.
						if(vo.seviceType.equalsIgnoreCase("20")){
							if(vo.airStatus.equalsIgnoreCase("60")){
								tripInfoItem = inflater.inflate(R.layout.tr_plane_ticket_order_list_group_item_simple_info, null);
								((TextView)tripInfoItem.findViewById(R.id.ticketNoAirNoTripInfo)).setText(vo.tripInfo);
							}else if(vo.airStatus.equalsIgnoreCase("80") || 
									vo.airStatus.equalsIgnoreCase("100")){
								// A tripInfo made only of commas splits to an empty array and goes
								// to noMatchAnyScene instead.
								String[] tripInfoArray = vo.tripInfo.split(",");
								if(tripInfoArray != null && tripInfoArray.length > 0){
									tripInfoItem = inflater.inflate(R.layout.tr_plane_ticket_order_list_group_item_one, null);
									
									LinearLayout planeInfoView = (LinearLayout) tripInfoItem.findViewById(R.id.planeInfoView);
									View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info,null);
									
									// The first comma field holds the route. Its separator decides
									// how the other fields are indexed.
									String travelInfo = tripInfoArray[0];
									if(!TextUtils.isEmpty(travelInfo)){
										if(travelInfo.contains("~")){
											// "~" layout, for example "A~B,X,F1,D": start "A",
											// destination "B,X", date "D", flight "F1". Input such
											// as "A~" splits to one element, and index 1 then
											// throws into the catch.
											String[] travelInfoArray = travelInfo.split("~");
											if(travelInfoArray != null && travelInfoArray.length > 0){
												((TextView)planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(travelInfoArray[0]);
												((TextView)planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(travelInfoArray[1] + "," + tripInfoArray[1]);
											}
											((TextView)planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripInfoArray[3]);
											
											// Only branches whose string carries a flight-number
											// field make that row visible.
											planeInfoItem.findViewById(R.id.ticketPlaneFlightNoBaseView).setVisibility(View.VISIBLE);
											((TextView)planeInfoItem.findViewById(R.id.ticketPlaneFlightNo)).setText(tripInfoArray[2]);
										}else if(travelInfo.contains("-")){
											// Splitting at the last hyphen keeps hyphens inside
											// the start name. For example "P-Q-R,F1,D" gives start
											// "P-Q", end "R", flight "F1" and date "D".
											int lastIndex = travelInfo.lastIndexOf("-");
											
											String startTravelAirport = travelInfo.substring(0,lastIndex);
											String endTravelAirport = travelInfo.substring(lastIndex + 1,travelInfo.length());
											if(!TextUtils.isEmpty(startTravelAirport) && !TextUtils.isEmpty(endTravelAirport)){
												((TextView)planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(startTravelAirport);
												
												((TextView)planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(endTravelAirport);
												
												((TextView)planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripInfoArray[2] + " " + context.getString(R.string.planeTicket_departure));
												
												planeInfoItem.findViewById(R.id.ticketPlaneFlightNoBaseView).setVisibility(View.VISIBLE);
												((TextView)planeInfoItem.findViewById(R.id.ticketPlaneFlightNo)).setText(tripInfoArray[1]);
											}
										}
									}
									// The route row is added even when neither separator matched,
									// leaving it with its layout's default texts.
									planeInfoView.addView(planeInfoItem);
									
								}else{
									tripInfoItem = noMatchAnyScene(vo);
								}
							}else if(vo.airStatus.equalsIgnoreCase("9999")){
								tripInfoItem = handleScene(vo);
							}else{
								tripInfoItem = noMatchAnyScene(vo);
							}
						}else if(vo.seviceType.equalsIgnoreCase("10")){
							// Status "9999" is parsed here in the same layout as "80" and "100",
							// while seviceType "20" sends "9999" to handleScene.
							if(vo.airStatus.equalsIgnoreCase("80") || vo.airStatus.equalsIgnoreCase("100")
									|| vo.airStatus.equalsIgnoreCase("9999")){
								
								if(vo.tripInfo.contains("||")){
									// split takes a regular expression in which "|" is special, so
									// each "||" pair is first turned into "#". Each resulting
									// segment is one flight.
									String[] multiTripInfoArray  = vo.tripInfo.replace("||", "#").split("#");
									
									if(multiTripInfoArray != null && multiTripInfoArray.length > 0){
										int flightListSize = multiTripInfoArray.length;
										
										tripInfoItem = inflater.inflate(R.layout.tr_plane_ticket_order_list_group_item_one, null);
										LinearLayout planeInfoView = (LinearLayout) tripInfoItem.findViewById(R.id.planeInfoView);
										
										for(int k = 0;k < flightListSize;k++){
											String sinnleTripInfo = multiTripInfoArray[k];
											
											if(!TextUtils.isEmpty(sinnleTripInfo)){
												// Segment fields are route, flight number, date. For
												// example "A-B,F1,D" gives start "A", end "B",
												// flight "F1", date "D departure-text". A route with
												// no hyphen makes lastIndexOf return -1, and
												// substring(0, -1) throws into the catch.
												String[] travelInfoArray = sinnleTripInfo.split(",");
												View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info,null);
												
												if(travelInfoArray != null && travelInfoArray.length > 0){
													String airportInfo = travelInfoArray[0];
													
													if(!TextUtils.isEmpty(airportInfo)){
														int lastPos = airportInfo.lastIndexOf("-");
														String startAirport = airportInfo.substring(0, lastPos);
														String endAirport = airportInfo.substring(lastPos + 1,airportInfo.length());
														
														((TextView)planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(startAirport);
														((TextView)planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(endAirport);
													}
													
													((TextView)planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(travelInfoArray[2] + " " + context.getString(R.string.planeTicket_departure));
													
													planeInfoItem.findViewById(R.id.ticketPlaneFlightNoBaseView).setVisibility(View.VISIBLE);
													((TextView)planeInfoItem.findViewById(R.id.ticketPlaneFlightNo)).setText(travelInfoArray[1]);
												}
												planeInfoView.addView(planeInfoItem);
											}
										}
									}else{
										tripInfoItem = noMatchAnyScene(vo);
									}
								}else{
									// Single flight without "||". The route is split on every
									// hyphen, and the field count decides what is shown. Two
									// fields show only a date, three show a date and a flight
									// number, and any other count shows neither.
									String[] singleTripInfoArray = vo.tripInfo.split(",");
									if(singleTripInfoArray != null && singleTripInfoArray.length > 0){
										String tripInfo = singleTripInfoArray[0];
										// An empty first field leaves tripInfoItem null, so no
										// trip view is added for this row.
										if(!TextUtils.isEmpty(tripInfo)){
											tripInfoItem = inflater.inflate(R.layout.tr_plane_ticket_order_list_group_item_one, null);
											LinearLayout planeInfoView = (LinearLayout) tripInfoItem.findViewById(R.id.planeInfoView);
											
											// Unlike the other branches this splits on every
											// hyphen, so "P-Q-R" shows start "P" and end "Q".
											String[] travelInfoArray = tripInfo.split("-");
											View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info,null);
											
											if(travelInfoArray != null && travelInfoArray.length > 0){
												((TextView)planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(travelInfoArray[0]);
												((TextView)planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(travelInfoArray[1]);
												
												if(singleTripInfoArray.length == 2){
													// The date is cut at the last colon. For example
													// "A-B,T1:T2" shows "T1" as the date. A date field
													// with no colon throws into the catch.
													String tripDate = singleTripInfoArray[1];
													((TextView)planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripDate.substring(0, tripDate.lastIndexOf(":")) + " " + context.getString(R.string.planeTicket_departure));
												}else if(singleTripInfoArray.length == 3){
													((TextView)planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(singleTripInfoArray[2] + " " + context.getString(R.string.planeTicket_departure));
													
													planeInfoItem.findViewById(R.id.ticketPlaneFlightNoBaseView).setVisibility(View.VISIBLE);
													((TextView)planeInfoItem.findViewById(R.id.ticketPlaneFlightNo)).setText(singleTripInfoArray[1]);
												}
												planeInfoView.addView(planeInfoItem);
											}
										}
									}
								}
							}else if(vo.airStatus.equalsIgnoreCase("20") || vo.airStatus.equalsIgnoreCase("108")
									|| vo.airStatus.equalsIgnoreCase("50") || vo.airStatus.equalsIgnoreCase("308")){
								// For these statuses each segment is "route,date", with no flight
								// number.
								if(vo.tripInfo.contains("||")){
									String[] multiTripInfoArray = vo.tripInfo.replace("||", "#").split("#");
									if(multiTripInfoArray != null && multiTripInfoArray.length > 0){
										int flightListSize = multiTripInfoArray.length;
										
										tripInfoItem = inflater.inflate(R.layout.tr_plane_ticket_order_list_group_item_one, null);
										LinearLayout planeInfoView = (LinearLayout) tripInfoItem.findViewById(R.id.planeInfoView);
											
										for(int k = 0;k < flightListSize;k++){
											String sinnleTripInfo = multiTripInfoArray[k];
											
											if(!TextUtils.isEmpty(sinnleTripInfo)){
												// The last comma separates route from date, and the
												// date runs up to the last colon. "A-B,T1:T2" gives
												// route "A-B" and date "T1". A segment missing a
												// comma or colon throws into the catch.
												int lastCommaPos = sinnleTripInfo.lastIndexOf(",");
												String tripInfo = sinnleTripInfo.substring(0, lastCommaPos);
												String tripDate = sinnleTripInfo.substring(lastCommaPos + 1,sinnleTripInfo.lastIndexOf(":"));
												
												if(!TextUtils.isEmpty(tripInfo)){
													String[] travelInfoArray = tripInfo.split("-");
													// A route without a hyphen splits to one element,
													// and index 1 then throws into the catch.
													if(travelInfoArray != null && travelInfoArray.length > 0){
														View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info,null);
														
														((TextView)planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(travelInfoArray[0]);
														((TextView)planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(travelInfoArray[1]);
															
														((TextView)planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripDate +" "+ context.getString(R.string.planeTicket_departure));
															
														planeInfoView.addView(planeInfoItem);
													}
												}
											}
										}
									}
								}else{
									// Same "route,date" rule as the multi-segment case, but an
									// empty route or date falls back to plain text instead of
									// being skipped.
									int lastCommaPos = vo.tripInfo.lastIndexOf(",");
									String tripInfo = vo.tripInfo.substring(0, lastCommaPos);
									String tripDate = vo.tripInfo.substring(lastCommaPos + 1,vo.tripInfo.lastIndexOf(":"));
									
									if(!TextUtils.isEmpty(tripInfo) && !TextUtils.isEmpty(tripDate)){
										tripInfoItem = inflater.inflate(R.layout.tr_plane_ticket_order_list_group_item_one, null);
										
										LinearLayout planeInfoView = (LinearLayout) tripInfoItem.findViewById(R.id.planeInfoView);
										View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info, null);
											
										String[] tripInfoArray = tripInfo.split("-");
										
										((TextView)planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(tripInfoArray[0]);
										((TextView)planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(tripInfoArray[1]);
											
										((TextView)planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripDate +" "+ context.getString(R.string.planeTicket_departure));
										
										planeInfoView.addView(planeInfoItem);
									}else{
										tripInfoItem = noMatchAnyScene(vo);
									}
								}
							}else if(vo.airStatus.equalsIgnoreCase("208")){
								tripInfoItem = handleScene(vo);
							}else if(vo.airStatus.equalsIgnoreCase("10000")){
								// Status "10000" carries only routes, one per comma field, for
								// example "A-B,C-D" for two rows.
								String[] multiTripInfoArray = vo.tripInfo.split(",");
								if(multiTripInfoArray != null && multiTripInfoArray.length > 0){
									tripInfoItem = inflater.inflate(R.layout.tr_plane_ticket_order_list_group_item_one, null);
									LinearLayout planeInfoView = (LinearLayout) tripInfoItem.findViewById(R.id.planeInfoView);
									for(int i = 0;i < multiTripInfoArray.length;i++){
										String tripInfo = multiTripInfoArray[i];
										if(!TextUtils.isEmpty(tripInfo)){
											String[] travelInfoArray = tripInfo.split("-");
											
											View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info,null);
											
											if(travelInfoArray != null && travelInfoArray.length > 0){
												((TextView)planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(travelInfoArray[0]);
												((TextView)planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(travelInfoArray[1]);
												
												// No date or flight number is in this format, so the
												// whole date and flight area is hidden.
												planeInfoItem.findViewById(R.id.ticketDateAndFlightNoBaseView).setVisibility(View.GONE);
												
												planeInfoView.addView(planeInfoItem);
											}
										}
									}
								}
							}else{
								tripInfoItem = noMatchAnyScene(vo);
							}
						}
						
						// A null view means the parsers found nothing to show. It is skipped so
						// setStatus never receives null.
						if(tripInfoItem != null){
							setStatus(vo, tripInfoItem);
							airItem.addView(tripInfoItem);
						}
					}
				} catch (Exception e) {
					// The fallback is built from the same tripInfo, so every parse failure still
					// shows the raw text with its status and click handling.
					e.printStackTrace();
					View fallbackItem = noMatchAnyScene(vo);
					setStatus(vo, fallbackItem);
					airItem.addView(fallbackItem);
				}
				
			}
			// The base view is added even when airItem ended up empty.
			planeTicketHolder.llItem.addView(airBaseView);
		}
		
		return convertView;
	}

	/**
	 * Plain-text view used when a tripInfo cannot be laid out as routes. Each comma and each "||"
	 * becomes a line break, so "A,B||C" shows three lines.
	 */
	private View noMatchAnyScene(TrPlaneTicketTripBean baseInfo){
		View item = inflater.inflate(R.layout.tr_plane_trip_info_item, null);
		
		if(baseInfo.tripInfo.contains(",") || baseInfo.tripInfo.contains("||")){
			String tripInfo = baseInfo.tripInfo.replace(",", "\n").replace("||", "\n");
			
			((TextView)item.findViewById(R.id.trPlaneTripInfo)).setText(tripInfo);
		}else{
			((TextView)item.findViewById(R.id.trPlaneTripInfo)).setText(baseInfo.tripInfo);
		}
		
		return item;
	}
	
	/**
	 * Parses the "9999" layout for seviceType "20" and the "208" layout for seviceType "10". It
	 * returns null when nothing usable is found, and getView then adds nothing.
	 */
	private View handleScene(TrPlaneTicketTripBean baseInfo){
		View tripInfoItem = null;
		
		// Each "||" segment is "route,flight,date", as in the seviceType "10" multi-flight branch.
		// Here, though, the route is split on every hyphen.
		if(baseInfo.tripInfo.contains("||")){
			String tripInfo = baseInfo.tripInfo.replace("||", "#");
			
			String[] multiTripInfoArray = tripInfo.split("#");
			if(multiTripInfoArray != null && multiTripInfoArray.length > 0){
				int flightListSize = multiTripInfoArray.length;
				
				tripInfoItem = inflater.inflate(R.layout.tr_plane_ticket_order_list_group_item_one, null);
				LinearLayout planeInfoView = (LinearLayout) tripInfoItem.findViewById(R.id.planeInfoView);
				for(int k = 0;k < flightListSize;k++){
					String sinnleTripInfo = multiTripInfoArray[k];
					
					if(!TextUtils.isEmpty(sinnleTripInfo)){
						String[] sinnleTripInfoArray = sinnleTripInfo.split(",");
						if(sinnleTripInfoArray != null && sinnleTripInfoArray.length > 0){
							
							String[] travelInfoArray = sinnleTripInfoArray[0].split("-");
							
							View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info,null);
							if(travelInfoArray != null && travelInfoArray.length > 0){
								((TextView)planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(travelInfoArray[0]);
								((TextView)planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(travelInfoArray[1]);
							}
							((TextView)planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(sinnleTripInfoArray[2] + " " + context.getString(R.string.planeTicket_departure));
							
							planeInfoItem.findViewById(R.id.ticketPlaneFlightNoBaseView).setVisibility(View.VISIBLE);
							((TextView)planeInfoItem.findViewById(R.id.ticketPlaneFlightNo)).setText(sinnleTripInfoArray[1]);
							planeInfoView.addView(planeInfoItem);
						}
					}
				}
			}
		}else{
			String[] tripInfoArray = baseInfo.tripInfo.split(",");
			// A single field is shown whole in the simple layout with no route parsing.
			if(tripInfoArray != null && tripInfoArray.length == 1){
				tripInfoItem = inflater.inflate(R.layout.tr_plane_ticket_order_list_group_item_simple_info, null);
				((TextView)tripInfoItem.findViewById(R.id.ticketNoAirNoTripInfo)).setText(baseInfo.tripInfo);
			}else if(tripInfoArray != null && tripInfoArray.length > 1){
				int length = tripInfoArray.length;
				// An empty first field, or a string of only commas, leaves the result null.
				if(!TextUtils.isEmpty(tripInfoArray[0])){
					int lastPos = tripInfoArray[0].lastIndexOf("-");
					// A first field without a hyphen makes lastPos -1 here. substring then throws
					// to getView's catch, which shows the plain-text fallback.
					String startAirport = tripInfoArray[0].substring(0, lastPos);
					String endAirport = tripInfoArray[0].substring(lastPos + 1,tripInfoArray[0].length());
					
					// The group view is returned even when start or end is empty, in which case it
					// holds no route row but still gets a status.
					tripInfoItem = inflater.inflate(R.layout.tr_plane_ticket_order_list_group_item_one, null);
					if(!TextUtils.isEmpty(startAirport) && !TextUtils.isEmpty(endAirport)){
						LinearLayout planeInfoView = (LinearLayout) tripInfoItem.findViewById(R.id.planeInfoView);
						View planeInfoItem = inflater.inflate(R.layout.plane_ticket_order_list_group_item_plane_info,null);
						
						((TextView)planeInfoItem.findViewById(R.id.ticketStartCityName)).setText(startAirport);
						((TextView)planeInfoItem.findViewById(R.id.ticketDestinationCityName)).setText(endAirport);
						
						// Same field-count rule as the single-flight branch in getView. Two fields
						// give a date cut at the last colon, and three give a date plus a flight
						// number.
						if(length == 2){
							int lastColonPos = tripInfoArray[1].lastIndexOf(":");
							((TextView)planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripInfoArray[1].substring(0,lastColonPos)+ " " + context.getString(R.string.planeTicket_departure));
						}else if(length == 3){
							((TextView)planeInfoItem.findViewById(R.id.ticketOrderDate)).setText(tripInfoArray[2] + " " + context.getString(R.string.planeTicket_departure));
							
							planeInfoItem.findViewById(R.id.ticketPlaneFlightNoBaseView).setVisibility(View.VISIBLE);
							((TextView)planeInfoItem.findViewById(R.id.ticketPlaneFlightNo)).setText(tripInfoArray[1]);
						}
						planeInfoView.addView(planeInfoItem);
					}
				}
			}
		}
		return tripInfoItem;
	}
	
	/**
	 * Matching is case-sensitive. The first list is checked before seviceType, so any status in it
	 * is orange for every service type. A status matching no branch keeps the layout's default
	 * color, which cannot be stale because the view is freshly inflated.
	 */
	private void setStatusColor(TextView statusBtn, TrPlaneTicketTripBean baseInfo) {
		if (baseInfo.airStatus.equals("5")
				|| baseInfo.airStatus.equals("15")
				|| baseInfo.airStatus.equals("20")
				|| baseInfo.airStatus.equals("30")
				|| baseInfo.airStatus.equals("40")
				|| baseInfo.airStatus.equals("50")
				|| baseInfo.airStatus.equals("60")
				|| baseInfo.airStatus.equals("61")
				|| baseInfo.airStatus.equals("62")
				|| baseInfo.airStatus.equals("65")
				|| baseInfo.airStatus.equals("70")
				|| baseInfo.airStatus.equals("71")
				|| baseInfo.airStatus.equals("72")
				|| baseInfo.airStatus.equals("73")
				|| baseInfo.airStatus.equals("80")
				|| baseInfo.airStatus.equals("81")
				|| baseInfo.airStatus.equals("82")
				|| baseInfo.airStatus.equals("88")
				|| baseInfo.airStatus.equals("108")
				|| baseInfo.airStatus.equals("208")
				|| baseInfo.airStatus.equals("408")
				|| baseInfo.airStatus.equals("600")
				|| baseInfo.airStatus.equals("610")
				|| baseInfo.airStatus.equals("1010")
				|| baseInfo.airStatus.equals("1020")
				|| baseInfo.airStatus.equals("1030")
				|| baseInfo.airStatus.equals("1040")
				|| baseInfo.airStatus.equals("1050")) {
			statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_orange));
		} else if (baseInfo.seviceType.equals("20")) {
			if(baseInfo.airStatus.equals("10")){
				statusBtn.setTextColor(context.getResources().getColor(R.color.font_new_color_1));
			}else if(baseInfo.airStatus.equals("20")){
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_light_red));
			}else if(baseInfo.airStatus.equals("90")
					|| baseInfo.airStatus.equals("100")){
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_orange));
			}else if(baseInfo.airStatus.equals("8888")
					|| baseInfo.airStatus.equals("9999")){
				statusBtn.setTextColor(context.getResources().getColor(R.color.font_new_color_2));
			}
		} else if (baseInfo.seviceType.equals("10")) {
			if(baseInfo.airStatus.equals("0")){
				statusBtn.setTextColor(context.getResources().getColor(R.color.font_new_color_1));
			}else if(baseInfo.airStatus.equals("1")){
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_light_red));
			}else if(baseInfo.airStatus.equals("10")){
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_orange));
			}else if(baseInfo.airStatus.equals("90")
					|| baseInfo.airStatus.equals("100")
					|| baseInfo.airStatus.equals("110")
					|| baseInfo.airStatus.equals("115")
					|| baseInfo.airStatus.equals("120")
					|| baseInfo.airStatus.equals("121")
					|| baseInfo.airStatus.equals("308")
					|| baseInfo.airStatus.equals("9999")
					|| baseInfo.airStatus.equals("10000")
					|| baseInfo.airStatus.equals("10001")
					|| baseInfo.airStatus.equals("10002")){
				statusBtn.setTextColor(context.getResources().getColor(R.color.font_new_color_2));
			}else if(baseInfo.airStatus.equals("209")
					|| baseInfo.airStatus.equals("630")
					|| baseInfo.airStatus.equals("640")){
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_light_blue));
			}else if(baseInfo.airStatus.equals("620")){
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_light_red));
			}else if(baseInfo.airStatus.equals("1010")
					|| baseInfo.airStatus.equals("1020")
					|| baseInfo.airStatus.equals("1030")
					|| baseInfo.airStatus.equals("1040")
					|| baseInfo.airStatus.equals("1050")){
				statusBtn.setTextColor(context.getResources().getColor(R.color.tr_status_orange));
			}
		}
	}
	
	/**
	 * The text and color are set only when both seviceType and airStatus are non-empty. The tag
	 * and click handler are always set, because onClick reads the bean back from the tag.
	 */
	private void setStatus(TrPlaneTicketTripBean baseInfo,View childItem){
		TextView statusBtn = (TextView) childItem.findViewById(R.id.ticketOrderStatus);
		if(!TextUtils.isEmpty(baseInfo.seviceType) && !TextUtils.isEmpty(baseInfo.airStatus)){
			if(baseInfo.seviceType.equalsIgnoreCase("10")){
				// Which TrAdapterUtils method is used depends on seviceType, and any other type
				// gets no status text but still goes through setStatusColor.
				adapterUtils.ifStatus(context, baseInfo.airStatus, statusBtn);
			}else if(baseInfo.seviceType.equalsIgnoreCase("20")){
				adapterUtils.elseStatus(context, baseInfo.airStatus, statusBtn);
			}
			setStatusColor(statusBtn,baseInfo);
		}
		
		childItem.setTag(baseInfo);
		childItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v != null){
					try {
						// The bean comes from the tag, not the captured parameter, so the handler
						// uses whatever bean the view holds when it is clicked.
						TrPlaneTicketTripBean info = (TrPlaneTicketTripBean) v.getTag();
						// Orders without a dataSources value are not clickable in effect, because
						// nothing happens for them.
						if(info != null && !TextUtils.isEmpty(info.dataSources)){
							// Only these six fields are copied into the PlaneTicketInfo handed to
							// the navigation helpers.
							PlaneTicketInfo ticketInfo = new PlaneTicketInfo();
							ticketInfo.trNo = info.trNo;
							ticketInfo.airStatus = info.airStatus;
							ticketInfo.airNo = info.airNo;
							ticketInfo.tripInfo = info.tripInfo;
							ticketInfo.dataSources = info.dataSources;
							ticketInfo.seviceType = info.seviceType;
							
							// The comparison ignores case, so "I" and "i" both go to openItravel,
							// and every other source goes to switchJumpTo.
							if(info.dataSources.equalsIgnoreCase("I")){
								IntentUtils.openItravel(context, ticketInfo);
							}else{
								IntentUtils.switchJumpTo(context, ticketInfo);
							}
						}
					} catch (Exception e) {
						// Any failure while opening the order is only logged, and the list stays
						// as it was.
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Holds the row's outer container so recycled rows skip the lookup.
	 */
	private static class ViewHolder {
		private LinearLayout llItem;
	}
	
	/**
	 * Set once in the constructor. It is used for inflating, for string and color resources, and
	 * as the launch context for navigation.
	 */
	private Context context;
}
