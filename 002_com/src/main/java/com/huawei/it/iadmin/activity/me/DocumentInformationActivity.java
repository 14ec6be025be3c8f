/*
 * Shows a static document information layout; nothing is loaded or bound here.
 */
package com.huawei.it.iadmin.activity.me;

import android.os.Bundle;

import com.huawei.it.iadmin.R;

public class DocumentInformationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.me_document_information_activity);
	}
}
