/*
 * Page showing one cook: photo, name, position and a scrollable description. The cook arrives as a
 * fragment argument under KEY_COOKER_VO. The close icon calls whatever OnCloseListener the host
 * set, and BrowseCookerDialog uses it to dismiss itself.
 */
package com.huawei.it.iadmin.restaurantbundle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.RestaurantApp;
import com.huawei.it.iadmin.restaurantbundle.vo.CookerVO;
import com.huawei.it.iadmin.widget.common.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大厨信息详情的界面
 */
public class CookerDetailFragment extends Fragment {

    /**
     * Argument key shared with BrowseCookerDialog, which puts each CookerVO under it.
     */
    public static final String KEY_COOKER_VO = "INTENT_COOKER_VO";
    /**
     * 外部传入的大厨信息
     */
    private CookerVO mCookerVO;

    private ImageView mCloseIv;
    private CircleImageView mCookerCiv;
    private TextView mNameTv;
    private TextView mPositionTv;
    private TextView mDetailTv;
    /**
     * 关闭监听
     */
    private OnCloseListener mOnCloseListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mCookerVO stays null and initData leaves the views as inflated.
        if (getArguments() != null) {
            this.mCookerVO = (CookerVO) getArguments().get(KEY_COOKER_VO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cooker_detail_layout, container, false);
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        mCloseIv = (ImageView) view.findViewById(R.id.iv_close);
        mCookerCiv = (CircleImageView) view.findViewById(R.id.civ_cooker);
        mNameTv = (TextView) view.findViewById(R.id.tv_name);
        mPositionTv = (TextView) view.findViewById(R.id.tv_position);
        mDetailTv = (TextView) view.findViewById(R.id.tv_detail);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping close does nothing.
                if (mOnCloseListener != null) {
                    mOnCloseListener.close();
                }
            }
        });
    }

    private void initData() {
        if (mCookerVO != null) {
            ImageLoader.getInstance().displayImage("edm://" + mCookerVO.cookerImg, mCookerCiv,
                    RestaurantApp.getInstance().difautDisplayImageOptions());
            mNameTv.setText(mCookerVO.cookerName);
            mPositionTv.setText(mCookerVO.cookerPosition);
            mDetailTv.setText(mCookerVO.cookerDetail);
            // Lets a long description scroll inside the TextView.
            mDetailTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    public OnCloseListener getmOnCloseListener() {
        return mOnCloseListener;
    }

    public void setmOnCloseListener(OnCloseListener mOnCloseListener) {
        this.mOnCloseListener = mOnCloseListener;
    }

    /**
     * Implemented by the host to react to the close icon; it is called once per tap.
     */
    public interface OnCloseListener {
        public void close();
    }

}
