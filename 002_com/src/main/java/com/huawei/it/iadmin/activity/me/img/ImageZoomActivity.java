/*
 * Pages through picked pictures, one per screen, and lets the user drop them one at a time. The
 * pager's adapter and the "n/total" title both read the pictures list. Deleting removes the
 * current path, makes the pager rebuild, then updates the title. Every way of closing goes through
 * finish, which sends the remaining paths back.
 */
package com.huawei.it.iadmin.activity.me.img;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures picked for feedback ("selectList", from "currentPosition"); the current one
 * can be removed. Going back returns the pictures that are left as "delselect".
 */
public class ImageZoomActivity extends Activity {
    /**
     * A copy of the intent's list, so deletions change only this list; it is what the adapter
     * pages over and what finish returns.
     */
    private final ArrayList<String> pictures = new ArrayList<String>();
    private ViewPager pager;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom);
        // The "selectList" extra must be a list of file paths; without it the pager is empty.
        List<String> list = (List<String>) getIntent().getSerializableExtra("selectList");
        if (list != null) {
            pictures.addAll(list);
        }
        title = (TextView) findViewById(R.id.image_zoom_title_tv);
        pager = (ViewPager) findViewById(R.id.image_viewpager);
        pager.setAdapter(new PictureAdapter());
        // The page is set before the listener is added, so the first title comes from the
        // showTitle call at the end of onCreate.
        pager.setCurrentItem(getIntent().getIntExtra("currentPosition", 0));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
        findViewById(R.id.image_zoom_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View delete = findViewById(R.id.image_zoom_delete);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pictures.isEmpty()) {
                    // The pager then keeps its index where it can. Deleting the last of three
                    // pictures leaves index 2 past the end, so the pager moves to index 1 and the
                    // title reads "2/2".
                    pictures.remove(pager.getCurrentItem());
                    pager.getAdapter().notifyDataSetChanged();
                    if (pictures.isEmpty()) {
                        finish();
                    } else {
                        showTitle();
                    }
                }
            }
        });
        showTitle();
    }

    private void showTitle() {
        // The index is zero-based, so the third of five pictures shows "3/5"; with none left the
        // title is blank.
        title.setText(pictures.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + pictures.size());
    }

    /**
     * The back key also ends here, so every close returns RESULT_OK with "delselect" holding the
     * remaining paths, empty when all were deleted.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("delselect", pictures);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private class PictureAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a deleted picture's page does not linger.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(ImageZoomActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage("file://" + pictures.get(position), iv);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
