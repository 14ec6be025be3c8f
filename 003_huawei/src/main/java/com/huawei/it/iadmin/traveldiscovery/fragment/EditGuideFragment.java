/*
 * Shows a list of guides as checkbox rows, lets the user tick guides and, after a confirmation
 * dialog, passes the ticked ones to GuideDownloadActivity for deletion. detailVOList holds the
 * rows and deletedVOList holds the ticked entities. The shared checkbox listener keeps
 * deletedVOList in step with the boxes, and getView rebuilds each box's state from that list.
 * onCreateView must run before setData, because setData uses the adapter and delete button created
 * there.
 */
package com.huawei.it.iadmin.traveldiscovery.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.activity.GuideDownloadActivity;
import com.huawei.it.iadmin.traveldiscovery.bean.DeleteDialog;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideEntity;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists are created by the no-argument constructor, which the other one calls; setData and
 * the adapter use them.
 */
@SuppressLint("ValidFragment")
public class EditGuideFragment extends Fragment {
	
	private ResultAdapter resultAdapter = null;
	private List<GuideEntity> detailVOList = null;
	/**
	 * Ticked entities, matched by equals() in contains and remove. checkedChangeListener adds and
	 * removes them, and onSure clears the list after a confirmed delete.
	 */
	private List<GuideEntity> deletedVOList = null;
	private ListView listView;
	private Button delBtn = null;
	private GuideDownloadActivity guideAcitivity;
	private DeleteDialog deleteDialog;
	
	public EditGuideFragment(){
		this.detailVOList = new ArrayList<GuideEntity>();
		this.deletedVOList = new ArrayList<GuideEntity>();
	}
	
	/**
	 * Used when the host activity is known up front. Otherwise onCreateView takes it from
	 * getActivity() if that is a GuideDownloadActivity.
	 */
	public EditGuideFragment(GuideDownloadActivity guideAcitivity){
		this();
		this.guideAcitivity = guideAcitivity;
	}
	
	/**
	 * Copies the given list's elements into the rows, so later changes to the caller's list do not
	 * show until setData runs again. An empty list greys out and disables the delete button, and a
	 * non-empty one enables it. deletedVOList is left as is, so ticks on entities that are still
	 * present survive a refresh.
	 */
	public void setData(List<GuideEntity> detailVOList){
		this.detailVOList.clear();
		this.detailVOList.addAll(detailVOList);
		this.resultAdapter.notifyDataSetChanged();
		if(this.detailVOList.size() == 0){
			this.delBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
			this.delBtn.setEnabled(false);
		}else{
			this.delBtn.setBackgroundColor(Color.rgb(238,121,107));
			this.delBtn.setEnabled(true);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_guide_edit, container, false);
		// An activity passed to the constructor takes precedence; the cast happens only when none
		// was given.
		if(this.guideAcitivity == null && getActivity() instanceof GuideDownloadActivity){
			this.guideAcitivity = (GuideDownloadActivity) getActivity();
		}
		this.listView = (ListView) view.findViewById(R.id.guide_search_lv);
		this.resultAdapter = new ResultAdapter(getActivity());
		this.listView.setAdapter(resultAdapter);
		
		this.delBtn = (Button) view.findViewById(R.id.delete_guides_btn);
		this.delBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With nothing ticked, a toast asks the user to select guides instead of opening
				// the dialog.
				if(deletedVOList != null && !deletedVOList.isEmpty()){
					
					// The dialog and its listener are built on first use and reused on later
					// clicks.
					if(deleteDialog == null){
						deleteDialog = new DeleteDialog(getActivity());
						deleteDialog.setOperationListener(new DeleteListener());
					}
					
					deleteDialog.show();
					
				}else{
					Toast.makeText(getActivity(), R.string.select_delete_guides, Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}
	
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag is the GuideEntity that getView set; a box with no tag is ignored.
			GuideEntity detailVO = (GuideEntity) buttonView.getTag();
			if(detailVO != null){
				if(isChecked){
					deletedVOList.add(detailVO);
				}else{
					deletedVOList.remove(detailVO);
				}
			}
		}
	};
	
	public class ResultAdapter extends BaseAdapter {
		
		private ListView listView;
		private LayoutInflater inflater = null;
		private Context mContext;
		
		public ResultAdapter(Context context) {
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mContext =  context;
		}
		
		public int getCount() {
			return detailVOList.size();
		}
		
		public Object getItem(int position) {
			return detailVOList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewChildHolder holder = null;
			
			if(convertView == null){
				holder = new ViewChildHolder();
				convertView = inflater.inflate(R.layout.fragment_guide_edit_item, null);
				holder.nameTv = (TextView) convertView.findViewById(R.id.guide_download_item_country_name_tv);
				holder.selectBox = (CheckBox) convertView.findViewById(R.id.guide_item_select_box);
				convertView.setTag(holder);
			}else{
				holder = (ViewChildHolder) convertView.getTag();
			}
			
			GuideEntity detailVO = detailVOList.get(position);
			if(IUtility.isChinese()){
				holder.selectBox.setText(detailVO.guideClassNameCn);
			}else{
				holder.selectBox.setText(detailVO.guideClassNameEn);
			}

			// The listener is detached before setChecked, so restoring a recycled box to this
			// row's state does not add or remove entities in deletedVOList. It is attached again
			// afterwards.
			holder.selectBox.setOnCheckedChangeListener(null);
			holder.selectBox.setTag(detailVO);
			// The checked state comes from deletedVOList rather than from the recycled view, so a
			// row that is scrolled back into view shows its real selection.
			holder.selectBox.setChecked(deletedVOList.contains(detailVO));
			holder.selectBox.setOnCheckedChangeListener(checkedChangeListener);
			return convertView;
		}
	}
	
	
	public static class ViewChildHolder{
		public TextView nameTv;
		public CheckBox selectBox;
	}
	
	private class DeleteListener implements DeleteDialog.OnOperationClickListener{

		@Override
		public void onSure() {
			// The ticked entities go to the activity first. Unchecking each visible box then
			// removes its entity through the shared listener. The final clear drops ticked
			// entities whose rows are off screen, so those rows come back unchecked when getView
			// next runs for them.
			guideAcitivity.deleteGuides(deletedVOList);
			int childCount = listView.getChildCount();
			for(int i = 0; i < childCount; i++){
				View view = listView.getChildAt(i);
				if(view.getTag() != null){
					Object obj = view.getTag();
					if(obj instanceof ViewChildHolder){
						ViewChildHolder holder = (ViewChildHolder) obj;
						holder.selectBox.setChecked(false);
					}
				}
			}
			
			deletedVOList.clear();
		}

		@Override
		public void onCancel() {}
	}
}
