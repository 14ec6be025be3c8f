/*
 * Base for question-list fragments: it supplies the QuestionVo list adapter and the Gson type for
 * an ArrayList of questions, and it opens the detail screen when a row is tapped. It also keeps
 * the shown list in step with other screens through a local broadcast receiver. The receiver is
 * registered in onAttach and unregistered in onDestroy, and it replaces an edited question or
 * removes a deleted one by matching ids. The detail activity sends its delete broadcast with the
 * same INTENT_QUESTION_VO extra key that this fragment puts on the click intent.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.traveldiscovery.adapter.QAAQuestionListAdapter;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;

import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class QAAQuestionBaseFragment extends QAABaseFragment<QuestionVo> {

    /**
     * Held so onDestroy can unregister the same receiver instance that registerBroadcast
     * registered; it stays null until onAttach runs.
     */
    private BroadcastReceiver mBroadcastReceiver = null;

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.it.iadmin.traveldiscovery.qaa.question");
        intentFilter.addAction("com.huawei.it.iadmin.traveldiscovery.qaa.question.delete");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadCast(context,intent);
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                mBroadcastReceiver, intentFilter);

    }

    /**
     * Items are matched by comparing id values, not object identity. Only the first match is
     * replaced or removed, and then the adapter is told to redraw; if no id matches, the list is
     * left unchanged. Example: with items whose ids are a, b, c and an update carrying id b,
     * position 1 is replaced.
     */
    protected void onReceiveBroadCast(Context context, Intent intent) {
        if (intent.getAction().equals("com.huawei.it.iadmin.traveldiscovery.qaa.question")) {
            QuestionVo questionVo = (QuestionVo) intent
                    .getSerializableExtra("INTENT_QUESTION_VO");
            if (questionVo != null && getAdapter() != null) {
                for (int i = 0; i < getAdapter().getCount(); i++) {
                    QuestionVo vo = getAdapter().getItem(i);
                    if (vo!=null&&vo.id.equals(questionVo.id)) {
                        getAdapter().update(i, questionVo);
                        break;
                    }
                }
                getAdapter().notifyDataSetChanged();
            }
        } else if (intent.getAction().equals("com.huawei.it.iadmin.traveldiscovery.qaa.question.delete")) {
            QuestionVo questionVo = (QuestionVo) intent
                    .getSerializableExtra("INTENT_QUESTION_VO");
            for (int i = 0; i < getAdapter().getCount(); i++) {
                QuestionVo vo = getAdapter().getItem(i);
                if (vo!=null&&vo.id.equals(questionVo.id)) {
                    getAdapter().remove(vo);
                    break;
                }
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext)
                .unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Pairs with the unregister in onDestroy, so the receiver is live from attach until
        // destroy.
        registerBroadcast();
    }

    @Override
    public Type initResultType() {
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // drop from a plain ArrayList class literal.
        Type cType = new TypeToken<ArrayList<QuestionVo>>() {
        }.getType();
        return cType;
    }

    @Override
    protected IAdminBaseAdapter<QuestionVo> initAdapter() {
        return new QAAQuestionListAdapter(getActivity(), new ArrayList<QuestionVo>());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // List rows are offset by header views, so the adapter index is the row position minus the
        // header count; with one header, position 3 maps to item 2.
        int index =position - listView.getHeaderViewsCount();
        QuestionVo vo = getAdapter().getItem(index);
        if (vo != null) {
            Intent intent = new Intent(mContext, QAAQuestionDetailActivity.class);
            intent.putExtra("INTENT_QUESTION_VO", vo);
            startActivity(intent);
        }
    }
}
