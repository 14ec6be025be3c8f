/*
 * Grid picker that lets the user choose up to MAX_NUM local images and returns their paths. The
 * grid starts with every image found by PicturePresenter, and the title bar's submit text opens a
 * folder popup whose choice replaces the grid's contents in place. Tapping a thumbnail toggles its
 * path in selectedPicture, which is seeded from the intent and handed back as the result when the
 * finish row is tapped.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.img;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Term:  选择图片的界面，用于上传图片
 */
public class SelectPictureActivity extends PhotoBaseActivity {
	
	public static final String SELECTED_PICTURE = "selected_picture";
	
	/** 最大上传个数*/
	private static int MAX_NUM = 4;
	
	@Override
	protected int inflateView() {
		return R.layout.select_picture;
	}

	private GridView gv_picture;
	private TextView tv_finish;
	private LinearLayout ll_finish;
	private PicturePresenter picturePresenter;
	private List<ImageItem> items;
	private ArrayList<String> selectedPicture;
	private CommonAdapter adapter;
	private PopupWindow popupWindow;

	@Override
	protected void initView() {
		gv_picture = (GridView) findViewById(R.id.gridview);
		tv_finish = (TextView) findViewById(R.id.select_picture_finish_tv);
		ll_finish = (LinearLayout) findViewById(R.id.select_picture_finish_ll);
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		setTitleText(R.string.select_picture_title);
		setSubmitText(R.string.select_picture_submit);
		// The limit comes from the intent extra "MAX_NUM" and falls back to 4 when the extra is
		// absent.
		MAX_NUM  = getIntent().getIntExtra("MAX_NUM", 4);
		picturePresenter = new PicturePresenter(this);
		ImageFloder imageFloder = picturePresenter.getImageFloder();
		// The grid's list is the presenter's combined list object itself, so the clear and addAll
		// calls in the folder popup change it directly.
		items = imageFloder.images;
		if (items == null)  items = new ArrayList<>();
		adapter = new CommonAdapter<ImageItem>(this,items,R.layout.item_select_picture) {
			@Override
			public void convert(final ViewHolder helper, final ImageItem item, int position) {
				ImageLoader.getInstance().displayImage("file://" + item.path,(ImageView) helper.getView(R.id.item_select_picture_iv));
				// The state icon is tagged with the path, so the selection check below reads the
				// path back from the view.
				helper.getView(R.id.item_select_picture_iv_state).setTag(item.path);
				// Visibility is set in both branches, so the check mark always matches the path
				// bound in this call.
				if (selectedPicture.contains(helper.getView(R.id.item_select_picture_iv_state).getTag())) {
					helper.getView(R.id.item_select_picture_iv_state).setVisibility(View.VISIBLE);
				}else {
					helper.getView(R.id.item_select_picture_iv_state).setVisibility(View.GONE);
				}
				helper.getView(R.id.item_select_picture_iv).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//选择的图片不能超过MAX_NUM张
						if (!selectedPicture.contains(item.path) && selectedPicture.size() >= MAX_NUM) {
							showToast();
							return;
						}
						if (selectedPicture.contains(item.path)) {
							selectedPicture.remove(item.path);
							helper.getView(R.id.item_select_picture_iv_state).setVisibility(View.GONE);
						} else{
							selectedPicture.add(item.path);
							helper.getView(R.id.item_select_picture_iv_state).setVisibility(View.VISIBLE);
						}
						v.setSelected(selectedPicture.contains(item.path));
						setFinishText();
						
					}
				});
				
			}
		};
		gv_picture.setAdapter(adapter);
		selectedPicture = getIntent().getStringArrayListExtra(SELECTED_PICTURE);
		// With a missing or empty extra, an empty list is used and the finish text is left as the
		// layout sets it.
		if (selectedPicture != null && selectedPicture.size() > 0) {
			setFinishText();
		} else {
			selectedPicture = new ArrayList<>();
		}
		
	}
	
	@Override
	protected void initEvent() {
		tv_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});
		ll_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Returns the selected paths under SELECTED_PICTURE, the same key this screen
				// reads its starting selection from.
				data.putExtra(SELECTED_PICTURE, selectedPicture);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setFinishText();
			}
		});
		

	}
	
	/**
	 * 目录选择框
	 */
	private void showPopupWindow(){
		// Builds the folder popup anew on each call and shows it under the title bar. Choosing a
		// folder replaces the grid's images with that folder's images and slides the panel out,
		// and tapping the background also slides it out.
		View view = LayoutInflater.from(this).inflate(R.layout.item_select_picture_from_folder, null);
		View background = view.findViewById(R.id.select_picture_from_folder_background);
		ListView lv_pictureFolder = (ListView) view.findViewById(R.id.lv_select_picture_from_folder);
		final LinearLayout ll_pictureFolder = (LinearLayout) view.findViewById(R.id.ll_select_picture_from_folder);
		final ArrayList<ImageFloder> mDirPaths = picturePresenter.getmDirPaths();
		FolderAdapter folderAdapter = new FolderAdapter(this,mDirPaths, R.layout.list_dir_item);
		lv_pictureFolder.setAdapter(folderAdapter);
		lv_pictureFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				List<ImageItem> itemsInFlder = mDirPaths.get(position).images;
				items.clear();
				items.addAll(itemsInFlder);
				adapter.notifyDataSetChanged();
				startAnimationOut(ll_pictureFolder);
			}
		});
		background.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startAnimationOut(ll_pictureFolder);
				
			}
		});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
		startAnimationIn(ll_pictureFolder);
		// A background drawable is set together with outside-touchable and focusable, so touches
		// outside the popup can dismiss it.
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.me_translucent_color));
		popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(rl_common_bar);
		
	}

	/**
	 * The popup is dismissed only when the slide-out animation ends, so the panel stays visible
	 * while it moves away.
	 */
	private void startAnimationOut(LinearLayout ll_pictureFolder) {
		Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.translate_animation_out_to_top);
		ll_pictureFolder.startAnimation(animationOut);
		animationOut.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
				
			}
		});
	}
	private void startAnimationIn(LinearLayout ll_pictureFolder) {
		Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.translate_animation_in_from_top);
		ll_pictureFolder.startAnimation(animationIn);
	}
	
	
	private void setFinishText() {
		// For example, two images chosen with a limit of 4 reads "(2/4) " followed by the finish
		// label.
		tv_finish.setText("(" + selectedPicture.size() + "/" + MAX_NUM + ") " + getString(R.string.select_picture_check_finish));
	}

	private void showToast() {
		// The message is the max-count prefix, the limit, and then the same count suffix string
		// that the folder list uses.
		ToastUtil.showMessage(this, getResources().getString(R.string.select_picture_check_max) + MAX_NUM + getResources().getString(R.string.select_picture_check_size), Toast.LENGTH_SHORT);
		
	}
}
