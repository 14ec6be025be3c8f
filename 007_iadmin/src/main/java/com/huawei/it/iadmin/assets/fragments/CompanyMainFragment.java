/*
 * Shows the company-side asset screen, whose two rows open either asset search or the search by
 * owner job number. The click listeners are attached in onViewCreated because the rows exist only
 * once onCreateView has inflated the layout.
 */
package com.huawei.it.iadmin.assets.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.activity.SearchOwnerJobNumberActivity;
import com.huawei.it.iadmin.assets.search.AssetsSearchActivity;

public class CompanyMainFragment extends Fragment {

    private LinearLayout mSearchByCodeLayout;
    private LinearLayout mSearchByUserLayout;

    /**
     * Factory used instead of calling the constructor directly; it takes no arguments.
     */
    public static Fragment newFragment() {
        return new CompanyMainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_company_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchByCodeLayout = (LinearLayout) view.findViewById(R.id.search_assets_code_layout);
        mSearchByCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 101 to the search screen, where the personal fragment passes 100 for the
                // same call.
                Intent intent = AssetsSearchActivity.newInstance(getActivity(), 101);
                startActivity(intent);
            }
        });

        mSearchByUserLayout = (LinearLayout) view.findViewById(R.id.search_assets_by_user_layout);
        mSearchByUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchOwnerJobNumberActivity.class);
                startActivity(intent);
            }
        });
    }
}
