/*
 * Shows the signed-in employee's basic profile and identity documents. It first restores them from
 * a local cache when a stored status says one exists, then refreshes them with a network request.
 * onCreateView binds the views and starts both loads. Each request callback either posts the
 * response to messageHandler for direct display, or, when the cache is flagged as replaceable,
 * compares it with cached data and posts a refresh only for what changed. Certificate types are
 * the strings "1", "2" and "3" (card, passport, other document), and the types list tracks which
 * have not appeared so checkTypeAll can blank and hide those sections.
 */
package com.huawei.it.iadmin.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.iadmin.util.UIUtils;
import com.huawei.it.iadmin.utils.DataTargetUtils;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.utils.StorageDataUtils;
import com.huawei.it.iadmin.vo.CertificateInfoList;
import com.huawei.it.iadmin.vo.PersonInfoList;
import com.huawei.it.iadmin.vo.PersonInfoVo;
import com.huawei.it.iadmin.vo.SaveCertificateInfo;
import com.huawei.it.iadmin.vo.SaveMeBasicInfo;
import com.huawei.it.iadmin.vo.WorkPlacenfoList;

import java.util.ArrayList;

/**
 * 个人信息Fragment
 */
public class CommonBaseInfoFragment extends CommonInfoBaseFragment {

    /**
     * Value views for the five basic profile rows, filled by showInfo from the network or by
     * restoreShowMeInfo from the cache.
     */
    private TextView nameTv, jobnumberTv, telephoneTv, emailTv, workplaceTv;
    /**
     * Passport section values, used for certificate type "2"; signplaceofissue shows the English
     * country name of the place of issue.
     */
    private TextView passportNo, passportdateofissue, passportexpirationdate, signplaceofissue, signprovince;
    /**
     * Number view for certificate type "1", the only field that type displays.
     */
    private TextView cardNo;
    /**
     * Name and number views for certificate type "3".
     */
    private TextView otherCredentialsName, otherCredentialsNo;
    // 分隔线
    private View basicLineView, meLineView, meDocumentnameLine, myPassportcredentialsnumberLine, myPassportdateofissueLine, myPassportexpirationdateLine, mySignprovinceLine;
    /**
     * Row containers hidden as blocks: the five basic rows by hideAllView, the card and
     * other-document rows by checkTypeAll.
     */
    private LinearLayout meNameLl, meJobNumberLl, meMobileTelephoneLl, meMailboxLl, mePermanentWorkplaceLl, cardCredentialsNumberView, otherCredentialsNameView, otherCredentialsNumberView;
    /**
     * Passport row containers; checkTypeAll hides them when type "2" is absent and
     * restoreShowMeDocumentInfo shows them again when isRemoveType is set.
     */
    private LinearLayout passportCredentialsNumberView, passportDateofissueView, passportExpirationdateView, signPlaceofissueView, signProvinceView;
    /**
     * Separator lines above the card and other-document sections, toggled together with those
     * sections.
     */
    private View cardLineView, otherLineView;
    /**
     * Section headers for passport, card and other documents, set to GONE or VISIBLE along with
     * their rows.
     */
    private RelativeLayout passportView, cardView, otherCardView;

    // 保存数据
    private SaveMeBasicInfo personInfo = new SaveMeBasicInfo();
    /**
     * Certificates in saved form. showCFInfo appends one entry per recognised type from the
     * network, and the restore and compare methods replace this reference with the list returned
     * by the cache getter. Only type "2" entries carry dates, place and province; types "1" and
     * "3" hold just type, name and number.
     */
    private ArrayList<SaveCertificateInfo> certificateInfoLists = new ArrayList<>();
    // 数据类型
    private ArrayList<String> types = new ArrayList<>();

    /**
     * Host activity, cast in onCreateView; it supplies the progress dialog, the isZh language
     * check and the context for requests and toasts.
     */
    private BaseActivity baseActivity;
    /**
     * Message codes dispatched by messageHandler. SHOW_DATA and SHOW_DOCUMENT_DATA carry the
     * employee list in obj, the two ERROR codes carry a toast string, and the REPLACE codes carry
     * nothing the handler reads.
     */
    private static final int SHOW_DATA = 1001;
    private static final int SHOW_EMPTY_MSG = 1000;
    private static final int SHOW_ERROR_MSG = 1002;
    private static final int REPLACE_INFO_DATA = 1003;
    private static final int SHOW_DOCUMENT_DATA = 1004;
    private static final int SHOW_ME_DOCUMENTINFO_ERROR_MSG = 1005;
    private static final int REPLACE_DATA_FEW = 1006;
    private static final int REPLACE_DATA_ALL = 1007;
    private static final int REPLACE_DATA = 1008;
    private static final int SHOW_ME_DOCUMENTINFO_EMPTY_MSG = 1009;
    // 是否已经缓存过数据,否设置为false，是设置为true
    private boolean isReplaceData;
    /**
     * Snapshot of the cache's replace flag taken when the certificate request starts; true routes
     * the response to checkDocumentInfoDataIsChange instead of straight to display.
     */
    private boolean isReplace;

    /**
     * Starts false and is set true by the REPLACE_DATA, REPLACE_DATA_FEW and REPLACE_DATA_ALL
     * messages. While false, restoreShowMeDocumentInfo only removes entries from the types list
     * initData filled and leaves section visibility alone. Once true, it refills types with all
     * three values and makes each present section visible before hiding the rest, so a section
     * hidden on an earlier pass can reappear.
     */
    private boolean isRemoveType;


