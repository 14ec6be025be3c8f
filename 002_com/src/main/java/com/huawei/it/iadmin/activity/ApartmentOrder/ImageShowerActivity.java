/*
 * Full-screen pager that shows a list of images, one fragment per path, with a title of the form
 * current/total that follows the selected page. Callers build the start intent with newIntent,
 * which puts the path list and start index into the extras that onCreate reads back. With no paths
 * the screen shows a toast and closes before any view is set up.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageShowerActivity extends FragmentActivitySupport {
    private static final String TAG = ImageShowerActivity.class.getSimpleName();

    private static final String EXTRA_IMAGE_PATHS = "extra_image_paths";
    private static final String EXTRA_INIT_POSITION = "extra_init_position";

    private ViewPager mViewPager;
    private int mCurPageNum = 0;
    private int mTotalPageNum = 0;

    private List<String> mImagePaths;

    /**
     * curPageNum is zero-based; the title shows it plus one.
     */
    public static Intent newIntent(Context context, ArrayList<String> imageList, int curPageNum) {
        Intent intent = new Intent(context, ImageShowerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EXTRA_IMAGE_PATHS, imageList);
        bundle.putInt(EXTRA_INIT_POSITION, curPageNum);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_shower);

        getWindow().setBackgroundDrawableResource(R.color.translation);

        mImagePaths = getIntent().getExtras().getStringArrayList(EXTRA_IMAGE_PATHS);
        mCurPageNum = getIntent().getExtras().getInt(EXTRA_INIT_POSITION, 0);
        // A missing or empty path list ends the screen here, so initViews runs only with at least
        // one path.
        if (mImagePaths == null || mImagePaths.size() == 0) {
            ToastUtils.show(this, R.string.error_no_photos_for_show);
            finish();
            return;
        }

        mTotalPageNum = mImagePaths.size();

        initViews();

    }

    private void initViews() {
        // Example: starting at index 2 of 5 images passes 3 and 5 to the title format.
        setTitleText(getString(R.string.title_auto_image_shower, mCurPageNum + 1, mTotalPageNum));
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        List<Fragment> fragments = new ArrayList<>();
        // All fragments are built up front and kept in the list the adapter serves.
        for (String path : mImagePaths) {
            fragments.add(ImageShowerFragment.newFragment(path));
        }

        LogTool.e(TAG, "fragments size:" + fragments.size());

        mViewPager.setAdapter(new ImageShowerPageAdapter(getSupportFragmentManager(), fragments));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with swipes, again showing the zero-based position plus
                // one.
                mCurPageNum = position;
                setTitleText(getString(R.string.title_auto_image_shower, mCurPageNum + 1, mTotalPageNum));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Moves to the requested start page after the listener is attached; the title for that
        // index was already set above.
        mViewPager.setCurrentItem(mCurPageNum);
    }

    class ImageShowerPageAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        public ImageShowerPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list is shown as zero pages.
            return fragments == null ? 0 : fragments.size();
        }
    }


}
