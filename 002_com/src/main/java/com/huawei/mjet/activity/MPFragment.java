/*
 * Base fragment that, by default, wraps the subclass's content view in a shared layout with a
 * navigation bar, or returns the content alone when the bar is turned off. onCreateView reads the
 * visibility flag, inflates the base layout, styles the bar through initNavigationResource and
 * adds the view from onCreateContentView to its panel. The title and button helpers reach the bar
 * through the navigationBar field, so they do nothing or return null when no bar was built.
 */
package com.huawei.mjet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.mjet.utility.CR;
import com.huawei.mjet.widget.MPImageButton;
import com.huawei.mjet.widget.MPNavigationBar;

public abstract class MPFragment extends Fragment {
	protected MPNavigationBar navigationBar;
	/**
	 * Read only in onCreateView, so it must be set before the view is created; changing it later
	 * takes effect only when the view is created again.
	 */
	protected boolean navigationBarVisiable = true;
	private View mainView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		if (navigationBarVisiable) {
			view = inflater.inflate(CR.getLayoutId(getActivity(), "mjet_base_activity"), null);
			navigationBar = (MPNavigationBar) view.findViewById(CR.getIdId(getActivity(), "mjet_navigationbar"));
			initNavigationResource(navigationBar);

			mainView = onCreateContentView(inflater);
			LinearLayout panelContent = (LinearLayout) view.findViewById(CR.getIdId(getActivity(), "mjet_panel"));
			// The content is added with explicit MATCH_PARENT params, so it fills the panel
			// whatever params it was inflated with.
			panelContent.addView(mainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

		} else {
			view = onCreateContentView(inflater);
		}

		return view;
	}

	protected abstract View onCreateContentView(LayoutInflater inflater);

	protected void initNavigationResource(MPNavigationBar navigationBar) {
		navigationBar.setBackgroundResource(CR.getDrawableId(getActivity(), "mjet_header_background"));
		navigationBar.getLeftNaviButton().setBackgroundResource(
				CR.getDrawableId(getActivity(), "mjet_nav_back_button_selector"));
		showLeftBarButton(true);
		navigationBar.getLeftNaviButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left button closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});

		navigationBar.getRightNaviButton().setBackgroundResource(
				CR.getDrawableId(getActivity(), "mjet_nav_refresh_button_selector"));
	}

	public void setNavigationBarVisiable(boolean visibility) {
		navigationBarVisiable = visibility;
	}

	public TextView getMiddleTextView() {
		TextView textView = null;
		if (navigationBar != null) {
			textView = navigationBar.getMiddleTextView();
		}

		return textView;
	}

	public MPImageButton getLeftBarButton() {
		MPImageButton leftBtn = null;
		if (navigationBar != null) {
			leftBtn = navigationBar.getLeftNaviButton();
		}

		return leftBtn;
	}

	public MPImageButton getRightBarButton() {
		MPImageButton rightBtn = null;
		if (navigationBar != null) {
			rightBtn = navigationBar.getRightNaviButton();
		}

		return rightBtn;
	}

	/**
	 * Returns false and changes nothing when no bar exists, for example when the bar is hidden or
	 * onCreateView has not run yet.
	 */
	public boolean setBarTitleText(String titleText) {
		TextView textView = getMiddleTextView();
		boolean isOk = false;
		if (textView != null) {
			textView.setText(titleText);
			isOk = true;
		}
		return isOk;
	}

	/**
	 * Hiding uses INVISIBLE here, so the hidden button keeps its space in the bar, unlike the
	 * activity version, which uses GONE.
	 */
	public void showLeftBarButton(boolean show) {
		MPImageButton leftButton = getLeftBarButton();
		if (leftButton != null) {
			if (show) {
				leftButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void showRightBarButton(boolean show) {
		MPImageButton right = getRightBarButton();
		if (right != null) {
			if (show) {
				right.setVisibility(View.VISIBLE);
			} else {
				right.setVisibility(View.INVISIBLE);
			}
		}
	}

	protected boolean isNavigationBarVisiable() {
		return navigationBarVisiable;
	}
	
	/**
	 * Empty hook for subclasses; the base class ignores the argument.
	 */
	public void refreshFragment(Object object){
		
	}

}
