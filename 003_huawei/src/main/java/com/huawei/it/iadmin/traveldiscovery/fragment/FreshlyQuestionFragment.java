/*
 * Shows up to two of the newest questions for the user's saved discovery location and reloads them
 * on every onResume. The request callback fills questionVos and hands it to
 * FreshlyQuestionAdapter. It also switches between the data container and an empty-state image
 * scaled to the screen width. Tapping a row opens QAAQuestionDetailActivity with the question's
 * id, while the show-more link and the empty-state image both open QAAMainActivity. Activities are
 * started from the PluginApp context, and views are inflated from it too.
 */
package com.huawei.it.iadmin.traveldiscovery.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAMainActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAQuestionDetailActivity;
import com.huawei.it.iadmin.traveldiscovery.adapter.FreshlyQuestionAdapter;
import com.huawei.it.iadmin.traveldiscovery.protocol.QuestionList;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.util.IPreferences;

import java.util.ArrayList;
import java.util.List;

public class FreshlyQuestionFragment extends Fragment implements View.OnClickListener {

    private ListView questionListView;
    private View questionContainer;
    private View questionTitleView;
    private TextView questionTitleText;
    private FreshlyQuestionAdapter questionAdapter;
    /**
     * Holds the questions from the last response; its capacity of 2 matches the requested
     * pageSize, and it is emptied at the start of each response.
     */
    private List<QuestionVo> questionVos = new ArrayList<QuestionVo>(2);
    private View questionsNothingView;
    private View questionDataContainer;//数据处于的容器
    private View questionNothingImageView;
    /**
     * Empty-state drawable, loaded once in onCreateView; its intrinsic size sets the empty-state
     * image's height on each empty response.
     */
    private Drawable drawable;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list whenever the fragment returns to the foreground, for
        // example after the user comes back from a question page.
        getQaaCommunityNetwork();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated with PluginApp's inflater instead of the supplied one, so layouts and
        // resources resolve against that application context.
        View view = LayoutInflater.from(PluginApp.getInstance()).inflate(R.layout.home_question, container, false);
        questionContainer = view.findViewById(R.id.home_answer_question_container);
        questionListView = (ListView) view.findViewById(R.id.home_answer_question_list);
        questionTitleView = view.findViewById(R.id.home_qa_title);
        questionTitleText = (TextView) view.findViewById(R.id.txt_home_qa_title);
        questionAdapter = new FreshlyQuestionAdapter(PluginApp.getInstance());
        questionListView.setAdapter(questionAdapter);
        questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up through the adapter; a null item opens nothing.
                QuestionVo data = (QuestionVo) questionAdapter.getItem(position);
                if (data != null) {
                    Intent mintent = new Intent();
                    mintent.setClassName(PluginApp.getInstance().getPackageName(), QAAQuestionDetailActivity.class.getName());
                    mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // started from the application context
                    mintent.putExtra("INTENT_QUESTION_ID", data.getId());
                    PluginApp.getInstance().startActivity(mintent);
                }

            }
        });
        view.findViewById(R.id.show_more_question).setOnClickListener(this);
        questionsNothingView = view.findViewById(R.id.img_home_qa_nothing);
        questionDataContainer = view.findViewById(R.id.container_home_qa_data);
        questionNothingImageView = view.findViewById(R.id.home_qa_create);
        questionNothingImageView.setOnClickListener(this);
        drawable = PluginApp.getInstance().getResources().getDrawable(R.drawable.home_qa_nothing);
        return view;
    }

    private void getQaaCommunityNetwork() {
        if (!getActivity().isFinishing()) {
            // The saved location chooses the filter. A place in China is filtered by cityCode, and
            // any other place by countryCode, taken from countyCode. With no saved location,
            // neither parameter is sent.
            AreaVo currentArea = AreaVo.createByJson(IPreferences.getDiscoveryLocation());
            RequestParams requestParams = new RequestParams();
            if (currentArea != null && currentArea.isInChina()) {
                requestParams.add("cityCode", currentArea.cityCode);
            } else if (currentArea != null) {
                requestParams.add("countryCode", currentArea.countyCode);
            }
            // Only the first page, of two questions, is requested.
            requestParams.add("pageSize", 2);
            requestParams.add("pageNo", 1);
            HttpUtils.create(getActivity()).setUrl(IUrlUtil.QAA_GET_LIST_BY_AREA).setParams(requestParams).setExpired(0L).setMethod(HttpRequest.Method.GET).setCallback(new ObjectCallback<QuestionList>() {
                @Override
                public void onResponse(int i, String s, QuestionList result) {
                    // The list is cleared first so repeated reloads do not stack results. The
                    // title and container are shown on every response, whether or not it
                    // succeeded.
                    questionVos.clear();
                    questionTitleView.setVisibility(View.VISIBLE);
                    questionContainer.setVisibility(View.VISIBLE);
                    // Data counts only if the result passes isResponseSuccess with code "100" and
                    // has a non-empty entityList. Anything else falls back to the generic title
                    // and the empty state.
                    if (IUrlUtil.isResponseSuccess(result,"100") && result.entityList != null && !result.entityList.isEmpty()) {
                        questionVos.addAll(result.entityList);
                        questionTitleText.setText(R.string.freshly_qaa);
                    } else {
                        questionTitleText.setText(R.string.qaa_title);
                    }
                    if (questionVos.size() == 0) {
                        // The empty-state image keeps the drawable's aspect ratio at full screen
                        // width. For example, a 1080-pixel-wide screen and a 540 by 300 drawable
                        // give a scale of 2.0 and a height of 600.
                        DisplayMetrics displayMetrics = PluginApp.getInstance().getResources().getDisplayMetrics();
                        float scale = displayMetrics.widthPixels / (float) drawable.getIntrinsicWidth();
                        int imageViewHeight = (int) (drawable.getIntrinsicHeight() * scale);
                        ViewGroup.LayoutParams childParams = questionNothingImageView.getLayoutParams();
                        childParams.height = imageViewHeight;
                        questionNothingImageView.setLayoutParams(childParams);
                        questionDataContainer.setVisibility(View.GONE);
                        questionsNothingView.setVisibility(View.VISIBLE);
                    } else {
                        questionAdapter.setQuestions(questionVos);
                        questionDataContainer.setVisibility(View.VISIBLE);
                        questionsNothingView.setVisibility(View.GONE);
                    }


                }
            }).execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Both targets open the same QAAMainActivity; the branches differ only in which view was
        // tapped.
        if (v.getId() == R.id.show_more_question) {
            Intent mintent = new Intent();
            mintent.setClassName(PluginApp.getInstance().getPackageName(), QAAMainActivity.class.getName());
            mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // started from the application context
            PluginApp.getInstance().startActivity(mintent);
        } else if (v.getId() == R.id.home_qa_create) {
            Intent mintent = new Intent();
            mintent.setClassName(PluginApp.getInstance().getPackageName(), QAAMainActivity.class.getName());
            mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // started from the application context
            PluginApp.getInstance().startActivity(mintent);
        }
    }
}
