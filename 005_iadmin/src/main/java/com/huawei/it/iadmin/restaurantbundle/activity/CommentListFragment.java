/*
 * Comment list for one restaurant, built on BaseFragment. It supplies the comment request, the
 * CommentVO list type for Gson and a comment adapter, and it ignores item taps. The restaurant id
 * comes from the host activity's intent extra id.
 */
package com.huawei.it.iadmin.restaurantbundle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.restaurantbundle.adapter.CommentListAdapter;
import com.huawei.it.iadmin.restaurantbundle.utils.IUrlUtil;
import com.huawei.it.iadmin.restaurantbundle.vo.CommentVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends BaseFragment<CommentVO> {

    private String mId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, so it is set before onStart sends the first request.
        mId = getActivity().getIntent().getStringExtra("id");
    }

    @Override
    public Type initResultType() {
        // Gson needs this TypeToken to keep the CommentVO element type of the list.
        return new TypeToken<List<CommentVO>>() {
        }.getType();
    }

    @Override
    protected IAdminBaseAdapter<CommentVO> initAdapter() {
        // Starts empty; BaseFragment fills it through replaceAll.
        CommentListAdapter commentListAdapter = new CommentListAdapter(getActivity(), new ArrayList<CommentVO>());
        commentListAdapter.setIsSupportShowMore(true);
        return commentListAdapter;
    }

    @Override
    protected HttpRequest initBaseHttpClient() {
        // Rebuilt for every request. pageNo is one-based: mPage 0 sends pageNo 1 and the first
        // pull-up sends pageNo 2, with 15 items per page.
        RequestParams params = new RequestParams();
        params.add("restaurantId", mId);
        params.add("pageSize", 15);
        params.add("pageNo", getCurrentPage() + 1);

        HttpRequest httpRequest = HttpUtils.create(getActivity());
        httpRequest.setParams(params).setMethod(HttpRequest.Method.GET).setExpired(1209600000L)
                .setUrl(IUrlUtil.POST_HISTROY_COMMENT);

        return httpRequest;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
