/*
 * Builds its UI entirely in code: a full-screen LinearLayout that centres a single red,
 * wrap-content button labelled "this is PluginActivity....". Clicking the button asks the
 * container, through IContainerBundleService.Proxy, to start its contact activity asynchronously,
 * passing null.
 */
package com.huawei.ichannel.plugin.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.ichannel.IContainerBundleService;

public class PluginActivity extends Activity{

	   @Override  
	    protected void onCreate(Bundle savedInstanceState) { 
	        super.onCreate(savedInstanceState); 
	         
	        //代码方式添加button到当前的Activity中  
	        LinearLayout root = new LinearLayout(this);  
	        ViewGroup.LayoutParams rootparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); 
	        root.setLayoutParams(rootparams);
	        
	        Button btn = new Button(this); 
	        btn.setTextColor(Color.RED);
	        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
	        btn.setLayoutParams(params);
	        // The root becomes the content before the button is added; the CENTER gravity set
	        // below places the lone child in the middle of the screen.
	        setContentView(root);  
	        root.addView(btn);
	        root.setGravity(Gravity.CENTER);
	        btn.setText("this is PluginActivity....");
	        
	        btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IContainerBundleService.Proxy.asInterface().startContactAcitivityAsync(null);
				}
			});
	    } 
}
