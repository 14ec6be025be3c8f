/*
 * Full-screen pager for viewing images, opened with a list of local file paths, a list of document
 * ids, or a single document id in its intent. initData picks the first non-empty source, builds
 * one zoomable view per entry up front, and sets the starting page. The page-change listener keeps
 * the "current/total" title in step as the user swipes. The shared base title bar is hidden, and a
 * back row in this screen's own layout closes the activity instead.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.img;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.utils.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Term: 图片查看的界面
 */
public class ImageZoomActivity extends PhotoBaseActivity {

	public static final String SELECT_LIST = "selectList";
	public static final String CUR_INDEX = "currentPosition";

    public static final String DOC_IDS = "docIds";
    public static final String DOC_ID = "docId";
	private static final String TAG = ImageZoomActivity.class.getSimpleName();
	@Override
	protected int inflateView() {
		return R.layout.zoom;
	}

	private LinearLayout ll_back;

	private TextView tv_title;
	private ViewPager pager;
	private List<String> imagePathList = new ArrayList<>(); // 本地图片路径数组
	private List<String> docIds = new ArrayList<>();
	private ImageZoomPageAdapter adapter;
	private int currentPosition;
	private int totalSize = 0;

	@Override
	protected void initView() {
		setTitleBarVisiable(false);
		ll_back = (LinearLayout) findViewById(R.id.image_zoom_back_ll);
		tv_title = (TextView) findViewById(R.id.image_zoom_title_tv);
		pager = (ViewPager) findViewById(R.id.image_viewpager);
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		
		currentPosition = getIntent().getIntExtra(CUR_INDEX, 0);
		imagePathList = (List<String>) getIntent().getSerializableExtra(SELECT_LIST);
        docIds = (List<String>) getIntent().getSerializableExtra(DOC_IDS);
		String docId = getIntent().getStringExtra(DOC_ID);

		// Local paths take priority over document ids: if both lists are non-empty, only the paths
		// are shown.
		if (imagePathList != null  && imagePathList.size() > 0) { //查看提交的本地图片列表
			adapter = new ImageZoomPageAdapter(imagePathList, true);
			totalSize = imagePathList.size();
		} else if (docIds != null && docIds.size() > 0){ //查看已提交的图片列表
			adapter = new ImageZoomPageAdapter(docIds, false);
			totalSize = docIds.size();
		} else { //查看单张docId
			// With no list and no single id there is nothing to show, so setup stops here and
			// neither the title nor the pager is set up.
			if (TextUtils.isEmpty(docId)) return;
			docIds = new ArrayList<>();
			docIds.add(docId);
			adapter = new ImageZoomPageAdapter(docIds, false);
			totalSize = docIds.size();
		}
		initTitle();
		pager.setAdapter(adapter);
		pager.setCurrentItem(currentPosition > totalSize ? 0 : currentPosition);
		
	}

	/**
	 * The title is one-based, so position 2 of 5 images reads "3/5".
	 */
	private void initTitle() {
		tv_title.setText((currentPosition + 1) + "/" + totalSize);
	}

	@Override
	protected void initEvent() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				currentPosition = index;
                initTitle();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}
	
	
	/**
	 * Creates every page view in the constructor and keeps one view per position, so
	 * instantiateItem and destroyItem only attach and detach those same views.
	 */
	class ImageZoomPageAdapter extends PagerAdapter {
		private ArrayList<ImageView> mViews = new ArrayList<>();

		public ImageZoomPageAdapter(List<String> datas, boolean isPath) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			for (String data : datas) {
				ZoomImageView iv = new ZoomImageView(ImageZoomActivity.this);
				if (isPath) {
					ImageLoader.getInstance().displayImage("file://" + data, iv);
				} else {
					ImageLoader.getInstance().displayImage("edm://" + data, iv);
				}
				iv.setLayoutParams(params);
				mViews.add(iv);
			}
				
			
		}
		
		@Override
        public int getCount() {
            // Relies on totalSize matching the size of the list given to the constructor, which
            // each branch of initData sets together with the adapter.
            return totalSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the ImageView itself, so an identity comparison is enough.
            return view == o;
        }
        
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = mViews.get(position);
            container.addView(iv);
            return iv;
        }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position));
		}

	}
}
