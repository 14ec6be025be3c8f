/*
 * Lets the user pick up to three question labels from a list loaded from the server, add new
 * labels, and return the choice. onCreate reads any labels the caller already chose, builds the
 * views and starts the load. The load callback posts its result to uiHandler, and handleMessage
 * fills the adapter, marks the caller's labels as selected and rebinds the tag layout. Done
 * returns the adapter's selected list with RESULT_OK under the same selectedLabelList key used for
 * input. Cancel finishes without setting a result, so the caller sees RESULT_CANCELED. showPDialog
 * and dismissPDialog share one lazily created progress dialog.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.QAALabelAdapter;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.LabelListVo;
import com.huawei.it.iadmin.traveldiscovery.vo.LabelVo;
import com.huawei.it.iadmin.util.IDialogUtils;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.iadmin.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**选择问答标签界面
 */

public class QAASelectLabelActivity extends Activity implements Handler.Callback{
    private TagFlowLayout tagFlowLayout;
    private QAALabelAdapter adapter = null;
    private ProgressDialog pd;
    private static final int MESSAGE_LOAD_SUCCESS = 1;
    private static final int MESSAGE_LOAD_FAIL = 2;
    private Handler uiHandler;
    /**
     * Labels the caller passed in; null when the extra is absent, in which case nothing is
     * preselected after loading.
     */
    private ArrayList<LabelVo> defaultSelectedList = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qaa_label_layout);
        uiHandler = new Handler(this);
        defaultSelectedList = (ArrayList<LabelVo>) getIntent().getSerializableExtra("selectedLabelList");
        initView();
    }

    protected void initView(){
        ArrayList<LabelVo> list = new ArrayList<LabelVo>();
        adapter = new QAALabelAdapter(this,list);
        tagFlowLayout = (TagFlowLayout)findViewById(R.id.id_label_list) ;

        TextView tvCancal = (TextView)findViewById(R.id.tv_cancel);
        final TextView tvEdit = (TextView)findViewById(R.id.tv_edit);
        Button btnAdd = (Button)findViewById(R.id.btn_add);
        final EditText etEdit = (EditText)findViewById(R.id.editText);
        final Button btnDone = (Button)findViewById(R.id.btn_done);

        // At most three tags can be selected at once.
        tagFlowLayout.setMaxSelectCount(3);
        tagFlowLayout.setAdapter(adapter);

        tagFlowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUtility.hideIMM(QAASelectLabelActivity.this,etEdit);
            }
        });

        tvCancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUtility.hideIMM(QAASelectLabelActivity.this,etEdit);
                finish();
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUtility.hideIMM(QAASelectLabelActivity.this,etEdit);
                // The button text doubles as the mode flag. When it reads as the edit string, the
                // adapter enters edit state and the text switches to cancel-edit; otherwise both
                // switch back.
                if(tvEdit.getText().equals(getResources().getText(R.string.edit))) {
                    adapter.setEditState(true);
                    tvEdit.setText(getResources().getText(R.string.cancel_edit));
                }else{
                    adapter.setEditState(false);
                    tvEdit.setText(getResources().getText(R.string.edit));
                }

            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUtility.hideIMM(QAASelectLabelActivity.this,etEdit);
                // Trimmed input is ignored when empty. A new label is refused silently once the
                // adapter holds 20 items, and refused with a toast when an item with the same text
                // exists, so "tag " and "tag" count as the same. Otherwise the label is appended
                // and the field is cleared.
                String value = etEdit.getText().toString().trim();
                if(!TextUtils.isEmpty(value)) {
                    if(adapter.getCount()>= 20){
                        return;
                    }
                    for(int i = 0;i<adapter.getCount();i++){
                        if(adapter.getItem(i).text.equals(value)){
                            ToastUtils.show(QAASelectLabelActivity.this,getResources().getString(R.string.qaa_label_exist));
                            return;
                        }
                    }
                    adapter.addItem(new LabelVo(value));
                    etEdit.setText(null);
                }

            }
        });

        etEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    IUtility.showIMM(QAASelectLabelActivity.this,etEdit);
                }
                // Returning false leaves the touch to the EditText's own handling, so it still
                // takes focus and places the cursor after the keyboard is shown.
                return false;
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Reuses the input key selectedLabelList, so the caller can pass the returned list
                // back in next time to preselect it.
                ArrayList<LabelVo> list = adapter.getSelectedItemList();
                intent.putExtra("selectedLabelList",list);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });

        getLabelList();
        adapter.setmOnStateChangedListener(new QAALabelAdapter.OnStateChangedListener() {
            @Override
            public void onChanged(List<LabelVo> selectedItemList, LabelVo item) {
                    // Done is enabled only while at least one label is selected; a null or empty
                    // list disables it.
                    btnDone.setEnabled(selectedItemList !=null && selectedItemList.size()>0);
            }
        });
    }

    public void getLabelList(){
        showPDialog();
        HttpUtils.create(PluginApp.getInstance())
                .setUrl(IUrlUtil.QAA_GET_LABELLIST)
                .setMethod(HttpRequest.Method.GET)
                .setCallback(new ObjectCallback<LabelListVo>() {
                    @Override
                    public void onResponse(int status, String msg, LabelListVo result) {
                        // The dialog is dismissed here and again in handleMessage, and the
                        // isShowing check in dismissPDialog makes the second call a no-op. On
                        // failure the server's message is attached to the message, but
                        // handleMessage shows a fixed text instead.
                        dismissPDialog();
                        Message message = new Message();
                        if (status == SUCCESS) {
                            message.obj = result.labelList;
                            message.what = MESSAGE_LOAD_SUCCESS;
                            uiHandler.sendMessage(message);
                        } else {
                            message.obj = result.returnMessage;
                            message.what = MESSAGE_LOAD_FAIL;
                            uiHandler.sendMessage(message);
                        }
                    }
                }).execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_LOAD_SUCCESS:
                dismissPDialog();
                ArrayList<LabelVo> list = (ArrayList<LabelVo>) msg.obj;
                // A null list leaves the current tags unchanged. Otherwise the data is replaced
                // first and the caller's labels are marked afterwards, so the selection applies to
                // the new items; the adapter is then handed to the layout again.
                if(list!=null) {
                    adapter.setData(list);
                    if(defaultSelectedList!=null){
                        adapter.setSelectedItemList(defaultSelectedList);
                    }
                    tagFlowLayout.setAdapter(adapter);
                }
                break;
            case MESSAGE_LOAD_FAIL:
                dismissPDialog();
                Toast.makeText(QAASelectLabelActivity.this,getString(R.string.qaa_data_load_fail),Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return false;
    }

    public void dismissPDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    public void showPDialog() {
        // Created on first use and reused afterwards, so repeated loads show the same dialog
        // instead of stacking new ones.
        if (pd == null) {
            pd = IDialogUtils.showProgress(this, false, true);
        } else {
            pd.show();
        }
    }
}
