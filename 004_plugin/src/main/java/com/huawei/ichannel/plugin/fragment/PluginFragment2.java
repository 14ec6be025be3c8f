/*
 * Creates its view in code: one button with red text, centred in a layout that fills the parent. A
 * tap hands control to the container through IContainerBundleService.Proxy.asInterface(), calling
 * startContactAcitivityAsync with null. Apart from the label text it matches the other three
 * plugin fragments.
 */
package com.huawei.ichannel.plugin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.ichannel.IContainerBundleService;

public class PluginFragment2 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The views take getActivity() as their context, which is valid only while the fragment is
    	// attached.
    	LinearLayout linearLayout = new LinearLayout(getActivity());
    	ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	linearLayout.setLayoutParams(layoutParams);
    	
    	Button button = new Button(getActivity());
    	button.setTextColor(Color.RED);
    	
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	button.setLayoutParams(lp);
    	button.setText("this is PluginFragment2222");
    	button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
                        IContainerBundleService.Proxy.asInterface().startContactAcitivityAsync(null);

                    }
				});
    	linearLayout.addView(button);
    	// Because the layout is full size and the button wraps its text, centre gravity puts the
    	// button in the middle.
    	linearLayout.setGravity(Gravity.CENTER);
        return linearLayout;
    }
}