    /**
     * Binds views before initData so the cache restore has targets to write into, then starts both
     * loads. The host must be a BaseActivity, or the cast throws ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_basic_information_activity, container, false);
        baseActivity = (BaseActivity) this.getActivity();
        initView(view);
        initData();
        return view;
    }

    /**
     * Looks up every view once; all later methods use these fields without null checks, so each id
     * here has to exist in the inflated layout.
     */
    private void initView(View view) {
        //基本信息
        nameTv = view.findViewById(R.id.my_name_tv);
        jobnumberTv = view.findViewById(R.id.my_jobnumber_tv);
        telephoneTv = view.findViewById(R.id.my_mobiletelephone_tv);
        emailTv = view.findViewById(R.id.my_mailbox_tv);
        workplaceTv = view.findViewById(R.id.my_permanentworkplace_tv);
        basicLineView = view.findViewById(R.id.me_main_basicline_v);
        meLineView = view.findViewById(R.id.me_main_line_v);
        meNameLl = view.findViewById(R.id.me_main_my_name_ll);
        meJobNumberLl = view.findViewById(R.id.me_main_my_jobnumber_ll);
        meMobileTelephoneLl = view.findViewById(R.id.me_main_my_mobiletelephone_ll);
        meMailboxLl = view.findViewById(R.id.me_main_my_mailbox_ll);
        mePermanentWorkplaceLl = view.findViewById(R.id.me_main_my_permanentworkplace_ll);
        // 证件信息
        passportNo = view.findViewById(R.id.my_passportcredentialsnumber_tv);
        passportdateofissue = view.findViewById(R.id.my_passportdateofissue_tv);
        passportexpirationdate = view.findViewById(R.id.my_passportexpirationdate_tv);
        signplaceofissue = view.findViewById(R.id.my_signplaceofissue_tv);
        signprovince = view.findViewById(R.id.my_signprovince_tv);

        cardNo = view.findViewById(R.id.my_cardcredentialsnumber_tv);
        otherCredentialsNo = view.findViewById(R.id.my_othercredentialsnumber_tv);
        // 分隔线
        meDocumentnameLine = view.findViewById(R.id.meDocumentnameLine);
        myPassportcredentialsnumberLine = view.findViewById(R.id.myPassportcredentialsnumberLine);
        myPassportdateofissueLine = view.findViewById(R.id.myPassportdateofissueLine);
        myPassportexpirationdateLine = view.findViewById(R.id.myPassportexpirationdateLine);
        mySignprovinceLine = view.findViewById(R.id.mySignprovinceLine);
        otherCredentialsName = view.findViewById(R.id.my_othercredentialsname_tv);
        // 获取证件信息的LinearLayout布局
        cardCredentialsNumberView = view.findViewById(R.id.me_main_my_cardcredentialsnumber_ll);
        otherCredentialsNameView = view.findViewById(R.id.me_main_my_othercredentialsname_ll);
        otherCredentialsNumberView = view.findViewById(R.id.me_main_my_othercredentialsnumber_ll);
        passportCredentialsNumberView = view.findViewById(R.id.me_main_my_passportcredentialsnumber_ll);
        passportDateofissueView = view.findViewById(R.id.me_main_my_passportdateofissue_ll);
        passportExpirationdateView = view.findViewById(R.id.me_main_my_passportexpirationdate_ll);
        signPlaceofissueView = view.findViewById(R.id.me_main_my_signplaceofissue_ll);
        signProvinceView = view.findViewById(R.id.me_main_my_signprovince_ll);
        // 隐藏信息布局
        passportView = view.findViewById(R.id.me_main_my_name1_rl);
        cardView = view.findViewById(R.id.me_main_my_name2_rl);
        otherCardView = view.findViewById(R.id.me_main_my_name3_rl);
        cardLineView = view.findViewById(R.id.my_card_line_v);
        otherLineView = view.findViewById(R.id.my_other_line_v);
    }

    /**
     * A stored status of 0 means nothing is cached for that key, so the progress dialog covers the
     * wait for the network. Any other value restores cached values first, and the request then
     * refreshes them. Both requests are sent in either case.
     */
    private void initData() {
        int status = StorageDataUtils.getStatus("applyPersonInfo");
        if (status == 0) {
            baseActivity.showPDialog();
        } else {
            restoreShowMeInfo();
        }
        getMeBasicInfo();

        // Has to run before restoreShowMeDocumentInfo and before any certificate response, because
        // on the first pass entries are only removed from this list, and the leftovers are what
        // checkTypeAll hides.
        types.add("1");
        types.add("2");
        types.add("3");

        // Checked independently of the profile status, so one part can come from the cache while
        // the other waits on the network.
        int information = StorageDataUtils.getStatus("applyCertificateInfo");
        if (information == 0) {
            baseActivity.showPDialog();
        } else {
            restoreShowMeDocumentInfo();
        }
        getMeDocumentInfo();
    }

