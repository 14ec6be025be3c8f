/*
 * Shows one local image inside a fragment and closes the host activity when the image area is
 * tapped. The path travels through the arguments bundle: newFragment stores it, onCreate reads it
 * back, and onCreateView hands it to the shared ImageLoader. When the path is empty or null,
 * onCreateView logs an error and returns the layout with the image view left blank.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.log.LogTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageShowerFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ImageShowerFragment.class.getSimpleName();
    private static final String EXTRA_IMAGE_PATH = "extra_image_path";
    private String mImagePath;
    private ImageView mImageView;

    /**
     * Passes the path through arguments rather than a constructor, so the value is still there
     * when the framework recreates the fragment with its no-argument constructor.
     */
    public static Fragment newFragment(String imagePath) {
        Fragment fragment = new ImageShowerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IMAGE_PATH, imagePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns a bundle only when the fragment was built through newFragment; an
        // instance made with the bare constructor would throw here.
        mImagePath = getArguments().getString(EXTRA_IMAGE_PATH);
        LogTool.w(TAG, "imagePath:" + mImagePath);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_image_shower, container, false);
        FrameLayout frameLayout = (FrameLayout) layoutView.findViewById(R.id.frame_layout);
        frameLayout.setOnClickListener(this);
        mImageView = (ImageView) layoutView.findViewById(R.id.image_view);
        if (TextUtils.isEmpty(mImagePath)) {
            // The exception is created only so the log carries a stack trace; nothing is thrown,
            // and the view is returned without an image.
            LogTool.e(TAG, "image path is null or empty", new NullPointerException());
        } else {
            // Prepends a file scheme so ImageLoader reads the path from local storage rather than
            // treating it as a network address.
            ImageLoader.getInstance().displayImage("file:/"+mImagePath, mImageView);
        }
        return layoutView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_layout:
                // A tap anywhere on the frame finishes the whole host activity, not just this
                // fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
