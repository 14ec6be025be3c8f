/*
 * Lets the user turn the trips of a pending travel request into out-of-office entries, each with a
 * type, an office, start and end dates and times, computed days and hours, and a chain of
 * approvers, then checks and submits them. On first open it either rebuilds entries from a cache
 * saved when the screen was last left, or builds one entry per trip and asks the server for type
 * and office lists. Whichever of those two replies arrives second triggers the request for
 * approver roles. Every network callback hands its result to uiHandler, so view changes happen on
 * the thread that created the activity. Submission is a chain driven by commitState: entries are
 * validated one request at a time, the travel request is saved through saveTrapply, and once its
 * number comes back each validated entry is sent and removed from the screen before a success
 * screen opens.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvenor.libs.custem.DateDialog;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.activity.outoffice.DateSelectedProcessor;
import com.huawei.it.iadmin.travelapply.activity.outoffice.ViewHolder;
import com.huawei.it.iadmin.travelapply.bean.OfficeAddressList;
import com.huawei.it.iadmin.travelapply.bean.OfficeAddressVo;
import com.huawei.it.iadmin.travelapply.bean.OfficeCacheVo;
import com.huawei.it.iadmin.travelapply.bean.OfficeVo;
import com.huawei.it.iadmin.travelapply.bean.OutOfficeApprovePersonVo;
import com.huawei.it.iadmin.travelapply.bean.OutOfficeCalculate;
import com.huawei.it.iadmin.travelapply.bean.OutOfficeTypeList;
import com.huawei.it.iadmin.travelapply.bean.OutOfficeTypeVo;
import com.huawei.it.iadmin.travelapply.bean.OutOfficeVo;
import com.huawei.it.iadmin.travelapply.bean.TRApplyVo;
import com.huawei.it.iadmin.travelapply.bean.TravelApprovePerson;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefiting;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveDestination;
import com.huawei.it.iadmin.travelapply.listener.AddressSelectListener;
import com.huawei.it.iadmin.travelapply.listener.ApproverSelectListener;
import com.huawei.it.iadmin.travelapply.listener.ErrorDialogClickListener;
import com.huawei.it.iadmin.travelapply.listener.OfficeTypeSelectListener;
import com.huawei.it.iadmin.travelapply.listener.TRApplyListener;
import com.huawei.it.iadmin.travelapply.service.OutOfficeService;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.travelapply.widget.HintDialog;
import com.huawei.it.iadmin.travelapply.widget.OptionDialog;
import com.huawei.it.iadmin.travelapply.widget.OptionDialog.DataItem;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UtilsStatistics;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OutOfficeActivity extends BaseBizActivity implements OnClickListener, TRApplyListener {
    /**
     * Message codes for uiHandler: 1 carries the fetched type list, 2 the office list, and 3 a
     * ViewHolder whose calculateVo has just been filled.
     */
    private static final int WHAT_UPDATE_OFFICE_TYPE = 1;
    private static final int WHAT_UPDATE_OFFICE_ADDRESS = 2;
    private static final int WHAT_UPDATE_OUT_OFFICE_TIME = 3;

    // 网络请求失败
    private static final int WHAT_REQUEST_DATA_FAIL = 65;
    // TR提交结果
    private static final int WHAT_ON_COMMIT_TR = 68;
    // 计算时间失败
    private static final int WHAT_CALCULATE_TIME_ERROR = 86;
    // 获取审批人员成功
    private static final int WHAT_UPDATE_APPROVE = 274;
    // 获取审批人员失败
    private static final int WHAT_UPDATE_APPROVE_ERROR = 275;
    // 提交下一步骤
    private static final int WHAT_COMMIT_NEXT = 276;
    // 提交失败
    private static final int WHAT_COMMIT__ERROR = 277;
    /**
     * Request code for the approver search screen opened by the "other" choice. It shares the
     * number 3 with a message code, but request codes and message codes are never compared with
     * each other.
     */
    private static final int BENEFITING_SEARCH = 3;

    /**
     * Trips of the pending request, read from TRUtil.trAllData. When there are none it is replaced
     * by an empty list, so setOfficeType can still loop over it.
     */
    private List<TravelSaveDestination> destinations = null;

    /**
     * Per-entry record keyed like ViewHolder.key, updated when a default type or office is
     * applied. Submission data is read from the views by generateOfficeByHolder, not from this
     * map.
     */
    private Map<String, OutOfficeVo> outOfficeVos = null;

    private OptionDialog typeOptionDialog;
    private OptionDialog addressOptionDialog;

    /**
     * Type and office sent as query parameters by getApprovePerson. Both must be set before
     * approvers are requested.
     */
    private OutOfficeTypeVo defaultTypeVo;
    private OfficeAddressVo defaultAddressVo;

    /**
     * Approver roles in display order. Index 0 is treated as the department manager by the click
     * and selection code. It is filled by updateApprove or from the cache, and once it is
     * non-empty, getApprovePerson makes no further requests.
     */
    private List<OutOfficeApprovePersonVo.ApproveItem> approveManagers;

    /**
     * One holder per entry on screen, in screen order. Holders are removed by the delete button
     * and, during submission, after each entry is accepted.
     */
    private List<ViewHolder> viewHolders;

    private OptionDialog approveOptionDialog;

    private OutOfficeService outOfficeService;

    private LayoutInflater inflater = null;

    /**
     * Latest trip end date seen by fillTravelData. It starts at 1970 so that any real end date is
     * later, and it is pushed one day ahead each time the user adds an entry by hand.
     */
    private Calendar maxCalendar;
    /**
     * Set from a callback thread by whichever of the type or office requests fails first, so only
     * one error dialog is shown for the pair.
     */
    private volatile boolean isDataError = false;

    private List<OfficeAddressVo> officeAddressVos;

    private List<OutOfficeTypeVo> officeTypeVos;
    /**
     * Entries that passed server validation, keyed by holder key. Its keys drive the submission
     * phase.
     */
    private Map<String, OfficeVo> commitOfficeVos = new HashMap<String, OfficeVo>();
    /**
     * validateIterator walks viewHolders during validation. commitIterator walks the
     * commitOfficeVos keys once the travel request is saved.
     */
    private Iterator<ViewHolder> validateIterator = null;
    private Iterator<String> commitIterator = null;
    /**
     * Built OfficeVo entries. onBack saves them to the cache, the preview screen receives them,
     * and onApproverInvalid hands them to OutOfficeService when approvers are rejected.
     */
    private ArrayList<OfficeVo> cacheOfficeVos = new ArrayList<OfficeVo>();
    /**
     * Compared with destination country codes by isInChina. OFFICE_IN_CHINA is the type code
     * setOfficeType picks for trips that isInChina accepts.
     */
    private final String CHINA_COUNTRY_CODE = "227";
    private final String OFFICE_IN_CHINA = "1529";
    /**
     * validateIndex and commitIndex number the wait messages from 1. index feeds the "empty_" keys
     * of entries that are not tied to a trip.
     */
    private int validateIndex = 1;
    private int commitIndex = 1;
    private int index = 0;
    /**
     * Steps of the submit chain. VALIDATING checks every entry and then saves the request.
     * VALIDATE_ONLY checks every entry and then opens the preview. COMMIT_TR waits for the saved
     * request. COMMITTING sends the entries one by one.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_VALIDATING = 2;
    private static final int STATE_COMMITTING = 3;
    private static final int STATE_COMMIT_TR = 4;
    private static final int STATE_VALIDATE_ONLY = 5;
    private int commitState;
    /**
     * Request number received in onSuccess and passed on to the success screen.
     */
    private String trNo;
    private ErrorDialogClickListener errorDialogListener;
    private HintDialog commitErrorDialog;
    /**
     * Approver row whose picker was opened last. onActivityResult writes the searched approver
     * into this row.
     */
    private ViewHolder.ApproveViewHolder itemHolder;
    private ViewGroup outOfficeViewGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_out_business);
        TravelPluginApp.getInstance().addActivity(this, false);
        // Order matters. initData creates the service and the lists, and initView creates the
        // holder list, the map and the inflater; createOfficeItem uses all of them right after.
        initData();
        initView();
        createOfficeItem();
    }

    private void initView() {
        setTitle(getString(R.string.office_title_edit));
        findViewById(R.id.crete_new_out_office).setOnClickListener(this);
        findViewById(R.id.crete_new_out_office_btn).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
        findViewById(R.id.preview).setOnClickListener(this);

        viewHolders = new LinkedList<ViewHolder>();
        outOfficeVos = new HashMap<String, OutOfficeVo>();
        outOfficeViewGroup = (ViewGroup) findViewById(R.id.out_office_container);
        // Inflater from the application context, used for every entry and every approver row.
        inflater = LayoutInflater.from(getApplicationContext());
    }

    /**
     * 自动生成默认的出差部分，如果有缓存数据需要处理
     */
    private void createOfficeItem() {
        destinations = TRUtil.trAllData.getTripList();
        OfficeCacheVo cacheVo = outOfficeService.getOfficeCache();
        // In the cache path the server is not asked for types or offices. The cached lists are
        // used as they stand.
        if (cacheVo != null) {
            fillDataByCache(cacheVo);
        } else {
            // The requests run asynchronously. fillTravelData builds the entries first, and
            // setOfficeType and setOfficeAddress fill in the defaults when the replies arrive.
            requestData();
            if (destinations != null) {
                fillTravelData();
            } else {
                destinations = new ArrayList<TravelSaveDestination>();
            }
        }
    }

    /**
     * Creates one entry per trip. Dates come from the trip with slashes turned into dashes, both
     * times are set to 00:00, and the key comes from generateKey so that setOfficeType can find
     * the same entry again. No approver rows are added here; they appear once updateApprove runs.
     */
    private void fillTravelData() {
        ViewHolder viewHolder;
        TravelSaveDestination destination;
        TravelSaveDestination preDestination;
        Date date;
        Calendar calendar = Calendar.getInstance();
        String startDateStr;
        String endDate;
        String key;

        for (int i = 0; i < destinations.size(); i++) {
            viewHolder = createAOutOffice();
            destination = destinations.get(i);
            startDateStr = formatDate(destination.getTripStartDate());
            endDate = formatDate(destination.getTripEndDate());

            viewHolder.startDateTextView.setText(startDateStr);
            if (i > 0) {
                // 如果上一个出差结束日期和这个一样，则默认出差开始日期为前一个结束日期加一天
                preDestination = destinations.get(i - 1);
                // For example, if the previous trip ends on day N and this one starts on day N,
                // the start shown becomes day N+1. The end date stays as the trip gives it.
                isPreTravelEndDateEqlStartDate(viewHolder, calendar, startDateStr, preDestination);
            }

            viewHolder.endDateTextView.setText(endDate);
            outOfficeViewGroup.addView(viewHolder.parentView);
            // Both times default to midnight. The four fields are therefore complete, so the
            // default type applied by setOfficeType triggers a time calculation.
            viewHolder.startTimeText.setText("00:00");
            viewHolder.endTimeText.setText("00:00");
            key = this.generateKey(destination);
            viewHolder.key = key;
            viewHolders.add(viewHolder);
            OutOfficeVo outOfficeVo = new OutOfficeVo();
            outOfficeVos.put(key, outOfficeVo);
            // The delete button carries the key so that deleteOfficeListener can find this entry.
            viewHolder.deleteView.setTag(key);
            try {
                // A parse failure is printed and skipped, and maxCalendar keeps its earlier value.
                date = TRUtil.df_ds.parse(endDate);
                calendar.setTime(date);
                if (calendar.after(this.maxCalendar)) {
                    maxCalendar.setTime(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //如果上一个出差结束日期和这个一样，则默认出差开始日期为前一个结束日期加一天
    private void isPreTravelEndDateEqlStartDate(ViewHolder viewHolder, Calendar calendar, String startDateStr, TravelSaveDestination preDestination) {
        // The two formatted strings are compared, so the start moves only on an exact text match.
        // A parse failure leaves the trip's own start in place.
        if (startDateStr != null && startDateStr.equals(formatDate(preDestination.getTripEndDate()))) {
            Date date;
            try {
                date = TRUtil.df_ds.parse(startDateStr);
                calendar.setTime(date);
                calendar.add(Calendar.DATE, 1);
                date = calendar.getTime();
                String s = TRUtil.df_ds.format(date);
                viewHolder.startDateTextView.setText(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将缓存的数据自动填充到activity中
     *
     * @param cacheVo 缓存的数据
     */
    private void fillDataByCache(OfficeCacheVo cacheVo) {
        // Cached entries get fresh "empty_" keys, so after a restore none of them match the trip
        // keys that generateKey builds.
        approveManagers = cacheVo.getApproveManagers();
        officeAddressVos = cacheVo.getOfficeAddressVos();
        officeTypeVos = cacheVo.getOfficeTypeVos();
        cacheOfficeVos = (ArrayList<OfficeVo>) cacheVo.getCacheOffices();
        for (int i = 0; i < cacheOfficeVos.size(); i++) {
            OfficeVo officeVo = cacheOfficeVos.get(i);
            ViewHolder holder = createAOutOffice();
            String key = this.generateKey(null);
            holder.key = key;
            viewHolders.add(holder);
            OutOfficeVo outOfficeVo = new OutOfficeVo();
            outOfficeVos.put(key, outOfficeVo);
            holder.deleteView.setTag(key);
            outOfficeViewGroup.addView(holder.parentView);
            // Only the first trip of a cached entry is shown; generateOfficeByHolder stores
            // exactly one.
            if (officeVo.businesstriplist != null && officeVo.businesstriplist.size() > 0) {
                OfficeVo.BusinessTrip trip = officeVo.businesstriplist.get(0);
                holder.endDateTextView.setText(trip.enddate);
                holder.startDateTextView.setText(trip.begindate);
                holder.startTimeText.setText(trip.begintime);
                holder.endTimeText.setText(trip.endtime);
                holder.daysTextView.setText(trip.days);
                holder.timesTextView.setText(trip.hours);
                holder.typeTextView.setText(trip.typename);
                // The type tag is restored by matching the stored type code. If no listed type
                // matches, the text shows but the tag stays null, and notEmptyCheck will reject
                // the entry.
                for (OutOfficeTypeVo typeItem : officeTypeVos) {
                    if (typeItem.type.equals(trip.outofofficetype)) {
                        holder.typeTextView.setTag(typeItem);
                    }
                }
            }
            if (officeAddressVos != null) {
                for (OfficeAddressVo addressItem : officeAddressVos) {
                    // The office is matched by name because the cache stores the shown text rather
                    // than the id.
                    if (addressItem.officename != null && addressItem.officename.equals(officeVo.officeAddress)) {
                        holder.addressTextView.setText(addressItem.officename);
                        holder.addressTextView.setTag(addressItem.officeid);
                    }
                }
            }
            List<OfficeVo.Approver> approvers = officeVo.approverlist;
            // Approver rows are rebuilt from the cached roles, with the cached choices laid over
            // them by position.
            createOfficeApproveItem(holder, approvers);
        }
    }

    /**
     * 自动生成出差审批人员View
     *
     * @param holder      大部分view的整合
     * @param approvers   缓存的审批人员信息
     */
    private void createOfficeApproveItem(ViewHolder holder, List<OfficeVo.Approver> approvers) {
        // Builds one row per role, as createApproveView does, then overlays the cached approver at
        // the same position. Each role's valuelist must hold at least one person, because its
        // first entry is read without a check.
        int length = approveManagers.size();
        ViewHolder.ApproveViewHolder[] approveViewItems = new ViewHolder.ApproveViewHolder[length];
        for (int j = 0; j < approveManagers.size(); j++) {
            OutOfficeApprovePersonVo.ApproveItem approveItem = approveManagers.get(j);
            View approveItemView = inflater.inflate(R.layout.out_office_approve_manager_person, null);
            ViewHolder.ApproveViewHolder approveHolder = new ViewHolder.ApproveViewHolder();
            approveHolder.approveTitle = (TextView) approveItemView.findViewById(R.id.approve_manager_person_title);
            approveHolder.approveText = (TextView) approveItemView.findViewById(R.id.approve_manager_person);
            approveHolder.approveGroup = approveItemView;
            approveHolder.approveItem = approveItem;
            // The default tag is the first person's number, or the name when the number is empty.
            // Unlike createApproveView, the shown text is the name alone.
            String approveNo = approveItem.valuelist.get(0).getNumber();
            if (TextUtils.isEmpty(approveNo)) {
                approveNo = approveItem.valuelist.get(0).getName();
            }

            approveViewItems[j] = approveHolder;
            approveHolder.approveTitle.setText(approveItem.rolename);
            if (approveItem.valuelist.size() == 1) {
                approveHolder.approveText.setText(approveItem.valuelist.get(0).getName());
                approveHolder.approveText.setTag(approveNo);
            }

            // Cached approvers are paired by list index, so each cached choice lands on whichever
            // role now sits at that position.
            if (approvers != null && approvers.size() > j) {
                OfficeVo.Approver approver = approvers.get(j);
                if (approver != null) {
                    try {
                        // Visibility rule: "Y" shows the row. "N" hides it only when the role has
                        // exactly one person, since there is nothing to pick. Any other value
                        // leaves the row as inflated.
                        if (!TextUtils.isEmpty(approver.display) && approver.display.equalsIgnoreCase("Y")) {
                            approveHolder.approveGroup.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(approver.display) && approver.display.equalsIgnoreCase("N")) {
                            if (approveItem.valuelist != null && approveItem.valuelist.size() == 1) {
                                approveHolder.approveGroup.setVisibility(View.GONE);
                            } else if (approveItem.valuelist == null || (approveItem.valuelist != null && approveItem.valuelist.size() > 1)) {
                                approveHolder.approveGroup.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The cached choice replaces any default set above, even when its values are
                    // null.
                    approveHolder.approveText.setText(approver.roleperson);
                    approveHolder.approveText.setTag(approver.rolevalue);
                }
            }

            approveHolder.officeHolder = holder;
            approveHolder.index = j;
            approveHolder.approveGroup.setTag(approveHolder);
            approveHolder.approveGroup.setOnClickListener(approveClickListener);
            holder.approveGroup.addView(approveHolder.approveGroup);
        }
        holder.approveViewItems = approveViewItems;
    }

    // 选择某个审批人
    public void onApproveSelect(String tagId, int position, DataItem item) {
        // The "other" id opens the approver search. Its result arrives in onActivityResult and is
        // written to itemHolder, the row clicked last.
        try {
            if (item.id.equalsIgnoreCase("other")) {
                Intent intent = new Intent(instance, IncomeDepartmentActivity.class);
                this.startActivityForResult(intent, BENEFITING_SEARCH);
            } else {
                // The dialog carries its row in tagObj, which approveClickListener sets before
                // showing it.
                ViewHolder.ApproveViewHolder approveHolder = (ViewHolder.ApproveViewHolder) approveOptionDialog.getTagObj();
                approveHolder.approveText.setText(item.name);
                // When the item has no number, the name is used as the tag, so inputCheck still
                // sees a non-empty approver.
                approveHolder.approveText.setTag(TextUtils.isEmpty(item.id) ? item.name : item.id);
                if (approveHolder.index == 0) {
                    // For the first role, the last space-separated word is cut off and name_id is
                    // stored, so "NAME 00123" with id "00123" gives "NAME_00123". If the name
                    // holds no space, substring throws; the catch below swallows it after the text
                    // and tag are already set, and the cache stays as it was.
                    String sname = item.name.substring(0, item.name.lastIndexOf(" ")).trim();
                    TRUtil.cacheDeptManager = sname + "_" + item.id;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only search results that carry data are handled. A cancelled search leaves the row
        // unchanged.
        if (requestCode == BENEFITING_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            try {
                if (data.hasExtra("isBenefitDep")) {
                    TravelBenefiting bean = (TravelBenefiting) data.getSerializableExtra("benefitInfo");
                    // The text is "name number" and the tag is the number, the same shape the
                    // picker uses. The stored cache value uses the name_number form that
                    // approveClickListener splits on "_".
                    itemHolder.approveText.setText(bean.getBenefiApproverName() + " " + bean.getBenefiApproverNo());
                    itemHolder.approveText.setTag(bean.getBenefiApproverNo());
                    TRUtil.cacheDeptManager = bean.getBenefiApproverName() + "_" + bean.getBenefiApproverNo();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 添加出差的时候，自动创建审批人员的View
    private View createApproveView(ViewHolder holder) {
        View parentView = null;
        // Returns null and builds nothing when the entry has no view. With an empty
        // approveManagers it returns the view but adds no rows.
        if (holder == null || holder.parentView == null || approveManagers == null) {
            return parentView;
        }
        int length = approveManagers.size();
        ViewHolder.ApproveViewHolder[] approveViewItems = new ViewHolder.ApproveViewHolder[length];
        parentView = holder.parentView;
        for (int i = 0; i < approveManagers.size(); i++) {
            OutOfficeApprovePersonVo.ApproveItem approveItem = approveManagers.get(i);
            View approveItemView = inflater.inflate(R.layout.out_office_approve_manager_person, null);
            ViewHolder.ApproveViewHolder approveHolder = new ViewHolder.ApproveViewHolder();
            approveHolder.approveTitle = (TextView) approveItemView.findViewById(R.id.approve_manager_person_title);
            approveHolder.approveText = (TextView) approveItemView.findViewById(R.id.approve_manager_person);
            approveHolder.approveGroup = approveItemView;
            approveHolder.approveItem = approveItem;
            approveViewItems[i] = approveHolder;
            try {
                // Same visibility rule as the cached path, but driven by the server's display flag
                // for the role.
                if (!TextUtils.isEmpty(approveItem.display) && approveItem.display.equalsIgnoreCase("Y")) {
                    approveItemView.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(approveItem.display) && approveItem.display.equalsIgnoreCase("N")) {
                    if (approveItem.valuelist != null && approveItem.valuelist.size() == 1) {
                        approveItemView.setVisibility(View.GONE);
                    } else if (approveItem.valuelist == null || (approveItem.valuelist != null && approveItem.valuelist.size() > 1)) {
                        approveItemView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            approveHolder.approveTitle.setText(approveItem.rolename);
            // The shown text is "name number" when a number exists, otherwise the name. The tag
            // prefers the number and falls back to the name.
            String name = approveItem.valuelist.get(0).getName();
            if (!TextUtils.isEmpty(approveItem.valuelist.get(0).getNumber())) {
                name = approveItem.valuelist.get(0).name + " " + approveItem.valuelist.get(0).getNumber();
            }
            String approveNo = approveItem.valuelist.get(0).getNumber();
            if (TextUtils.isEmpty(approveNo)) {
                approveNo = approveItem.valuelist.get(0).getName();
            }
            // A default is filled in only when the role has a single person. With several, the row
            // stays empty until the user picks one, and inputCheck blocks submission until then.
            if (approveItem.valuelist.size() == 1) {
                if (i == 0) {
                    // 如果是部门经理，容错
                    String deptManagerInfo = getDeptManagerInfoCache();
                    if (!TextUtils.isEmpty(deptManagerInfo)) {
                        // The cached value must hold a name and a job number joined by "_",
                        // because index 1 is read without a check.
                        String deptManagerInfoArr[] = deptManagerInfo.split("_");
                        String nameJobNumber = deptManagerInfoArr[0] + " " + deptManagerInfoArr[1];
                        String jobNumber = deptManagerInfoArr[1];
                        approveHolder.approveText.setText(nameJobNumber);
                        approveHolder.approveText.setTag(jobNumber);
                    } else {
                        approveHolder.approveText.setText(name);
                        approveHolder.approveText.setTag(approveNo);
                    }
                } else {
                    approveHolder.approveText.setText(name);
                    approveHolder.approveText.setTag(approveNo);
                }

            }

            approveHolder.officeHolder = holder;
            approveHolder.index = i;
            approveHolder.approveGroup.setTag(approveHolder);
            approveHolder.approveGroup.setOnClickListener(approveClickListener);
            holder.approveGroup.addView(approveHolder.approveGroup);
        }
        holder.approveViewItems = approveViewItems;

        return parentView;
    }

    /**
     * 生成出差的整体界面，获取出差的大部分控件。由于审批人item是可变的，采用动态添加的方式
     */
    private ViewHolder createAOutOffice() {
        // Defaults the office to the first known office and hides the office picker when only one
        // office exists. If the list is still empty at this point, setOfficeAddress fills it in
        // later.
        ViewHolder viewHolder = new ViewHolder();
        View convertView;
        convertView = inflater.inflate(R.layout.travel_out_business_info_item, null);
        viewHolder.typeGroupView = convertView.findViewById(R.id.office_type_group);
        viewHolder.deleteView = convertView.findViewById(R.id.delete_office);
        viewHolder.deleteView.setOnClickListener(deleteOfficeListener);
        viewHolder.typeTextView = (TextView) convertView.findViewById(R.id.out_business_type);
        viewHolder.addressTextView = (TextView) convertView.findViewById(R.id.out_business_address);
        viewHolder.startDateTextView = (TextView) convertView.findViewById(R.id.out_business_start_date);
        viewHolder.endDateTextView = (TextView) convertView.findViewById(R.id.out_business_end_date);
        viewHolder.startTimeText = (TextView) convertView.findViewById(R.id.out_business_start_time);
        viewHolder.endTimeText = (TextView) convertView.findViewById(R.id.out_business_end_time);
        viewHolder.daysTextView = (TextView) convertView.findViewById(R.id.out_business_days);
        viewHolder.timesTextView = (TextView) convertView.findViewById(R.id.out_business_times);
        viewHolder.causeTextView = (EditText) convertView.findViewById(R.id.out_business_apply_cause);
        viewHolder.addressGroup = (ViewGroup) convertView.findViewById(R.id.office_address_group);
        viewHolder.approveGroup = (ViewGroup) convertView.findViewById(R.id.approve_manager_contianer);
        if (officeAddressVos != null && officeAddressVos.size() > 0) {
            OfficeAddressVo addressVo = officeAddressVos.get(0);
            viewHolder.addressTextView.setText(addressVo.officename);
            viewHolder.addressTextView.setTag(addressVo.officeid);
            viewHolder.addressGroup.setVisibility(officeAddressVos.size() == 1 ? View.GONE : View.VISIBLE);
        }

        viewHolder.parentView = convertView;
        // The holder is stored as the tag on both pickers so that onClick can tell which entry was
        // tapped.
        viewHolder.addressGroup.setTag(viewHolder);
        viewHolder.addressGroup.setOnClickListener(this);

        viewHolder.typeGroupView.setTag(viewHolder);
        viewHolder.typeGroupView.setOnClickListener(this);
        viewHolder.endDateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择出差结束日期
                selectDate(viewHolder.endDateTextView, viewHolder, true, R.string.out_business_hint_select_end_date);
            }
        });
        viewHolder.startDateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择出差开始日期
                selectDate(viewHolder.startDateTextView, viewHolder, false, R.string.out_business_hint_select_start_date);
            }
        });
        // The time fields open the same date-and-time picker as their date field; isEndDate
        // selects the side.
        viewHolder.endTimeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择出差结束时间
                selectDate(viewHolder.endDateTextView, viewHolder, true, R.string.out_business_hint_select_end_date);
            }
        });
        viewHolder.startTimeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择出差开始时间
                selectDate(viewHolder.startDateTextView, viewHolder, false, R.string.out_business_hint_select_start_date);
            }
        });
        return viewHolder;
    }

    private String formatDate(String date) {
        // Trip dates may arrive with "/" separators. selectDate splits the date fields on "-".
        return date == null ? null : date.replaceAll("/", "-");
    }

    private String generateKey(TravelSaveDestination destination) {
        String s;
        // The counter is never reset, so hand-added and cached entries get distinct keys for the
        // whole life of the activity.
        if (destination == null) {
            index++;
            s = "empty_" + index;
        } else {
            // A real destination's key is its city code, or its country code when the city code is
            // empty, followed by its position in destinations. Two destinations with the same code
            // therefore still get different keys. Entries without a destination get "empty_1",
            // "empty_2" and so on from the counter.
            s = (TextUtils.isEmpty(destination.getDestCityCode()) ? destination.getDestCountryCode() : destination.getDestCityCode())
                    + "_" + destinations.indexOf(destination);
        }
        return s;
    }

    private void initData() {
        // The lists start empty rather than null, so callbacks and loops can clear, fill and
        // iterate them without null checks.
        outOfficeService = OutOfficeService.getInstance();
        approveManagers = new ArrayList<OutOfficeApprovePersonVo.ApproveItem>();
        maxCalendar = Calendar.getInstance();
        maxCalendar.set(Calendar.YEAR, 1970);
        officeTypeVos = new ArrayList<OutOfficeTypeVo>();
        officeAddressVos = new ArrayList<OfficeAddressVo>();
        errorDialogListener = new ErrorDialogClickListener(this);
    }

    private void requestData() {
        // 请求出差类型
        requestOutBusinessType();
        // 请求办公地点
        requestOfficeAddress();
    }

    /**
     * 获取审批人信息，用户是否失败需要重新尝试
     */
    private void getApprovePerson() {
        // Runs only once both the type and office defaults exist and no roles are loaded yet. It
        // is called from both setOfficeType and setOfficeAddress and goes ahead on whichever of
        // them finishes second.
        if (approveManagers.size() > 0 || defaultTypeVo == null || defaultAddressVo == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.add("empNo", IPreferences.getJobNumber());
        params.add("leavetype", defaultTypeVo.type);
        params.add("office", defaultAddressVo.officeid);

        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_APPROVE_PERSON);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);
        task.setCallback(new ObjectCallback<TravelApprovePerson>() {
            @Override
            public void onResponse(int status, String msg, TravelApprovePerson vo) {
                boolean haveApprovePerson = false;
                List<OutOfficeApprovePersonVo.ApproveItem> personVos = null;
                // A reply counts as success only with status SUCCESS and returnCode "100".
                // Anything else, including a role without people, raises the blocking error
                // dialog.
                if (status == SUCCESS && vo != null && !TextUtils.isEmpty(vo.returnCode)
                        && vo.returnCode.equalsIgnoreCase("100")) {
                    personVos = vo.data.approverlist;
                    haveApprovePerson = checkIsHaveApprovePerson(personVos);
                }
                if (haveApprovePerson) {
                    uiHandler.obtainMessage(WHAT_UPDATE_APPROVE, personVos).sendToTarget();
                } else {
                    uiHandler.sendEmptyMessage(WHAT_UPDATE_APPROVE_ERROR);
                }
            }
        });
        task.execute();
    }

    //如果没有审批人,提示获取异常
    private boolean checkIsHaveApprovePerson(List<OutOfficeApprovePersonVo.ApproveItem> personVos) {
        // Requires more than one role, each with at least one person. For example, two roles where
        // the second has an empty valuelist give false, and so does a list with exactly one role.
        if (personVos != null && personVos.size() > 1) {
            boolean haveApprovePerson = true;
            for (OutOfficeApprovePersonVo.ApproveItem approveItem : personVos) {
                if (approveItem.valuelist != null && approveItem.valuelist.size() >= 1) {
                } else {
                    haveApprovePerson = false;
                    return haveApprovePerson;
                }
            }
            return haveApprovePerson;
        } else {
            return false;
        }

    }

    public void calculateOfficeTime(final ViewHolder holder) {
        // Checks the type, then the dates, then the times, and toasts the first missing one. Only
        // a complete entry is sent for calculation.
        if (holder == null) {
            return;
        }
        String startDate = holder.startDateTextView.getText().toString().trim();
        String endDate = holder.endDateTextView.getText().toString().trim();
        String startTime = holder.startTimeText.getText().toString().trim();
        String endTime = holder.endTimeText.getText().toString().trim();
        OutOfficeTypeVo typeVo = (OutOfficeTypeVo) holder.typeTextView.getTag();
        if (typeVo == null || TextUtils.isEmpty(typeVo.type)) {
            Toast.makeText(getApplicationContext(), R.string.out_business_hint_select_type,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String typeId = typeVo.type;

        if (TextUtils.isEmpty(startDate)) {
            Toast.makeText(getApplicationContext(), R.string.out_business_hint_select_start_date,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(endDate)) {
            Toast.makeText(getApplicationContext(), R.string.out_business_hint_select_end_date,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            Toast.makeText(getApplicationContext(), R.string.out_business_hint_select_start_time,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            Toast.makeText(getApplicationContext(), R.string.out_business_hint_select_end_time,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams params = new RequestParams();
        params.add("begindate", startDate);
        params.add("enddate", endDate);
        params.add("begintime", startTime);
        params.add("endtime", endTime);
        params.add("subcategory", typeId);
        params.add("empNo", IPreferences.getJobNumber());
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.CALCULATE_OFFICE_TIME);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);
        task.setCallback(new ObjectCallback<OutOfficeCalculate>() {
            @Override
            public void onResponse(int status, String msg, OutOfficeCalculate vo) {
                if (status == SUCCESS && vo != null && !TextUtils.isEmpty(vo.returnCode)
                        && vo.returnCode.equalsIgnoreCase("100") && vo.data != null) {
                    // The result is parked on the holder, and the handler copies totaldays and
                    // totalhours into the views on the UI thread.
                    holder.calculateVo = vo.data;
                    uiHandler.obtainMessage(WHAT_UPDATE_OUT_OFFICE_TIME, holder).sendToTarget();
                } else {
                    // The server's returnMessage, when present, replaces the generic network error
                    // text.
                    String message = getString(R.string.lbl_netWorkError);
                    if (vo != null && !TextUtils.isEmpty(vo.returnMessage)) {
                        message = vo.returnMessage;
                    }
                    uiHandler.obtainMessage(WHAT_CALCULATE_TIME_ERROR, message).sendToTarget();
                }
            }
        });
        task.execute();
    }

    private void requestOfficeAddress() {
        RequestParams params = new RequestParams();
        params.add("empNo", IPreferences.getJobNumber());
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_OFFICE_ADDRESS);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);
        task.setCallback(new ObjectCallback<OfficeAddressList>() {
            @Override
            public void onResponse(int status, String msg, OfficeAddressList result) {
                // Success also needs a non-empty list. The shared list is refilled before the
                // handler applies the defaults, so the office picker and onAddressSelect see the
                // new entries.
                if (status == SUCCESS && result != null && !TextUtils.isEmpty(result.returnCode)
                        && result.returnCode.equalsIgnoreCase("100") && result.data != null
                        && result.data.size() > 0) {
                    officeAddressVos.clear();
                    officeAddressVos.addAll(result.data);
                    uiHandler.obtainMessage(WHAT_UPDATE_OFFICE_ADDRESS, result.data).sendToTarget();
                } else if (!isDataError) {
                    isDataError = true;
                    Message msge = uiHandler.obtainMessage();
                    msge.what = WHAT_REQUEST_DATA_FAIL;
                    msge.arg1 = R.string.office_address_data_fail;
                    uiHandler.sendMessage(msge);
                }
            }
        });
        task.execute();
    }

    private void requestOutBusinessType() {
        Date date = new Date();
        // 请求出差类型
        RequestParams params = new RequestParams();
        params.add("empNo", IPreferences.getJobNumber());
        // Both dates are today, which asks for the types valid now. A page size of 300 fetches
        // them in a single page.
        params.add("startdate", TRUtil.formartDate(date));
        params.add("enddate", TRUtil.formartDate(date));
        params.add("category", "OutOfOffice");
        params.add("pagenumber", 1);
        params.add("pagesize", 300);
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_OUT_BUSINESS_TYPE);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);
        task.setCallback(new ObjectCallback<OutOfficeTypeList>() {
            @Override
            public void onResponse(int status, String msg, OutOfficeTypeList result) {
                if (status == SUCCESS && result != null && !TextUtils.isEmpty(result.returnCode)
                        && result.returnCode.equalsIgnoreCase("100") && result.data != null) {
                    // The shared list is refilled in place, and setOfficeType then drops the type
                    // dialog so that the dialog is rebuilt from these entries.
                    officeTypeVos.clear();
                    officeTypeVos.addAll(result.data);
                    uiHandler.obtainMessage(WHAT_UPDATE_OFFICE_TYPE, result.data).sendToTarget();
                } else if (!isDataError) {
                    isDataError = true;
                    Message msge = uiHandler.obtainMessage();
                    msge.what = WHAT_REQUEST_DATA_FAIL;
                    msge.arg1 = R.string.office_type_data_fail;
                    uiHandler.sendMessage(msge);
                }
            }
        });
        task.execute();
    }

    // 是否是中国国内出差
    private boolean isInChina(TravelSaveDestination destination, String setoutCountryCode) {
        // Both the destination country and the departure country must equal CHINA_COUNTRY_CODE. A
        // null destination counts as not domestic.
        return destination != null && CHINA_COUNTRY_CODE.equalsIgnoreCase(destination.getDestCountryCode())
                && CHINA_COUNTRY_CODE.equals(setoutCountryCode);
    }

    /**
     * 通过key来获取缓存的Holder
     *
     * @param key 目的城市和cityCode
     * @return 每个外出公干都有唯一的holder，通过key值匹配获取
     */
    private ViewHolder getHoldByKey(String key) {
        // Linear search over the entries. A null key or no match gives null, and callers then do
        // nothing.
        if (key != null) {
            for (ViewHolder viewHolder : viewHolders) {
                if (key.equals(viewHolder.key)) {
                    return viewHolder;
                }
            }
        }
        return null;
    }

    /**
     * 删除一个holder
     *
     * @param key 删除对应key值的holder
     * @return true 删除成功
     */
    public boolean removeHolderByKey(String key) {
        // Stops at the first match, so the for-each loop never steps on after the removal. The
        // outOfficeVos entry is left in place.
        boolean removed = false;
        if (key != null) {
            for (ViewHolder viewHolder : viewHolders) {
                if (key.equals(viewHolder.key)) {
                    viewHolders.remove(viewHolder);
                    outOfficeViewGroup.removeView(viewHolder.parentView);
                    removed = true;
                    break;
                }
            }
        }

        return removed;
    }

    /**
     * @param key     目的城市对应的key
     * @param typeVo  选择的类型
     *                更新缓存数据
     */
    private void onSelectOfficeType(String key, OutOfficeTypeVo typeVo) {
        // Used for the defaults applied by setOfficeType. Unlike onTypeSelect, it does not change
        // defaultTypeVo.
        ViewHolder viewHolder = getHoldByKey(key);
        if (viewHolder != null) {
            viewHolder.typeTextView.setText(typeVo.name);
            viewHolder.typeTextView.setTag(typeVo);
            OutOfficeVo officeVo = outOfficeVos.get(key);
            if (officeVo != null) {
                officeVo.officeTypeVo = typeVo;
            }
            String startDate = viewHolder.startDateTextView.getText().toString().trim();
            String endDate = viewHolder.endDateTextView.getText().toString().trim();
            String startTime = viewHolder.startTimeText.getText().toString().trim();
            String endTime = viewHolder.endTimeText.getText().toString().trim();
            // Recalculates only when all four fields are filled. Entries from fillTravelData
            // always are, so each default type triggers a calculation request.
            if (!"".equals(startDate)
                    && !"".equals(endDate)
                    && !"".equals(startTime)
                    && !"".equals(endTime)) {
                calculateOfficeTime(viewHolder);
            }
        }
    }

    /**
     * @param key
     * @param addressVo
     * @param isHide
     * 选择地点之后，更新缓存的数据
     */
    private void onSelectAddress(String key, OfficeAddressVo addressVo, boolean isHide) {
        ViewHolder viewHolder = getHoldByKey(key);
        if (viewHolder != null) {
            // Sets only the text and visibility. The office id tag stays as createAOutOffice set
            // it.
            viewHolder.addressTextView.setText(addressVo.officename);
            viewHolder.addressGroup.setVisibility(isHide ? View.GONE : View.VISIBLE);
            OutOfficeVo officeVo = outOfficeVos.get(key);
            if (officeVo != null) {
                officeVo.addressVo = addressVo;
            }
        }
    }

    /**
     * 处理事件
     */
    private void onSubmitTrResult(Message msg) {
        // arg1 0 means the request was saved and submission of the entries continues. Any other
        // value comes with an error text in obj.
        if (msg.arg1 == 0) {
            commitActionNext();
        } else {
            dismissWiatDialog();

            String error = (String) msg.obj;
            commitErrorDialog = new HintDialog(this, R.style.OptionDialog);
            commitErrorDialog.setMsgText(error);
            commitErrorDialog.show();
        }
    }

    /**
     * 处理事件
     */
    private void onSubmitError(String errmsg) {
        // An empty message shows nothing.
        if (!TextUtils.isEmpty(errmsg)) {
            commitErrorDialog = new HintDialog(this, R.style.OptionDialog);
            commitErrorDialog.setMsgText(errmsg);
            commitErrorDialog.show();
        }
    }

    /**
     * 提交下一步
     *
     */
    private void submitNextStep(String tag) {
        // The tag is null during validation and holds the accepted entry's key during submission,
        // so only submitted entries leave the screen.
        if (commitState == STATE_COMMITTING && tag != null) {
            //提交成功之后再删除holder
            this.removeHolderByKey(tag);
        }
        commitActionNext();
    }

    private void showCommitFailDialog(String errorMsg) {
        dismissWiatDialog();
        commitErrorDialog = new HintDialog(this, R.style.OptionDialog);
        commitErrorDialog.setMsgText(errorMsg);
        commitErrorDialog.show();
    }

    //显示失败对话框不能进行下一步
    private void showGetApproveFailDialog() {
        // Not cancelable: the user must answer through errorDialogListener, because entries cannot
        // be submitted without approvers.
        HintDialog hintDialog = new HintDialog(this, R.style.OptionDialog);
        hintDialog.setMsgText(R.string.office_approve_error);
        hintDialog.setOnBtnClickListener(errorDialogListener);
        hintDialog.setCancelable(false);
        hintDialog.setCanceledOnTouchOutside(false);
        hintDialog.show();
    }

    private View.OnClickListener approveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The tag is the row's holder, set in createApproveView or
                // createOfficeApproveItem.
                ViewHolder.ApproveViewHolder approveHolder = (ViewHolder.ApproveViewHolder) v.getTag();
                if (approveHolder == null) {
                    return;
                }
                OutOfficeActivity.this.itemHolder = approveHolder;
                List<DataItem> dataItems = new ArrayList<DataItem>();
                OutOfficeApprovePersonVo.ApproveItem approveItem = approveManagers.get(approveHolder.index);
                // 需要添加部门经理缓存，注意第一个必须是部门经理
                if (approveHolder.index == 0) {
                    // The cached manager, in name_number form, goes first in the list. The manager
                    // chosen earlier in this session is the fallback.
                    String deptManagerInfo = getDeptManagerInfoCache();
                    if (!TextUtils.isEmpty(deptManagerInfo)) {
                        String[] deptManagerInfoArr = deptManagerInfo.split("_");
                        DataItem item = new DataItem();
                        item.name = deptManagerInfoArr[0] + " " + deptManagerInfoArr[1];
                        item.id = deptManagerInfoArr[1];
                        dataItems.add(item);
                    } else if (!TextUtils.isEmpty(TRUtil.cacheDeptManager)) {
                        DataItem item = new DataItem();
                        String deptManger[] = TRUtil.cacheDeptManager.split("_");
                        item.name = deptManger[0] + " " + deptManger[1];
                        item.id = deptManger[1];
                        dataItems.add(item);
                    }
                }
                // Then every person of the role follows, shown as "name number", with the number
                // as the id; that id may be empty.
                for (OutOfficeApprovePersonVo.ApproveItem.ApprovePerson typeVo : approveItem.valuelist) {
                    DataItem item = new DataItem();
                    String name = typeVo.name;
                    if (!TextUtils.isEmpty(typeVo.getNumber())) {
                        name = typeVo.name + " " + typeVo.getNumber();
                    }
                    item.name = name;
                    item.id = typeVo.getNumber();
                    dataItems.add(item);
                }
                // Only the first role offers "other", which onApproveSelect turns into the
                // approver search.
                if (approveHolder.index == 0) {
                    DataItem item = new DataItem();
                    item.name = getString(R.string.selectOthers);
                    item.id = "other";
                    dataItems.add(item);
                }

                // A new dialog is built on each click, since its list depends on the row.
                approveOptionDialog = new OptionDialog(OutOfficeActivity.this, R.style.OptionDialog, dataItems);
                approveOptionDialog.setOnItemSelectListener(new ApproverSelectListener(OutOfficeActivity.this));

                approveOptionDialog.setTitleText(approveHolder.approveTitle.getText().toString());
                approveOptionDialog.setTagId(approveHolder.officeHolder.key);
                approveOptionDialog.setTagObj(approveHolder);
                approveOptionDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created on the activity's construction thread with that thread's looper. Messages posted
     * from network callbacks are therefore handled on the main thread, where views may be touched.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WHAT_UPDATE_OFFICE_TYPE:
                    List<OutOfficeTypeVo> typeVos = (List<OutOfficeTypeVo>) msg.obj;
                    OutOfficeActivity.this.setOfficeType(typeVos);
                    break;
                case WHAT_UPDATE_OFFICE_ADDRESS:
                    List<OfficeAddressVo> officeVos = (List<OfficeAddressVo>) msg.obj;
                    OutOfficeActivity.this.setOfficeAddress(officeVos);
                    break;
                case WHAT_UPDATE_OUT_OFFICE_TIME:
                    ViewHolder holder = (ViewHolder) msg.obj;
                    if (holder != null && holder.calculateVo != null) {
                        holder.daysTextView.setText(holder.calculateVo.totaldays);
                        holder.timesTextView.setText(holder.calculateVo.totalhours);
                    }
                    break;
                case WHAT_REQUEST_DATA_FAIL:
                    int msgRes = msg.arg1;
                    OutOfficeActivity.this.alertDataErrorDialog(msgRes);
                    break;
                case WHAT_ON_COMMIT_TR:
                    OutOfficeActivity.this.onSubmitTrResult(msg);
                    break;
                case WHAT_CALCULATE_TIME_ERROR:
                    String errmsg = (String) msg.obj;
                    OutOfficeActivity.this.onSubmitError(errmsg);
                    break;
                case WHAT_UPDATE_APPROVE:
                    List<OutOfficeApprovePersonVo.ApproveItem> tempPersonVos = (List<OutOfficeApprovePersonVo.ApproveItem>) msg.obj;
                    OutOfficeActivity.this.updateApprove(tempPersonVos);
                    break;
                case WHAT_UPDATE_APPROVE_ERROR:
                    OutOfficeActivity.this.showGetApproveFailDialog();
                    break;
                // WHAT_COMMIT_NEXT drives both phases of the submit chain. obj is null during
                // validation and holds the entry key during submission.
                case WHAT_COMMIT_NEXT:
                    String tag = (String) msg.obj;
                    OutOfficeActivity.this.submitNextStep(tag);
                    break;
                case WHAT_COMMIT__ERROR:
                    String errorMsg = (String)msg.obj;
                    OutOfficeActivity.this.showCommitFailDialog(errorMsg);
                    break;
            }
        }
    };

    private void updateApprove(List<OutOfficeApprovePersonVo.ApproveItem> tempPersonVos) {
        // Replaces the roles and appends approver rows to every entry currently on screen.
        approveManagers.clear();
        approveManagers.addAll(tempPersonVos);
        for (ViewHolder holder : viewHolders) {
            createApproveView(holder);
        }
    }

    /**
     * 城市选择更新
     *
     * @param officeVos
     */
    private void setOfficeAddress(List<OfficeAddressVo> officeVos) {
        // An empty or missing list changes nothing. A single office hides the picker on every
        // entry.
        if (officeVos == null || officeVos.size() == 0) {
            return;
        }
        boolean isHide = false;
        if (officeVos.size() == 1) {
            isHide = true;
        }
        for (ViewHolder holder : viewHolders) {
            onSelectAddress(holder.key, officeVos.get(0), isHide);
        }
        defaultAddressVo = officeVos.get(0);
        getApprovePerson();
    }

    /**
     * 数据请求失败
     *
     * @param msgRes 错误信息
     */
    private void alertDataErrorDialog(int msgRes) {
        // Not cancelable, so the user must answer through errorDialogListener.
        HintDialog errorDialog = new HintDialog(this, R.style.OptionDialog);
        errorDialog.setMsgText(msgRes);
        errorDialog.setOnBtnClickListener(errorDialogListener);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * 设置所有目的城市的出差类型
     *
     * @param typeVos 请求到的出差类型
     */
    private void setOfficeType(List<OutOfficeTypeVo> typeVos) {
        // The type dialog is rebuilt from the new list on the next click.
        typeOptionDialog = null;
        // Each trip's default type depends on where the trip departs from. The first trip departs
        // from the applicant's country, and each later one from the previous trip's destination.
        // Domestic trips get the type with code OFFICE_IN_CHINA; all others get the first type
        // with a different code.
        OutOfficeTypeVo outCountryTypeVo = null;
        OutOfficeTypeVo vo = null;
        l1:
        for (int i = 0; i < destinations.size(); i++) {
            TravelSaveDestination destination = destinations.get(i);
            String key = generateKey(destination);
            String setoutCountryCode;
            if (i == 0) {
                // 如果是第一条数据，则获取主表申请人的出发国家编码
                setoutCountryCode = TRUtil.trAllData.getSourCountryCode();
            } else {
                setoutCountryCode = destinations.get(i - 1).getDestCountryCode();
            }
            if (isInChina(destination, setoutCountryCode)) {
                for (OutOfficeTypeVo typeVo : typeVos) {
                    if (OFFICE_IN_CHINA.equals(typeVo.type)) {
                        vo = typeVo;
                        // 如果中国国内出差
                        this.onSelectOfficeType(key, typeVo);
                        // Moves on to the next trip at once. If no type has that code, the trip
                        // keeps no type.
                        continue l1;
                    }
                }
            } else {
                for (OutOfficeTypeVo typeVo : typeVos) {
                    if (!OFFICE_IN_CHINA.equals(typeVo.type)) {
                        outCountryTypeVo = typeVo;
                        this.onSelectOfficeType(key, typeVo);
                        break;
                    }
                }
            }

        }
        // The default for the approver request prefers the last non-domestic type picked and falls
        // back to the last domestic one. It stays null when typeVos is empty or no trip matched.
        defaultTypeVo = outCountryTypeVo != null ? outCountryTypeVo : vo;
        getApprovePerson();
    }

    private OnClickListener deleteOfficeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same removal as removeHolderByKey. The tag is the key set when the entry was
            // created.
            String tag = (String) v.getTag();
            if (tag != null) {
                for (ViewHolder viewHolder : viewHolders) {
                    if (tag.equals(viewHolder.key)) {
                        viewHolders.remove(viewHolder);
                        outOfficeViewGroup.removeView(viewHolder.parentView);
                        break;
                    }
                }
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Leaving always caches the entries first.
                this.onBack();
                this.finish();
                break;
            case R.id.crete_new_out_office:
            case R.id.crete_new_out_office_btn:
                //add a office item
                ViewHolder viewHolder = createAOutOffice();
                String key = this.generateKey(null);
                viewHolder.key = key;
                viewHolders.add(viewHolder);
                OutOfficeVo outOfficeVo = new OutOfficeVo();
                outOfficeVos.put(key, outOfficeVo);
                outOfficeViewGroup.addView(viewHolder.parentView);
                viewHolder.deleteView.setTag(key);
                // Manual entries start with empty dates and times. They get approver rows at once
                // if roles are already loaded.
                maxCalendar.add(Calendar.DATE, 1);
                createApproveView(viewHolder);
                break;
            case R.id.preview:
                // preview
                commitState = STATE_VALIDATE_ONLY;
                commitAction();
                break;
            case R.id.commit:
                //commit
                commitState = STATE_VALIDATING;
                commitAction();
                break;
            case R.id.office_type_group:
                ViewHolder viewHolder1 = (ViewHolder) view.getTag();
                // Built from officeTypeVos on the first click, and again after setOfficeType
                // clears it. onTypeSelect maps the picked position back into the same list.
                if (typeOptionDialog == null) {
                    List<DataItem> dataItems = new ArrayList<DataItem>();
                    for (OutOfficeTypeVo typeVo : officeTypeVos) {
                        DataItem item = new DataItem();
                        item.name = typeVo.name;
                        dataItems.add(item);
                    }
                    typeOptionDialog = new OptionDialog(this, R.style.OptionDialog, dataItems);
                    typeOptionDialog.setOnItemSelectListener(new OfficeTypeSelectListener(OutOfficeActivity.this));
                    typeOptionDialog.setTitleText(R.string.out_business_type);
                }
                typeOptionDialog.setTagId(viewHolder1.key);
                typeOptionDialog.show();
                break;
            case R.id.office_address_group:
                ViewHolder viewHolder2 = (ViewHolder) view.getTag();
                // Built once from the office list at the first click and never rebuilt, so it
                // keeps showing the list as it was then.
                if (addressOptionDialog == null) {
                    List<DataItem> dataItems = new ArrayList<DataItem>();
                    for (OfficeAddressVo typeVo : officeAddressVos) {
                        DataItem item = new DataItem();
                        item.name = typeVo.officename;
                        item.id = typeVo.officeid;
                        dataItems.add(item);
                    }
                    addressOptionDialog = new OptionDialog(this, R.style.OptionDialog, dataItems);
                    addressOptionDialog.setOnItemSelectListener(new AddressSelectListener(OutOfficeActivity.this));
                    addressOptionDialog.setTitleText(R.string.out_business_office_address);
                }
                addressOptionDialog.setTagId(viewHolder2.key);
                addressOptionDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBack();
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning true ends dispatch here, so for the back key, onKeyDown and onBackPressed are not
     * reached through this path. The event's action is not checked.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 控制物理返回键关闭activity
            this.onBack();
            this.finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        this.onBack();
        super.onBackPressed();
    }


    /**
     * Once approvers are loaded, saves every entry that has a type, together with the loaded
     * lists, so createOfficeItem can rebuild the screen next time. Entries without a type are
     * dropped. Errors are swallowed so
     * leaving is never blocked.
     */
    private void onBack() {
        try {
            Iterator<ViewHolder> iterator = viewHolders.iterator();
            OfficeVo officeVo;
            cacheOfficeVos.clear();
            while (iterator.hasNext()) {
                ViewHolder holder = iterator.next();
                officeVo = this.generateOfficeByHolder(holder);
                if (officeVo != null) {
                    cacheOfficeVos.add(officeVo);
                }
            }
            if (approveManagers.size() > 0) {
                OfficeCacheVo cacheBean = new OfficeCacheVo();
                cacheBean.cacheOffices(cacheOfficeVos, officeAddressVos, officeTypeVos, approveManagers);
                outOfficeService.cacheOffices(cacheBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTypeSelect(String tagId, int position, DataItem item) {
        ViewHolder viewHolder = getHoldByKey(tagId);
        // position indexes officeTypeVos. It matches the dialog because the dialog is built from
        // that same list in the same order. The pick also becomes defaultTypeVo.
        if (viewHolder != null && officeTypeVos.size() > position) {
            defaultTypeVo = officeTypeVos.get(position);
            viewHolder.typeTextView.setText(defaultTypeVo.name);
            viewHolder.typeTextView.setTag(defaultTypeVo);
            String startDate = viewHolder.startDateTextView.getText().toString().trim();
            String endDate = viewHolder.endDateTextView.getText().toString().trim();
            String startTime = viewHolder.startTimeText.getText().toString().trim();
            String endTime = viewHolder.endTimeText.getText().toString().trim();
            if (!"".equals(startDate)
                    && !"".equals(endDate)
                    && !"".equals(startTime)
                    && !"".equals(endTime)) {
                calculateOfficeTime(viewHolder);
            }
        }
    }

    public void onAddressSelect(String tagId, int position) {
        ViewHolder viewHolder = getHoldByKey(tagId);
        // Works like onTypeSelect for offices; here the office id is also written to the tag.
        if (viewHolder != null && officeAddressVos.size() > position) {
            defaultAddressVo = officeAddressVos.get(position);
            viewHolder.addressTextView.setText(defaultAddressVo.officename);
            viewHolder.addressTextView.setTag(defaultAddressVo.officeid);
            String startDate = viewHolder.startDateTextView.getText().toString().trim();
            String endDate = viewHolder.endDateTextView.getText().toString().trim();
            String startTime = viewHolder.startTimeText.getText().toString().trim();
            String endTime = viewHolder.endTimeText.getText().toString().trim();
            if (!"".equals(startDate)
                    && !"".equals(endDate)
                    && !"".equals(startTime)
                    && !"".equals(endTime)) {
                calculateOfficeTime(viewHolder);
            }
        }
    }

    /**
     * @param tv     日期选择框
     * @param holder 每个外出公干对应的holder
     *               isEndDate 是否是出差结束日期
     *               选择出差开始和结束的日期
     */
    private void selectDate(TextView tv, final ViewHolder holder, final boolean isEndDate, int titleTxt) {
        // Starts the picker at today, or at the date already in the field when the text splits
        // into at least three parts on "-". The time starts at 00:00 unless the matching time
        // field holds "HH:mm".
        try {
            int year;
            int month;
            int day;
            int hour;
            int minute;
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            // Calendar months count from 0, hence the +1 to match the 1-based month kept in the
            // field.
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);

            String[] dateArray = tv.getText().toString().split("-");
            if (dateArray != null && dateArray.length >= 3) {// 说明之前有时间
                // A non-numeric part throws, and the outer catch drops the tap without opening the
                // picker.
                year = Integer.parseInt(dateArray[0]);
                month = Integer.parseInt(dateArray[1]);
                day = Integer.parseInt(dateArray[2]);
            }
            hour = 0;
            minute = 0;
            String timeStr = "";
            if (isEndDate) {
                timeStr = holder.endTimeText.getText().toString();
            } else {
                timeStr = holder.startTimeText.getText().toString();
            }

            String[] timeArr = timeStr.split(":");
            if (timeArr != null && timeArr.length == 2) {// 说明之前有时间
                try {
                    // 把之前选择的时间放入Dialog，这样再次打开Dialog时可以定位到之前选择的时间
                    hour = Integer.parseInt(timeArr[0]);
                    minute = Integer.parseInt(timeArr[1]);
                } catch (Exception e) {

                }
            }
            showDateSelectDialog(tv, holder, isEndDate, titleTxt, c, year, month, day, hour, minute);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDateSelectDialog(TextView tv,final ViewHolder holder,final boolean isEndDate, int titleTxt, Calendar c, int year, int month, int day, int hour, int minute) {
        DateDialog picker = new DateDialog(this, 3);
        picker.setTopBackgroundColor(getResources().getColor(R.color.oranges));
        picker.setTitleText(titleTxt);
        picker.setSubmitTextColor(Color.BLACK);
        picker.setCancelTextColor(R.color.gray_a4);
        picker.setCancelTextColor(getResources().getColor(R.color.white));
        picker.setTitleTextColor(getResources().getColor(R.color.white));
        picker.setSubmitTextColor(getResources().getColor(R.color.white));
        picker.setLineColor(getResources().getColor(R.color.gray_e6));
        picker.setTextColor(getResources().getColor(R.color.gray_62));
        picker.setLabel("", "", "");
        // Resets c to now only to read the current year. The picker allows one year on either side
        // of it.
        c.clear();
        c.setTime(new Date());
        int startYear = c.get(Calendar.YEAR);
        picker.setRange(startYear - 1, startYear + 1);// 年份设置

        picker.setSelectedItem(year, month, day, hour, minute);

        picker.setOnDatePickListener(new DateSelectedProcessor(this, tv, holder, isEndDate));
        picker.show();
    }

    public boolean checkTime(String startTime, String endTime) {
        boolean valid = false;
        // Times are "HH:mm". The range is invalid when the start is later than the end, or when it
        // starts before 05:00 and ends at or after 05:00. For example, 03:00–06:00 shows the
        // dialog and returns false, while 06:00–09:30 returns true. A value without exactly one
        // ":" skips all checks and counts as valid.
        String startTimeArr[] = startTime.split(":");
        String endTimeArr[] = endTime.split(":");

        if (startTimeArr.length == 2 && endTimeArr.length == 2) {
            int startHour = Integer.parseInt(startTimeArr[0]);
            int endHour = Integer.parseInt(endTimeArr[0]);
            if (startHour > endHour) {
                ToastUtil.showMessage(this, getString(R.string.lbl_endDateLessStartDateErrorTips), Toast.LENGTH_SHORT);
            } else if (startHour == endHour
                    && Integer.parseInt(startTimeArr[1]) > Integer.parseInt(endTimeArr[1])) {
                ToastUtil.showMessage(this, getString(R.string.lbl_endDateLessStartDateErrorTips), Toast.LENGTH_SHORT);
            } else if (startHour < 5 && endHour >= 5) {
                // 区间不能跨越5点
                commitErrorDialog = new HintDialog(this, R.style.OptionDialog);
                commitErrorDialog.setMsgText(R.string.office_time_error);
                commitErrorDialog.show();
            } else {
                valid = true;
            }
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * @param holder    目的城市对应的Holder
     * @param startDate 出差开始的日期
     * @param endDate   出差结束的日期
     * @return 与其他出差重叠的日期，不重叠返回null
     * 校验出差的时间
     */
    public String checkDate(ViewHolder holder, String startDate, String endDate) {
        // Returns the first date that clashes with any other entry, or null when none clash or
        // parsing fails. Each other entry is first compared by exact date text, then by time range
        // when both its dates are set. -1 marks a source date that is empty.
        try {
            //别的时间开始和结束时间
            long startTimeMills = -1;
            long endTimeMills = -1;
            //源出差开始和结束时间
            long sourceStartTimeMills = -1;
            long sourceEndTimeMills = -1;
            if (!TextUtils.isEmpty(startDate)) {
                sourceStartTimeMills = TRUtil.df_ds.parse(startDate).getTime();
            }
            if (!TextUtils.isEmpty(endDate)) {
                sourceEndTimeMills = TRUtil.df_ds.parse(endDate).getTime();
            }

            Date date1;
            Date date2;
            for (ViewHolder item : viewHolders) {

                if (item != holder) {
                    String startDateStr = item.startDateTextView.getText().toString().trim();
                    String endDateStr = item.endDateTextView.getText().toString().trim();
                    // The text check runs first and can return before the range check.
                    String overlappingTime = isDateOverlapping(startDate, endDate, startDateStr, endDateStr);
                    if(overlappingTime != null) {
                        return overlappingTime;
                    }
                    if(!TextUtils.isEmpty(startDateStr) && !TextUtils.isEmpty(endDateStr)) {
                        date1 = TRUtil.df_ds.parse(startDateStr);
                        date2 = TRUtil.df_ds.parse(endDateStr);
                        startTimeMills = date1.getTime();
                        endTimeMills = date2.getTime();
                        overlappingTime = isTimeOverlapping(startDate, endDate, sourceStartTimeMills, sourceEndTimeMills, startTimeMills, endTimeMills);
                        if(overlappingTime != null) {
                            return overlappingTime;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 合法返回空
        return null;
    }

    /**
     * 判断时间是否重叠
     * @param startDate 源开始时间
     * @param endDate   源结束时间
     * @param sourceStartTimeMills 源开始时间的毫秒
     * @param sourceEndTimeMills 源结束时间的毫秒
     * @param startTimeMills 要比较的开始时间毫秒
     * @param endTimeMills  要比较的结束时间毫秒
     * @return 返回的值
     */
    @Nullable
    private String isTimeOverlapping(String startDate, String endDate, long sourceStartTimeMills, long sourceEndTimeMills, long startTimeMills, long endTimeMills) {
        String overlappingTime;
        // Inputs are day-level millis, and -1 marks a missing source date, hence the > 0 tests.
        // Writing days as numbers, a source of 3–6 against another entry of 5–8 returns endDate,
        // since 5 < 6 ≤ 8. Against 4–5, which lies inside it, it returns the other entry's start,
        // formatted. Against 8–9 it returns null.
        if (sourceStartTimeMills > 0
                && ((startTimeMills == sourceStartTimeMills)
                || (startTimeMills < sourceStartTimeMills && sourceStartTimeMills <= endTimeMills))
                ) {
            overlappingTime = startDate;
        } else {
            if (sourceEndTimeMills > 0) {
                if (startTimeMills == sourceEndTimeMills
                        || (startTimeMills < sourceEndTimeMills && sourceEndTimeMills <= endTimeMills)
                        ) {
                    overlappingTime = endDate;
                } else if (sourceStartTimeMills > 0 && sourceStartTimeMills < startTimeMills
                        && startTimeMills < sourceEndTimeMills) {
                    overlappingTime = TRUtil.df_ds.format(new Date(startTimeMills));
                } else {
                    overlappingTime = null;
                }
            } else {
                overlappingTime = null;
            }
        }
        return overlappingTime;
    }

    /**
     * 判断两个时间是否重叠
     * @param startDate 出差开始时间
     * @param endDate  出差结束时间
     * @param startDateStr 要判断的出差开始时间
     * @param endDateStr  要判断的出差结束时间
     * @return 重叠时间
     */
    @Nullable
    private String isDateOverlapping(String startDate, String endDate, String startDateStr, String endDateStr) {
        String overlappingDate;
        // Text comparison only. A clash exists when the source start or end equals the other
        // entry's start or end, and the source start is reported first.
        if (!TextUtils.isEmpty(startDate) && (startDate.equals(startDateStr) || startDate.equals(endDateStr))) {
            overlappingDate = startDate;
        } else {
            // Reads as: endDate is non-empty and equals the other entry's start or end.
            if (!(TextUtils.isEmpty(endDate) || !(endDate.equals(startDateStr) || endDate.equals(endDateStr)))) {
                overlappingDate = endDate;
            } else {
                overlappingDate = null;
            }
        }
        return overlappingDate;
    }

    /**
     * 看各个字段是否为空
     */
    private boolean inputCheck(ViewHolder holder) {
        // Returns true only when notEmptyCheck passes, days and hours have been calculated, and
        // every approver row holds a non-empty string tag. Missing days or hours start a new
        // calculation and ask the user to try again.
        boolean valid = false;
        if (!notEmptyCheck(holder)) {
            String days = holder.daysTextView.getText().toString();
            if (TextUtils.isEmpty(days)) {
                calculateOfficeTime(holder);
                Toast.makeText(this, R.string.office_days_not_null, Toast.LENGTH_SHORT).show();
            } else {
                String hours = holder.timesTextView.getText().toString();
                if (TextUtils.isEmpty(hours)) {
                    calculateOfficeTime(holder);
                    Toast.makeText(this, R.string.office_time_not_null, Toast.LENGTH_SHORT).show();
                } else if (holder.approveViewItems == null || holder.approveViewItems.length == 0) {

                    Toast.makeText(this,
                            getString(R.string.office_error_approve_null, getString(R.string.out_business_approve_person)),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Stops at the first row without a chosen approver and names its role in the
                    // toast.
                    for (int i = 0; i < holder.approveViewItems.length; i++) {
                        ViewHolder.ApproveViewHolder approveHolder = holder.approveViewItems[i];
                        String approveId = null;
                        Object obj = approveHolder.approveText.getTag();
                        if (obj != null && obj instanceof String) {
                            approveId = (String) obj;
                        }
                        // 判断审批人是否有效
                        if (!TextUtils.isEmpty(approveId)) {
                        } else {
                            Toast.makeText(
                                    this,
                                    getString(R.string.office_error_approve_null, approveHolder.approveTitle.getText().toString()),
                                    Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                    valid = true;

                }
            }
        }

        return valid;
    }

    /**
     * 空检查,调用前必须先通过calculateTime 验证时间和类型是否为空
     *
     * @param holder
     * @return
     */
    private boolean notEmptyCheck(ViewHolder holder) {
        // Returns false when the entry is complete. True means something is missing or wrong, and
        // a toast or dialog has already been shown.
        boolean empty = true;

        OutOfficeTypeVo typeVo = (OutOfficeTypeVo) holder.typeTextView.getTag();
        if (typeVo == null) {
            Toast.makeText(this, R.string.office_error_type_null, Toast.LENGTH_SHORT).show();
        } else {

            String startDate = holder.startDateTextView.getText().toString().trim();
            if (TextUtils.isEmpty(startDate)) {
                Toast.makeText(this, R.string.office_error_start_date_null, Toast.LENGTH_SHORT).show();
            } else {
                String startTime = holder.startTimeText.getText().toString().trim();
                if (TextUtils.isEmpty(startTime)) {
                    Toast.makeText(this, R.string.office_error_start_time_null, Toast.LENGTH_SHORT).show();
                } else {
                    String endDate = holder.endDateTextView.getText().toString().trim();
                    if (TextUtils.isEmpty(endDate)) {
                        Toast.makeText(this, R.string.office_error_end_date_null, Toast.LENGTH_SHORT).show();
                    } else {
                        String endTime = holder.endTimeText.getText().toString().trim();
                        if (TextUtils.isEmpty(endTime)) {
                            Toast.makeText(this, R.string.office_error_end_time_null, Toast.LENGTH_SHORT).show();
                        } else if (!startDate.equals(endDate) || checkTime(startTime, endTime)) {
                            empty = false;
                        }
                    }
                }
            }
        }
        return empty;
    }

    // 提交动作
    private void commitAction() {
        // Every entry is checked locally first, and the method stops at the first failure before
        // any request is made.
        if (viewHolders.size() == 0) {
            Toast.makeText(this, R.string.office_need_one, Toast.LENGTH_SHORT).show();
            return;
        }
        // 校验是否联网
        if (!IUtility.isNetworkAvailable(this)) {
            ToastUtil.showMessage(this, getString(R.string.lbl_netWorkError), Toast.LENGTH_SHORT);
            return;
        }

        Iterator<ViewHolder> checkIteraotr = viewHolders.iterator();
        while (checkIteraotr.hasNext()) {
            ViewHolder holder = checkIteraotr.next();
            if (inputCheck(holder)) {

            } else {
                return;
            }
        }

        // Fresh collections for this run. Validation refills them one entry at a time.
        cacheOfficeVos.clear();
        commitOfficeVos.clear();

        validateIterator = null;
        validateIterator = viewHolders.iterator();
        validateIndex = 1;
        commitIndex = 1;
        commitActionNext();
    }

    private void commitActionNext() {
        try {
            // Each call advances one step. The next call comes from the handler only after the
            // previous request succeeds, so requests never overlap. A failure shows a dialog and
            // ends the chain without resetting commitState.
            if (commitState == STATE_VALIDATING || commitState == STATE_VALIDATE_ONLY) {
                if (validateIterator.hasNext()) {
                    ViewHolder holder = validateIterator.next();
                    validateOffice(holder);
                } else {
                    // Preview receives the validated entries and a request built by TRUtil;
                    // nothing is sent to the server.
                    if (commitState == STATE_VALIDATE_ONLY) {
                        // 预览
                        dismissWiatDialog();
                        Intent intent = new Intent(this, PreviewNewActivity.class);
                        TRApplyVo trApplyVo = TRUtil.generateTrApplyVo();
                        intent.putExtra("trApplyVo", trApplyVo);
                        intent.putParcelableArrayListExtra("offices", cacheOfficeVos);
                        startActivity(intent);
                    } else {
                        commitState = STATE_COMMIT_TR;//先提交TR
                        showWaitDialog(getString(R.string.tr_commit_wait_msg, commitIndex));
                        setShowTrDialog(false);
                        setApplyListener(this);
                        // onSuccess or onFail reports the outcome through the listener set just
                        // above.
                        saveTrapply("travel_direct");
                    }
                }
            }
            // A separate if rather than an else. The COMMIT_TR state set above does not match
            // here, and onSuccess later switches the state to COMMITTING.
            if (commitState == STATE_COMMITTING) {
                if (commitIterator.hasNext()) {
                    // The order follows HashMap key iteration, not the order on screen.
                    String tag = commitIterator.next();
                    OfficeVo officeVo = commitOfficeVos.get(tag);
                    commitOfficeVo(tag, officeVo);
                } else {
                    // All entries are sent: the cache is cleared, other screens are told to
                    // refresh, and the success screen receives the request number.
                    dismissWiatDialog();
                    //data statics
                    BuriedStatistics.saveFunctionInfo(getApplicationContext(), "\u5916\u51fa\u516c\u5e72", "");
                    //clear data
                    outOfficeService.clearCache();
                    // notify travel list refresh
                    IContainerBundleService.Proxy.asInterface()
                            .updateTrOrderActionAsync(null);
                    refreshTrNewData();
                    // jump to the success activity
                    Intent intent = new Intent(this, SubmitSuccessActivity.class);
                    intent.putExtra("trNo", trNo);
                    startActivity(intent);
                    clearAllData(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TR成功
     *
     * @param trNo 单号
     */
    @Override
    public void onSuccess(String trNo) {
        // Submission resumes through uiHandler, where arg1 0 tells onSubmitTrResult to continue.
        this.trNo = trNo;
        commitState = STATE_COMMITTING;
        // The iterator runs over commitOfficeVos, which validation filled. Removing holders later
        // leaves this map untouched.
        commitIterator = commitOfficeVos.keySet().iterator();

        //進行提交
        Message msg = uiHandler.obtainMessage();
        msg.what = WHAT_ON_COMMIT_TR;
        msg.arg1 = 0;
        uiHandler.sendMessage(msg);
    }

    /**
     * 提交TR之后的审批人无效，提示重新校验
     *
     * @param code      错误码
     * @param errorMsg  要显示的信息
     */
    @Override
    public void onFail(String code, String errorMsg) {
        // Code 601 marks rejected approvers. The validated entries are handed to OutOfficeService,
        // and no dialog is shown here.
        if ("601".equals(code)) {
            dismissWiatDialog();
            onApproverInvalid();
        } else {
            Message msg = uiHandler.obtainMessage();
            msg.what = WHAT_ON_COMMIT_TR;
            msg.arg1 = 1;
            msg.obj = errorMsg;
            uiHandler.sendMessage(msg);
        }

    }

    // 提交外出公干审批人错误，更新缓存数据
    private void onApproverInvalid() {
        OutOfficeService service = OutOfficeService.getInstance();
        service.setOfficeVos(cacheOfficeVos);
    }

    private void commitOfficeVo(final String tag, OfficeVo officeVo) {
        try {
            // A null entry is skipped by moving straight to the next one.
            if (officeVo == null) {
                commitActionNext();
                return;
            }
            showWaitDialog(getString(R.string.office_commit_wait_msg, commitIndex));
            commitIndex++;
            // The entry is sent as JSON that Gson builds from OfficeVo's fields.
            String jsonStr = new Gson().toJson(officeVo);
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj == null) {
                commitActionNext();
                return;
            }

            // Start and end timing events bracket the request for statistics.
            UtilsStatistics.getInstance().setStartTime("travel_out_office_direct");

            RequestParams params = new RequestParams();
            params.setBizParams(jsonObj);
            HttpRequest task = HttpUtils.create(this);
            task.setUrl(IUrlUtil.OFFICE_COMMIT_COMMIT);
            task.setMethod(HttpRequest.Method.POST);
            task.setParams(params);
            task.setCallback(new ObjectCallback<CommonVo>() {
                @Override
                public void onResponse(int status, String msg, CommonVo vo) {
                    UtilsStatistics.getInstance().setEndEvent("travel_out_office_direct", "travel_submit");
                    if (status == SUCCESS && vo != null && vo.returnCode.equalsIgnoreCase("100")) {
                        // Passing the key lets submitNextStep remove this entry from the screen
                        // before the next one is sent.
                        uiHandler.obtainMessage(WHAT_COMMIT_NEXT, tag).sendToTarget();
                    } else if (vo != null && !TextUtils.isEmpty(vo.returnMessage)) {
                        uiHandler.obtainMessage(WHAT_COMMIT__ERROR, vo.returnMessage).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(WHAT_COMMIT__ERROR, getString(R.string.lbl_submitFail)).sendToTarget();
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OfficeVo generateOfficeByHolder(ViewHolder holder) {
        // Returns null when no type is chosen. Otherwise it builds one OfficeVo with a single
        // trip, the request's purpose as the reason with newlines removed, the office by its shown
        // name, and one approver per row that copies the role fields plus the chosen tag and text.
        // approverlist stays unset when the entry has no rows.
        String reason = TRUtil.trAllData.getPurpose();
        OutOfficeTypeVo typeVo = (OutOfficeTypeVo) holder.typeTextView.getTag();
        if (typeVo == null) {
            return null;
        }
        String startDate = holder.startDateTextView.getText().toString().trim();
        String startTime = holder.startTimeText.getText().toString().trim();
        String endDate = holder.endDateTextView.getText().toString().trim();
        String endTime = holder.endTimeText.getText().toString().trim();
        String days = holder.daysTextView.getText().toString().trim();
        String hours = holder.timesTextView.getText().toString().trim();
        String officeAddress = holder.addressTextView.getText().toString();
        OfficeVo officeVo = new OfficeVo();
        officeVo.reason = reason.replaceAll("\n", "");
        officeVo.empNo = IPreferences.getJobNumber();
        OfficeVo.BusinessTrip businessTrip = new OfficeVo.BusinessTrip();
        businessTrip.begindate = startDate;
        businessTrip.enddate = endDate;
        businessTrip.begintime = startTime;
        businessTrip.endtime = endTime;
        businessTrip.outofofficetype = typeVo.type;
        businessTrip.typename = typeVo.name;
        businessTrip.days = days;
        businessTrip.hours = hours;
        List<OfficeVo.BusinessTrip> trips = new ArrayList<OfficeVo.BusinessTrip>();
        trips.add(businessTrip);
        officeVo.businesstriplist = trips;
        officeVo.officeAddress = officeAddress;

        List<OfficeVo.Approver> approvers = new ArrayList<OfficeVo.Approver>();
        if (holder.approveViewItems != null && holder.approveViewItems.length > 0) {

            for (int i = 0; i < holder.approveViewItems.length; i++) {
                ViewHolder.ApproveViewHolder approveHolder = holder.approveViewItems[i];
                OfficeVo.Approver approver = new OfficeVo.Approver();
                OutOfficeApprovePersonVo.ApproveItem approveItem = approveHolder.approveItem;
                approver.approvecode = approveItem.approvecode;
                approver.apprtype = approveItem.apprtype;
                approver.display = approveItem.display;
                approver.fieldrule = approveItem.fieldrule;
                approver.isapprove = approveItem.isapprove;
                approver.rolecode = approveItem.rolecode;
                approver.rolename = approveItem.rolename;
                approver.rolevalue = (String) approveHolder.approveText.getTag();
                approver.roleperson = approveHolder.approveText.getText().toString();
                approvers.add(approver);
            }
            officeVo.approverlist = approvers;
        }
        return officeVo;
    }

    private void validateOffice(final ViewHolder holder) {

        try {
            // The wait message and the counter advance before the null check, so a null holder
            // still uses up a number.
            showWaitDialog(getString(R.string.office_validate_wait_msg, validateIndex));

            validateIndex++;
            if (holder == null) {
                commitActionNext();
                return;
            }

            final OfficeVo officeVo = this.generateOfficeByHolder(holder);

            String json = new Gson().toJson(officeVo);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject == null) {
                commitActionNext();
                return;
            }
            RequestParams params = new RequestParams();
            params.setBizParams(jsonObject);
            HttpRequest task = HttpUtils.create(this);
            task.setUrl(IUrlUtil.OFFICE_COMMIT_VALIDATE);
            task.setMethod(HttpRequest.Method.POST);
            task.setParams(params);
            task.setCallback(new ObjectCallback<CommonVo>() {
                @Override
                public void onResponse(int status, String msg, CommonVo result) {
                    if (status == SUCCESS && result != null && result.returnCode.equalsIgnoreCase("100")) {
                        cacheOfficeVos.add(officeVo);
                        // Only entries the server accepts are kept for submission. A repeated key
                        // overwrites the earlier entry.
                        commitOfficeVos.put(holder.key, officeVo);
                        // No obj is attached, so submitNextStep removes nothing during validation.
                        uiHandler.obtainMessage(WHAT_COMMIT_NEXT).sendToTarget();
                    } else if (result != null && !TextUtils.isEmpty(result.returnMessage)) {
                        uiHandler.obtainMessage(WHAT_COMMIT__ERROR, result.returnMessage).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(WHAT_COMMIT__ERROR, getString(R.string.lbl_submitFail)).sendToTarget();
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the base-class dialog and listener settings that were changed for submission,
        // and drops the entries the service kept for rejected approvers.
        setShowTrDialog(true);
        setApplyListener(null);
        //clear refreence
        OutOfficeService.getInstance().setOfficeVos(null);
        TravelPluginApp.getInstance().removeActivity(this);
    }


}