    /**
     * 拿到本地缓存数据还原到页面
     */
    private void restoreShowMeDocumentInfo() {
        // Reads the cached certificate list and replace flag, writes each recognised type into its
        // section and removes it from types. Example: a cache holding types "1" and "2" leaves
        // types as ["3"], and checkTypeAll then hides the other-document section. An empty or null
        // cache list changes nothing, not even through checkTypeAll. Any exception, such as from a
        // null entry, is printed and ends the pass.
        try {
            certificateInfoLists = DataTargetUtils.DataCatchTarget.getCertificateInfoList();
            isReplace = DataTargetUtils.DataCatchTarget.isReplace();
            if (certificateInfoLists != null && certificateInfoLists.size() > 0) {
                // Reset only on refresh passes; on the first pass initData has already filled
                // types.
                if (isRemoveType) {
                    types.clear();
                    types.add("1");
                    types.add("2");
                    types.add("3");
                }
                for (int i = 0; i < certificateInfoLists.size(); i++) {
                    SaveCertificateInfo certificateInfo = certificateInfoLists.get(i);
                    String type = certificateInfo.getCertificateType();
                    if (type != null && type.equalsIgnoreCase("2")) {
                        // This is the List.remove(Object) overload, deleting the first equal
                        // element; a second entry of the same type finds nothing left to remove
                        // but still overwrites the section's texts.
                        types.remove(type);
                        if (isRemoveType) {
                            // Visibility is restored only on refresh passes, because an earlier
                            // checkTypeAll may have set this section to GONE.
                            passportView.setVisibility(View.VISIBLE);
                            passportCredentialsNumberView.setVisibility(View.VISIBLE);
                            passportDateofissueView.setVisibility(View.VISIBLE);
                            passportExpirationdateView.setVisibility(View.VISIBLE);
                            signPlaceofissueView.setVisibility(View.VISIBLE);
                            signProvinceView.setVisibility(View.VISIBLE);
                        }
                        passportNo.setText(certificateInfo.getCertificateNo());
                        passportdateofissue.setText(certificateInfo.getDateofIssue());
                        passportexpirationdate.setText(certificateInfo.getExpirationDate());
                        // Only the English country name is displayed; the Chinese name and
                        // placeofIssue stay in the saved entry without being shown here.
                        signplaceofissue.setText(certificateInfo.getPlaceofIssueCountryEN());
                        signprovince.setText(certificateInfo.getProvince());
                    } else if (type != null && type.equalsIgnoreCase("1")) {
                        types.remove(type);
                        if (isRemoveType) {
                            cardLineView.setVisibility(View.VISIBLE);
                            cardView.setVisibility(View.VISIBLE);
                            cardCredentialsNumberView.setVisibility(View.VISIBLE);
                        }
                        cardNo.setText(certificateInfo.getCertificateNo());
                    } else if (type != null && type.equalsIgnoreCase("3")) {
                        types.remove(type);
                        if (isRemoveType) {
                            otherLineView.setVisibility(View.VISIBLE);
                            otherCardView.setVisibility(View.VISIBLE);
                            otherCredentialsNameView.setVisibility(View.VISIBLE);
                            otherCredentialsNumberView.setVisibility(View.VISIBLE);
                        }
                        otherCredentialsName.setText(certificateInfo.getCertificateName());
                        otherCredentialsNo.setText(certificateInfo.getCertificateNo());
                    }
                }
                // 根据types里面剩余的值 置空并隐藏页面内容
                checkTypeAll(types);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request as getMeBasicInfo, keyed by the preference job number passed through
     * UIUtils.getNewJobNumber, and uses only the certificate part of the record. isReplace is read
     * before sending, so the branch depends on the flag at request time. Success needs status 0, a
     * non-null response and returnCode "100". A non-empty employee list then goes to comparison
     * or, 650 ms later, to SHOW_DOCUMENT_DATA. An empty list hides every section still left in
     * types and toasts; any other outcome only dismisses the dialog.
     */
    private void getMeDocumentInfo() {
        isReplace = DataTargetUtils.DataCatchTarget.isReplace();
        RequestParams params = new RequestParams();
        params.add("empNo", UIUtils.getNewJobNumber(IPreferences.getJobNumber()));
        HttpRequest task = HttpUtils.create(baseActivity);
        task.setUrl(IUrlUtil.GET_PERSON_INFO);
        task.setExpired(0);
        task.setParams(params);
        task.setCallback(new ObjectCallback<PersonInfoList>() {
            @Override
            public void onResponse(int i, String message, PersonInfoList response) {
                try {
                    if (i == 0 && response != null && response.returnCode.equalsIgnoreCase("100")) {
                        if (response.employeeInfoList != null && response.employeeInfoList.size() > 0) {
                            if (isReplace) {
                                checkDocumentInfoDataIsChange(response.employeeInfoList);
                            } else {
                                Message ms = messageHandler.obtainMessage();
                                // Only the list travels in the message; the handler displays its
                                // first record.
                                ms.obj = response.employeeInfoList;
                                ms.what = SHOW_DOCUMENT_DATA;
                                messageHandler.sendMessageDelayed(ms, 650);
                            }
                        } else {
                            messageHandler.obtainMessage(SHOW_ME_DOCUMENTINFO_ERROR_MSG, getString(R.string.me_basicinfo_nodata)).sendToTarget();
                        }
                    } else {
                        messageHandler.sendEmptyMessage(SHOW_ME_DOCUMENTINFO_EMPTY_MSG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }

    /**
     * 清空并隐藏 type 中各证件类型的信息
     *
     * @param type
     */
    private void checkTypeAll(ArrayList<String> type) {
        // Each listed type has its texts set to empty and its rows and separators set to GONE,
        // which removes them from the layout instead of leaving blank space. The passport case
        // also hides basicLineView and the five passport separator lines. Values other than "1",
        // "2" and "3" are ignored, and a null or empty list does nothing.
        try {
            if (type != null && type.size() > 0) {
                for (int i = 0; i < type.size(); i++) {
                    String mtype = type.get(i);
                    if (mtype.equalsIgnoreCase("1")) {
                        cardNo.setText("");
                        cardLineView.setVisibility(View.GONE);
                        cardView.setVisibility(View.GONE);
                        cardCredentialsNumberView.setVisibility(View.GONE);
                    } else if (mtype.equalsIgnoreCase("3")) {
                        otherCredentialsName.setText("");
                        otherCredentialsNo.setText("");
                        otherLineView.setVisibility(View.GONE);
                        otherCardView.setVisibility(View.GONE);
                        otherCredentialsNameView.setVisibility(View.GONE);
                        otherCredentialsNumberView.setVisibility(View.GONE);
                    } else if (mtype.equalsIgnoreCase("2")) {
                        passportNo.setText("");
                        passportdateofissue.setText("");
                        passportexpirationdate.setText("");
                        signplaceofissue.setText("");
                        signprovince.setText("");
                        meDocumentnameLine.setVisibility(View.GONE);
                        myPassportcredentialsnumberLine.setVisibility(View.GONE);
                        myPassportdateofissueLine.setVisibility(View.GONE);
                        myPassportexpirationdateLine.setVisibility(View.GONE);
                        mySignprovinceLine.setVisibility(View.GONE);
                        basicLineView.setVisibility(View.GONE);
                        passportView.setVisibility(View.GONE);
                        passportCredentialsNumberView.setVisibility(View.GONE);
                        passportDateofissueView.setVisibility(View.GONE);
                        passportExpirationdateView.setVisibility(View.GONE);
                        signPlaceofissueView.setVisibility(View.GONE);
                        signProvinceView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据显示显示证件信息
     */
    private void showCFInfo(PersonInfoVo personInfoVo) {
        // Network counterpart of restoreShowMeDocumentInfo: fills each section from the response,
        // removes its type from types and appends a saved copy to certificateInfoLists. It never
        // makes a section visible, only hides missing ones. Example: a response with only type "3"
        // leaves types as ["1", "2"], so card and passport are blanked. A null or empty
        // certificate list skips checkTypeAll and leaves every section as it was.
        if (personInfoVo != null) {
            try {
                ArrayList<CertificateInfoList> certificateInfoList = personInfoVo.certificateInfoList;
                if (certificateInfoList != null && certificateInfoList.size() > 0) {
                    for (int i = 0; i < certificateInfoList.size(); i++) {
                        CertificateInfoList certificateInfo = certificateInfoList.get(i);
                        String type = certificateInfo.certificateType;
                        if (type != null && type.equalsIgnoreCase("2")) {
                            types.remove(type);
                            SaveCertificateInfo certificateInfos = new SaveCertificateInfo();
                            passportNo.setText(certificateInfo.certificateNo);
                            passportdateofissue.setText(certificateInfo.dateofIssue);
                            passportexpirationdate.setText(certificateInfo.expirationDate);
                            signplaceofissue.setText(certificateInfo.placeofIssueCountryEN);
                            signprovince.setText(certificateInfo.province);

                            certificateInfos.setCertificateType(type);
                            certificateInfos.setCertificateName(certificateInfo.certificateName);
                            certificateInfos.setCertificateNo(certificateInfo.certificateNo);
                            certificateInfos.setDateofIssue(certificateInfo.dateofIssue);
                            certificateInfos.setExpirationDate(certificateInfo.expirationDate);
                            certificateInfos.setPlaceofIssue(certificateInfo.placeofIssue);
                            certificateInfos.setPlaceofIssueCountryCH(certificateInfo.placeofIssueCountryCH);
                            certificateInfos.setPlaceofIssueCountryEN(certificateInfo.placeofIssueCountryEN);
                            certificateInfos.setProvince(certificateInfo.province);
                            // Appended without clearing first, so these entries add to whatever
                            // the list already holds.
                            certificateInfoLists.add(certificateInfos);
                        } else if (type != null && type.equalsIgnoreCase("1")) {
                            types.remove(type);
                            SaveCertificateInfo certificateInfos = new SaveCertificateInfo();
                            cardNo.setText(certificateInfo.certificateNo);
                            certificateInfos.setCertificateType(type);
                            certificateInfos.setCertificateName(certificateInfo.certificateName);
                            certificateInfos.setCertificateNo(certificateInfo.certificateNo);
                            certificateInfoLists.add(certificateInfos);
                        } else if (type != null && type.equalsIgnoreCase("3")) {
                            types.remove(type);
                            SaveCertificateInfo certificateInfos = new SaveCertificateInfo();
                            otherCredentialsNo.setText(certificateInfo.certificateNo);
                            otherCredentialsName.setText(certificateInfo.certificateName);
                            certificateInfos.setCertificateType(type);
                            certificateInfos.setCertificateName(certificateInfo.certificateName);
                            certificateInfos.setCertificateNo(certificateInfo.certificateNo);
                            certificateInfoLists.add(certificateInfos);
                        }
                    }
                    // Reached only when the record had at least one certificate, recognised or
                    // not.
                    checkTypeAll(types);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 再次请求过来的数据和缓存过的数据进行对比，进行替换或补全在进行渲染。
     */
    private void checkDocumentInfoDataIsChange(ArrayList<PersonInfoVo> response) {
        // Picks a refresh path by comparing the entry count of the response's first record with
        // the cached list. A larger or smaller count rebuilds the cache list from the response and
        // posts REPLACE_DATA or REPLACE_DATA_FEW after 500 ms. Equal counts update matching cached
        // entries field by field and post REPLACE_DATA_ALL only if something changed. Example: 2
        // cached entries against 3 returned takes the first path. A null list on either side, or a
        // null response field reaching equals, throws, is caught, and nothing is posted.
        try {
            PersonInfoVo personInfoVo = response.get(0);
            if (personInfoVo != null) {
                // The edits below act on the list object this getter returns; each REPLACE message
                // makes restoreShowMeDocumentInfo fetch the list again through the same getter.
                certificateInfoLists = DataTargetUtils.DataCatchTarget.getCertificateInfoList();
                ArrayList<CertificateInfoList> certificateInfoList = personInfoVo.certificateInfoList;
                // 再次返回数据数量大于已经存储过的数据时，说明返回的数据较多，需要替换的数据
                if (certificateInfoList.size() > certificateInfoLists.size()) {
                    certificateInfoLists.removeAll(certificateInfoLists);
                    againSetCatchData(certificateInfoList);
                    Message ms = messageHandler.obtainMessage();
                    ms.what = REPLACE_DATA;
                    messageHandler.sendMessageDelayed(ms, 500);
                } else if (certificateInfoList.size() < certificateInfoLists.size()) {
                    // 再次返回数据小于已经存储的数据，重建数据，然后置空页面
                    certificateInfoLists.removeAll(certificateInfoLists);
                    againSetCatchData(certificateInfoList);
                    Message ms = messageHandler.obtainMessage();
                    ms.what = REPLACE_DATA_FEW;
                    messageHandler.sendMessageDelayed(ms, 500);
                } else {
                    // Declared once for the whole comparison, not per entry, so after the first
                    // difference every later matched entry also has its type and name set from the
                    // response.
                    boolean dataFull = false;
                    // 返回数据和存储的数据不一致，需要进行替换或者补全
                    if (certificateInfoList != null && certificateInfoList.size() > 0) {
                        for (int i = 0; i < certificateInfoList.size(); i++) {
                            CertificateInfoList certificateInfo = certificateInfoList.get(i);
                            String type = certificateInfo.certificateType;

                            // The inner loop scans every cached entry, so a match does not depend
                            // on both lists giving the types in the same order.
                            for (int j = 0; j < certificateInfoLists.size(); j++) {
                                SaveCertificateInfo mCertificateInfo = certificateInfoLists.get(j);
                                String mType = mCertificateInfo.getCertificateType();
                                // Entries pair up by equal type, and only the fields that type
                                // keeps are compared, each difference being copied into the cached
                                // entry.
                                if (type != null && mType != null && type.equalsIgnoreCase(mType) && type.equalsIgnoreCase("2")) {
                                    if (!certificateInfo.certificateNo.equals(mCertificateInfo.getCertificateNo())) {
                                        mCertificateInfo.setCertificateNo(certificateInfo.certificateNo);
                                        dataFull = true;
                                    }
                                    if (!certificateInfo.dateofIssue.equals(mCertificateInfo.getDateofIssue())) {
                                        mCertificateInfo.setDateofIssue(certificateInfo.dateofIssue);
                                        dataFull = true;
                                    }
                                    if (!certificateInfo.expirationDate.equals(mCertificateInfo.getExpirationDate())) {
                                        mCertificateInfo.setExpirationDate(certificateInfo.expirationDate);
                                        dataFull = true;
                                    }
                                    if (!certificateInfo.placeofIssueCountryEN.equals(mCertificateInfo.getPlaceofIssueCountryEN())) {
                                        mCertificateInfo.setPlaceofIssueCountryEN(certificateInfo.placeofIssueCountryEN);
                                        // A changed English country name also copies the Chinese
                                        // name and placeofIssue, which are never compared on their
                                        // own.
                                        mCertificateInfo.setPlaceofIssueCountryCH(certificateInfo.placeofIssueCountryCH);
                                        mCertificateInfo.setPlaceofIssue(certificateInfo.placeofIssue);
                                        dataFull = true;
                                    }
                                    if (!certificateInfo.province.equals(mCertificateInfo.getProvince())) {
                                        mCertificateInfo.setProvince(certificateInfo.province);
                                        dataFull = true;
                                    }
                                    if (dataFull) {
                                        mCertificateInfo.setCertificateType(type);
                                        mCertificateInfo.setCertificateName(certificateInfo.certificateName);
                                    }
                                } else if (type != null && mType != null && type.equalsIgnoreCase(mType) && type.equalsIgnoreCase("1")) {
                                    if (!certificateInfo.certificateNo.equals(mCertificateInfo.getCertificateNo())) {
                                        mCertificateInfo.setCertificateNo(certificateInfo.certificateNo);
                                        dataFull = true;
                                    }
                                    if (dataFull) {
                                        mCertificateInfo.setCertificateType(type);
                                        mCertificateInfo.setCertificateName(certificateInfo.certificateName);
                                    }
                                } else if (type != null && mType != null && type.equalsIgnoreCase(mType) && type.equalsIgnoreCase("3")) {
                                    if (!certificateInfo.certificateNo.equals(mCertificateInfo.getCertificateNo())) {
                                        mCertificateInfo.setCertificateNo(certificateInfo.certificateNo);
                                        dataFull = true;
                                    }
                                    if (!certificateInfo.certificateName.equals(mCertificateInfo.getCertificateName())) {
                                        mCertificateInfo.setCertificateName(certificateInfo.certificateName);
                                        dataFull = true;
                                    }
                                    if (dataFull) {
                                        mCertificateInfo.setCertificateType(type);
                                    }
                                }
                            }
                        }
                    }
                    // With no difference nothing is posted, and the cached values already on
                    // screen stay as they are.
                    if (dataFull) {
                        Message ms = messageHandler.obtainMessage();
                        ms.what = REPLACE_DATA_ALL;
                        messageHandler.sendMessageDelayed(ms, 500);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 再次请求过来的数据和缓存过的数据不一致时，进行替换数据
     *
     * @param certificateInfoList
     */
    private void againSetCatchData(ArrayList<CertificateInfoList> certificateInfoList) {
        // Rebuilds certificateInfoLists from the response in the same saved shape showCFInfo
        // produces, without touching any view. Null and unrecognised types are skipped, so the
        // rebuilt list can be shorter than the response; a null or empty response leaves it empty.
        certificateInfoLists.clear();
        if (certificateInfoList != null && certificateInfoList.size() > 0) {
            for (int i = 0; i < certificateInfoList.size(); i++) {
                CertificateInfoList newCertificateInfo = certificateInfoList.get(i);
                String type = newCertificateInfo.certificateType;
                if (type != null && type.equalsIgnoreCase("2")) {
                    SaveCertificateInfo certificateInfos = new SaveCertificateInfo();
                    certificateInfos.setCertificateType(type);
                    certificateInfos.setCertificateName(newCertificateInfo.certificateName);
                    certificateInfos.setCertificateNo(newCertificateInfo.certificateNo);
                    certificateInfos.setDateofIssue(newCertificateInfo.dateofIssue);
                    certificateInfos.setExpirationDate(newCertificateInfo.expirationDate);
                    certificateInfos.setPlaceofIssue(newCertificateInfo.placeofIssue);
                    certificateInfos.setPlaceofIssueCountryCH(newCertificateInfo.placeofIssueCountryCH);
                    certificateInfos.setPlaceofIssueCountryEN(newCertificateInfo.placeofIssueCountryEN);
                    certificateInfos.setProvince(newCertificateInfo.province);
                    certificateInfoLists.add(certificateInfos);
                } else if (type != null && type.equalsIgnoreCase("1")) {
                    SaveCertificateInfo certificateInfos = new SaveCertificateInfo();
                    certificateInfos.setCertificateType(type);
                    certificateInfos.setCertificateName(newCertificateInfo.certificateName);
                    certificateInfos.setCertificateNo(newCertificateInfo.certificateNo);
                    certificateInfoLists.add(certificateInfos);
                } else if (type != null && type.equalsIgnoreCase("3")) {
                    SaveCertificateInfo certificateInfos = new SaveCertificateInfo();
                    certificateInfos.setCertificateType(type);
                    certificateInfos.setCertificateName(newCertificateInfo.certificateName);
                    certificateInfos.setCertificateNo(newCertificateInfo.certificateNo);
                    certificateInfoLists.add(certificateInfos);
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; every view change from the request callbacks goes through here. The
     * REPLACE codes set isRemoveType before restoring, which switches restoreShowMeDocumentInfo to
     * its reset-and-show mode. An exception in any case, such as a null obj, is printed and the
     * rest of that case is skipped.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case SHOW_DATA:
                        ArrayList<PersonInfoVo> list = (ArrayList<PersonInfoVo>) msg.obj;
                        // Only the first employee record is displayed; any others are ignored.
                        showInfo(list.get(0));
                        baseActivity.dismissPDialog();
                        break;
                    case SHOW_ERROR_MSG:
                        hideAllView();
                        baseActivity.dismissPDialog();
                        ToastUtils.show(baseActivity, msg.obj.toString());
                        break;
                    case REPLACE_INFO_DATA:
                        restoreShowMeInfo();
                        break;
                    // A failed basic request only closes the dialog, leaving any restored cache
                    // values on screen.
                    case SHOW_EMPTY_MSG:
                        baseActivity.dismissPDialog();
                        break;
                    case SHOW_DOCUMENT_DATA:
                        ArrayList<PersonInfoVo> list1 = (ArrayList<PersonInfoVo>) msg.obj;
                        showCFInfo(list1.get(0));
                        baseActivity.dismissPDialog();
                        break;
                    case SHOW_ME_DOCUMENTINFO_ERROR_MSG:
                        // Hides whatever types have not been seen; on a first load with no cache
                        // that is all three sections.
                        checkTypeAll(types);
                        baseActivity.dismissPDialog();
                        ToastUtils.show(baseActivity, msg.obj.toString());
                        break;
                    case REPLACE_DATA:
                        isRemoveType = true;
                        restoreShowMeDocumentInfo();
                        messageHandler.notify();
                        break;
                    case REPLACE_DATA_FEW:
                        isRemoveType = true;
                        restoreShowMeDocumentInfo();
                        break;
                    case REPLACE_DATA_ALL:
                        isRemoveType = true;
                        restoreShowMeDocumentInfo();
                        break;
                    case SHOW_ME_DOCUMENTINFO_EMPTY_MSG:
                        baseActivity.dismissPDialog();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Hides only the basic-information rows and their two separators; certificate sections are
     * hidden through checkTypeAll.
     */
    private void hideAllView() {
        basicLineView.setVisibility(View.GONE);
        meLineView.setVisibility(View.GONE);
        meNameLl.setVisibility(View.GONE);
        meJobNumberLl.setVisibility(View.GONE);
        meMobileTelephoneLl.setVisibility(View.GONE);
        meMailboxLl.setVisibility(View.GONE);
        mePermanentWorkplaceLl.setVisibility(View.GONE);
    }

    /**
     * Displays a fresh record and mirrors it into personInfo for caching. The name joins surname
     * and given name in the language isZh selects, so surname "A" and given name "B" show "AB"; a
     * null part appears as the text "null" under Java concatenation. The job number comes from
     * preferences, not the response. A null record hides the basic rows.
     */
    private void showInfo(PersonInfoVo personInfoVo) {
        try {
            if (personInfoVo != null) {
                ArrayList<WorkPlacenfoList> workPlacenfoList = personInfoVo.baseLocationList;
                boolean zh = baseActivity.isZh();
                nameTv.setText(zh ? (personInfoVo.surnameCN + personInfoVo.givenNameCN) : (personInfoVo.surnameEN + personInfoVo.givenNameEN));
                jobnumberTv.setText(IPreferences.getJobNumber());
                telephoneTv.setText(personInfoVo.tel);
                emailTv.setText(personInfoVo.email);
                personInfo.setSurnameCN(personInfoVo.surnameCN);
                personInfo.setGivenNameCN(personInfoVo.givenNameCN);
                personInfo.setSurnameEN(personInfoVo.surnameEN);
                personInfo.setGivenNameEN(personInfoVo.givenNameEN);
                personInfo.setEmail(personInfoVo.email);
                personInfo.setTel(personInfoVo.tel);
                personInfo.setEmpNo(IPreferences.getJobNumber());
                if (workPlacenfoList != null && workPlacenfoList.size() > 0) {
                    WorkPlacenfoList workPlaceInfo = workPlacenfoList.get(0);
                    // The workplace line reads country-province-city, such as "X-Y-Z", only when
                    // all three are non-empty. Otherwise the line is blanked and personInfo keeps
                    // its previous workplace; an empty workplace list leaves the view untouched.
                    if (!TextUtils.isEmpty(workPlaceInfo.countryName) && !TextUtils.isEmpty(workPlaceInfo.provinceName)
                            && !TextUtils.isEmpty(workPlaceInfo.cityName)) {
                        workplaceTv.setText(workPlaceInfo.countryName + "-" + workPlaceInfo.provinceName + "-" + workPlaceInfo.cityName);
                        personInfo.setCountryName(workPlaceInfo.countryName);
                        personInfo.setCityName(workPlaceInfo.cityName);
                        personInfo.setProvinceName(workPlaceInfo.provinceName);
                    } else {
                        workplaceTv.setText("");
                    }
                }
            } else {
                hideAllView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached profile into the views. An empty cached job number is replaced by the
     * preference value, both on screen and in personInfo. The workplace rule matches showInfo: all
     * three parts non-empty, or a blank line. A null cache hides the basic rows and toasts the
     * no-data message.
     */
    private void restoreShowMeInfo() {
        try {
            personInfo = DataTargetUtils.DataCatchTarget.getPersonInfo();
            if (personInfo != null) {
                boolean zh = baseActivity.isZh();
                nameTv.setText(zh ? (personInfo.getSurnameCN() + personInfo.getGivenNameCN()) : (personInfo.getSurnameEN() + personInfo.getGivenNameEN()));
                if (TextUtils.isEmpty(personInfo.getEmpNo())) {
                    jobnumberTv.setText(IPreferences.getJobNumber());
                    personInfo.setEmpNo(IPreferences.getJobNumber());
                } else {
                    jobnumberTv.setText(personInfo.getEmpNo());
                }
                telephoneTv.setText(personInfo.getTel());
                emailTv.setText(personInfo.getEmail());
                if (!TextUtils.isEmpty(personInfo.getCountryName()) && !TextUtils.isEmpty(personInfo.getProvinceName())
                    && !TextUtils.isEmpty(personInfo.getCityName())) {
                    workplaceTv.setText(personInfo.getCountryName() + "-" + personInfo.getProvinceName() + "-" + personInfo.getCityName());
                } else {
                    workplaceTv.setText("");
                }
            } else {
                hideAllView();
                ToastUtils.show(baseActivity, getString(R.string.me_basicinfo_nodata));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores personInfo and certificateInfoLists in the cache, sets both replace flags and records
     * status 1 for both keys. A later initData then restores from the cache, and later responses
     * take the comparison paths.
     */
    private void cacheData() {
        DataTargetUtils.DataCatchTarget.setIsReplacePersonInfo(true);
        DataTargetUtils.DataCatchTarget.setIsReplace(true);
        DataTargetUtils.DataCatchTarget.setPersonInfo(personInfo);
        DataTargetUtils.DataCatchTarget.setCertificateInfoList(certificateInfoLists);
        StorageDataUtils.addStatus("applyPersonInfo", 1);
        StorageDataUtils.addStatus("applyCertificateInfo", 1);
    }

    /**
     * Same request as getMeDocumentInfo, used for the basic profile; isReplaceData is read before
     * sending. A non-empty list goes to checkDataIsChange when the cache is replaceable, otherwise
     * to SHOW_DATA 650 ms later. An empty list posts SHOW_ERROR_MSG with the no-data text; any
     * other outcome posts SHOW_EMPTY_MSG, which only dismisses the dialog.
     */
    private void getMeBasicInfo() {
        isReplaceData = DataTargetUtils.DataCatchTarget.isReplacePersonInfo();
        RequestParams params = new RequestParams();
        params.add("empNo", UIUtils.getNewJobNumber(IPreferences.getJobNumber()));
        HttpRequest client = HttpUtils.create(baseActivity);
        client.setUrl(IUrlUtil.GET_PERSON_INFO);
        client.setExpired(0);
        client.setParams(params);
        client.setCallback(new ObjectCallback<PersonInfoList>() {
            @Override
            public void onResponse(int i, String message, PersonInfoList response) {
                if (i == 0 && response != null && response.returnCode.equalsIgnoreCase("100")) {
                    if (response.employeeInfoList != null && response.employeeInfoList.size() > 0) {
                        if (isReplaceData) {
                            checkDataIsChange(response.employeeInfoList);
                        } else {
                            Message ms = messageHandler.obtainMessage();
                            ms.obj = response.employeeInfoList;
                            ms.what = SHOW_DATA;
                            messageHandler.sendMessageDelayed(ms, 650);
                        }
                    } else {
                        messageHandler.obtainMessage(SHOW_ERROR_MSG, getString(R.string.me_basicinfo_nodata)).sendToTarget();
                    }
                } else {
                    messageHandler.sendEmptyMessage(SHOW_EMPTY_MSG);
                }
            }
        });
        client.execute();
    }

    /**
     * Compares the first record with the cached profile and updates personInfo field by field.
     * Only the names in the current language are compared, so with isZh true a changed English
     * name is neither detected nor saved. If anything changed, personInfo is stored back and
     * REPLACE_INFO_DATA makes restoreShowMeInfo redraw from the cache; otherwise nothing is
     * posted. A null cached profile or a null response field throws on equals and is caught.
     */
    private void checkDataIsChange(ArrayList<PersonInfoVo> response) {
        try {
            if (response != null && response.size() > 0) {
                personInfo = DataTargetUtils.DataCatchTarget.getPersonInfo();
                PersonInfoVo personInfoVo = response.get(0);
                if (personInfoVo != null) {
                    ArrayList<WorkPlacenfoList> workPlacenfoList = personInfoVo.baseLocationList;
                    boolean isChangeData = false;
                    boolean zh = baseActivity.isZh();
                    if (zh) {
                        if (!personInfoVo.surnameCN.equals(personInfo.getSurnameCN()) ||
                                !personInfoVo.givenNameCN.equals(personInfo.getGivenNameCN())) {
                            personInfo.setSurnameCN(personInfoVo.surnameCN);
                            personInfo.setGivenNameCN(personInfoVo.givenNameCN);
                            isChangeData = true;
                        }
                    } else {
                        if (!personInfoVo.surnameEN.equals(personInfo.getSurnameEN()) ||
                                !personInfoVo.givenNameEN.equals(personInfo.getGivenNameEN())) {
                            personInfo.setSurnameEN(personInfoVo.surnameEN);
                            personInfo.setGivenNameEN(personInfoVo.givenNameEN);
                            isChangeData = true;
                        }
                    }
                    if (!personInfoVo.tel.equals(personInfo.getTel())) {
                        personInfo.setTel(personInfoVo.tel);
                        isChangeData = true;
                    }
                    if (!personInfoVo.email.equals(personInfo.getEmail())) {
                        personInfo.setEmail(personInfoVo.email);
                        isChangeData = true;
                    }
                    if (workPlacenfoList != null && workPlacenfoList.size() > 0) {
                        WorkPlacenfoList workPlaceInfo = workPlacenfoList.get(0);
                        // Compared only when the response lists a workplace, and all three parts
                        // are copied on any difference; a null part in the cache simply counts as
                        // a change.
                        if (!workPlaceInfo.countryName.equals(personInfo.getCountryName()) || !workPlaceInfo.provinceName.equals(
                                personInfo.getProvinceName()) || !workPlaceInfo.cityName.equals(personInfo.getCityName())) {
                            personInfo.setCountryName(workPlaceInfo.countryName);
                            personInfo.setCityName(workPlaceInfo.cityName);
                            personInfo.setProvinceName(workPlaceInfo.provinceName);
                            isChangeData = true;
                        }
                    }
                    // 数据有变化时才缓存并刷新页面
                    if (isChangeData) {
                        DataTargetUtils.DataCatchTarget.setPersonInfo(personInfo);
                        // The response rides in obj, but the handler does not read it; the redraw
                        // reads the cache instead.
                        messageHandler.obtainMessage(REPLACE_INFO_DATA, response).sendToTarget();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
