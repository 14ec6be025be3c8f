/*
 * Shows the details of one map point passed through the intent: name, address, phone, description
 * and an image. onCreate reads the MapPoi and keeps its attached object when it is a MerchInfo,
 * and initViews then fills the views from the merchant data through initMerchInfo. For any other
 * point, only its own title, address and description are shown, and the phone and image views are
 * hidden. Each text view with no content is set GONE, and the divider line is hidden once both the
 * description and the image are gone.
 */
package com.huawei.it.iadmin.activity.mapservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.img.ImageZoomActivity;
import com.huawei.it.iadmin.bean.MapPoi;
import com.huawei.it.iadmin.bean.MerchInfo;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 地点详细信息界面
 */
public class PoiDetailActivity extends Activity {
    private static final String EXTRAS_KEY_POI_INFO = "extras_key_poi_info";
    private TextView mPoiNameView;
    private TextView mAddressView;
    private TextView mPhoneView;
    private TextView mDescriptionView;
    private ImageView mImageView;
    private MapPoi mMapPoi;
    private MerchInfo mMerchInfo;

    public static Intent newIntent(Context context, MapPoi mapPoi) {
        Intent intent = new Intent(context, PoiDetailActivity.class);
        Bundle data = new Bundle();
        // With a null point the bundle stays empty, and onCreate then shows the error toast and
        // finishes.
        if (mapPoi != null)
            data.putSerializable(EXTRAS_KEY_POI_INFO, mapPoi);
        intent.putExtras(data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_detail);
        mMapPoi = (MapPoi) getIntent().getExtras().getSerializable(EXTRAS_KEY_POI_INFO);
        if (mMapPoi == null) {
            ToastUtils.show(this, R.string.error_not_detail);
            finish();
            // The return keeps initViews from running with a null mMapPoi.
            return;
        }
        // instanceof is false for null, so mMerchInfo stays null for points without merchant data.
        if (mMapPoi.getObject() instanceof MerchInfo) {
            mMerchInfo = (MerchInfo) mMapPoi.getObject();
        }
        initViews();
    }

    private void initViews() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPoiNameView = (TextView) findViewById(R.id.poi_name_view);
        mAddressView = (TextView) findViewById(R.id.poi_address_view);
        mPhoneView = (TextView) findViewById(R.id.poi_phone_view);
        mDescriptionView = (TextView) findViewById(R.id.poi_description_view);
        mImageView = (ImageView) findViewById(R.id.poi_image_view);
        final View line = findViewById(R.id.line);
        // The listener reads mMerchInfo, but the image view is hidden whenever there is no
        // merchant or no image id, so a tap only reaches it when both are present.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PoiDetailActivity.this, ImageZoomActivity.class);
                intent.putExtra("docId", mMerchInfo.getMerchEdmId());
                // Opens the zoom screen at the first image.
                intent.putExtra("currentPosition", 0);
                startActivity(intent);
            }
        });

        if (mMerchInfo != null) {
            // 商家的信息
            initMerchInfo();
        } else {
            // 非商家地点的信息
            String showName = mMapPoi.getTitle();
            String showAddress = mMapPoi.getAddress();
            String showDescription = mMapPoi.getDescription();

            if (TextUtils.isEmpty(showName)) {
                mPoiNameView.setVisibility(View.GONE);
            } else {
                mPoiNameView.setText(showName);
            }
            if (TextUtils.isEmpty(showAddress)) {
                mAddressView.setVisibility(View.GONE);
            } else {
                mAddressView.setText(showAddress);
            }
            // A phone number is only ever shown for merchants.
            mPhoneView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(showDescription)) {
                mDescriptionView.setVisibility(View.GONE);
            } else {
                mDescriptionView.setText(showDescription);
            }
            mImageView.setVisibility(View.GONE);
        }
        // Checked after both branches because either one may have hidden the description or the
        // image.
        if (mDescriptionView.getVisibility() == View.GONE && mImageView.getVisibility() == View.GONE) {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * 商家信息
     */
    private void initMerchInfo() {
        String showName;
        // IUtility.isChinese picks the Chinese fields when true and the English ones otherwise,
        // here and for the address and description.
        if (IUtility.isChinese()) {
            showName = mMerchInfo.getMerchNameCN();
        } else {
            showName = mMerchInfo.getMerchNameEN();
        }
        String showAddress;
        if (IUtility.isChinese()) {
            showAddress = mMerchInfo.getMerchAddrCN();
        } else {
            showAddress = mMerchInfo.getMerchAddrEN();
        }
        String showDescription = "";
        // formatString turns a null field into "", so the text never contains the word null.
        showDescription += IUtility.isChinese() ? formatString(mMerchInfo.getMerchDesCN()) : formatString(mMerchInfo.getMerchDesEN());
        // The date is appended only after a non-empty description; for example, a description of
        // "Open daily" with a null date becomes "Open daily\n".
        if (!TextUtils.isEmpty(showDescription)) {
            showDescription += ("\n" + formatString(mMerchInfo.getMerchDate()));
        }

        if (TextUtils.isEmpty(showName)) {
            mPoiNameView.setVisibility(View.GONE);
        } else {
            mPoiNameView.setText(showName);
        }
        if (TextUtils.isEmpty(showAddress)) {
            mAddressView.setVisibility(View.GONE);
        } else {
            mAddressView.setText(showAddress);
        }
        // The raw phone value is tested, so formatString below only ever receives a non-empty
        // string.
        if (TextUtils.isEmpty(mMerchInfo.getMerchPhone())) {
            mPhoneView.setVisibility(View.GONE);
        } else {
            mPhoneView.setText(formatString(mMerchInfo.getMerchPhone()));
        }
        if (TextUtils.isEmpty(showDescription)) {
            mDescriptionView.setVisibility(View.GONE);
        } else {
            mDescriptionView.setText(showDescription);
        }
        if (!TextUtils.isEmpty(mMerchInfo.getMerchEdmId())) {
            // The same image id is used both to build this load address and as the docId passed to
            // the zoom screen.
            ImageLoader.getInstance().displayImage("edm://" + mMerchInfo.getMerchEdmId(), mImageView);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "" for null and the input unchanged otherwise.
     */
    private String formatString(String content) {
        if (content == null) {
            return "";
        }
        return content;
    }
}
