/*
 * Shows the five guide layouts in a ViewPager, inflating each page when it is needed and removing
 * it when the pager destroys it. Opening the screen stores is_first_run as false. Whichever page
 * contains guide_start_btn opens the sign-in screen and closes the guide.
 */
package com.huawei.bocar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;

/** The first-run guide: a few pages to swipe; the last one's button goes on to sign-in. */
public class GuideActivity extends Activity {

	/**
	 * Layouts in the order they are swiped; adding an entry here adds a page, because getCount
	 * reads the array length.
	 */
	private static final int[] PAGES = { R.layout.guide_page_one, R.layout.guide_page_two,
			R.layout.guide_page_three, R.layout.guide_page_four, R.layout.guide_page_five };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Written as soon as the screen is created, not when the start button is pressed, so
		// leaving the guide early still stores false.
		PreferencesWrapper.getInstance().setPreferenceBooleanValue("is_first_run", false);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so identity comparison
				// is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = LayoutInflater.from(GuideActivity.this).inflate(PAGES[position], container, false);
				// Pages whose layout has no guide_start_btn get null here and no listener.
				View start = page.findViewById(R.id.guide_start_btn);
				if (start != null) {
					start.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(GuideActivity.this, LoginMjetActivity.class));
							// Finishing the guide means Back from sign-in does not return to it.
							finish();
						}
					});
				}
				// The pager expects instantiateItem to add the page to the container itself, and
				// destroyItem removes the same view.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
