/*
 * Lists the image folders that MeBaseActivity collected from the media store and passes the chosen
 * folder's images to SelectPictureActivity. The base calls initView after its scan; initView sets
 * the title bar and binds FolderAdapter to mDirPaths, so rows and click positions share one list.
 */
package com.huawei.it.iadmin.activity.me.img;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

import java.io.Serializable;
import java.util.List;

public class ListActivity extends MeBaseActivity {
	private ListView listview;
	private FolderAdapter folderAdapter;
	
	private LinearLayout backll;
    private TextView titleTv;


	@Override
	protected int getContentView() {
		return R.layout.list_activity;
	}

	@Override
	protected void initView() {
		setTitle();
		listview = (ListView)findViewById(R.id.listview);
		folderAdapter = new FolderAdapter(this, mDirPaths);
		listview.setAdapter(folderAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				List<ImageItem> list = mDirPaths.get(position).images;
				String name = mDirPaths.get(position).name;
				Intent intent = new Intent(ListActivity.this, SelectPictureActivity.class);
				// FLAG_ACTIVITY_FORWARD_RESULT hands SelectPictureActivity's result to whoever
				// started this screen, which matters because this screen finishes right after
				// launching it.
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				// Cast to Serializable to send as an extra; the base builds each images list as an
				// ArrayList.
				intent.putExtra("list", (Serializable) list);
				intent.putExtra("name", name);
				startActivity(intent);
				finish();
			}
			
		});
	}

	private void setTitle() {
		backll = (LinearLayout) findViewById(R.id.me_topar_back_ll);
        titleTv = (TextView) findViewById(R.id.me_topar_title_tv);
        titleTv.setText(getResources().getString(R.string.me_remember_check_photo_title_hint));
        backll.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
            public void onClick(View v) {
        		finish();
            }
       });
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
