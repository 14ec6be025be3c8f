/*
 * Builds a dialog where the user picks up to three tags from one grid. The grid merges the
 * caller's default tags, custom tags kept in shared preferences as one semicolon-joined string,
 * and labels fetched from a server. The Builder holds all state. create() inflates the layout,
 * wires the buttons and the grid adapter over the shared allTags list, fills that list with
 * defaults and then custom tags, and starts the network request. The response is posted to a
 * main-looper handler, which appends server labels and refreshes the grid; the selected tags are
 * handed to the completion listener.
 */
package com.huawei.it.iadmin.traveldiscovery.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.TagsSelectAdapter;
import com.huawei.it.iadmin.traveldiscovery.protocol.LabelList;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.LabelVo;
import com.huawei.it.iadmin.util.IDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog subclass whose constructors only pass through to Dialog; all content and behaviour are
 * set up by the nested Builder.
 */
public class TagsSelectDialog extends Dialog {
    public TagsSelectDialog(Context context) {
        super(context);
    }

    public TagsSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    protected TagsSelectDialog(Context context, boolean cancelable,
                               OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        /**
         * Receives the dialog and the live selectedTags list, not a copy, when the complete button
         * is pressed.
         */
        public interface OnCompleteClickListener {
            void onComplete(DialogInterface dialog, List<LabelVo> selectedTags);
        }

        /**
         * Preference key for custom tag names stored joined with ";", e.g. "food;hiking" for two
         * tags.
         */
        private static final String SP_KEY_CUSTOM_TAGS = "sp_key_custom_tags";
        private Context context;
        private Button completeButton;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeBtnText;
        private CharSequence completeBtnText;
        private DialogInterface.OnClickListener negativeClickListener;
        private OnCompleteClickListener completeListener;
        /**
         * Fallback for both buttons when no listener is set: it only dismisses the dialog and
         * ignores which button was pressed.
         */
        private DialogInterface.OnClickListener defaultListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        /**
         * Set through setDefaultTags and may stay null, in which case loadDefaultTags adds
         * nothing.
         */
        private List<LabelVo> defaultTags;
        /**
         * The list the adapter displays; it is filled in order: defaults, stored custom tags, then
         * server labels.
         */
        private List<LabelVo> allTags = new ArrayList<>();
        /**
         * Server labels kept apart so they can be appended again after allTags is cleared and
         * rebuilt when a custom tag is added.
         */
        private List<LabelVo> serverTags = new ArrayList<>();
        /**
         * Holds at most three tags, enforced in onTagSelected; the same list is given to the
         * adapter and to the completion listener.
         */
        private List<LabelVo> selectedTags = new ArrayList<>();
        private TagsSelectAdapter tagsAdapter;
        private GridView tagsList;
        private EditText tagsAddEditText;
        private Button tagsAddButton;
        /**
         * Created lazily by showPDialog and reused on later calls.
         */
        private ProgressDialog pd;
        private Handler uiHandler = null;
        /**
         * Message codes sent from the request callback to uiHandler.
         */
        private final static int MESSAGE_LOAD_SUCCESS = 0x01;
        private final static int MESSAGE_LOAD_FAIL = 0x02;

        public Builder(Context context) {
            this.context = context;
            // Bound to the main looper so list changes and view updates from the network callback
            // run on the UI thread, whatever thread the callback uses.
            uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case MESSAGE_LOAD_SUCCESS:
                            dismissPDialog();
                            // Server labels go into both lists so they survive the rebuild done
                            // after adding a custom tag; a null list is ignored.
                            ArrayList<LabelVo> list = (ArrayList<LabelVo>) msg.obj;
                            if (list != null) {
                                serverTags.addAll(list);
                                allTags.addAll(list);
                                tagsAdapter.notifyDataSetChanged();
                            }
                            break;
                        case MESSAGE_LOAD_FAIL:
                            dismissPDialog();
                            Toast.makeText(context,context.getString(R.string.qaa_data_load_fail),Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Returning false lets the Handler's own handleMessage run as well, which for
                    // a plain Handler does nothing.
                    return false;
                }
            });
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getText(message));
        }

        public Builder setTitle(int title) {
            return setTitle(context.getText(title));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public TagsSelectDialog.Builder setDefaultTags(List<LabelVo> labels) {
            this.defaultTags = labels;
            return this;
        }

        /**
         * Set the Dialog Button text and click listener
         */
        public TagsSelectDialog.Builder setNegativeButton(CharSequence text,
                                                          DialogInterface.OnClickListener listener) {
            this.negativeClickListener = listener;
            this.negativeBtnText = text;
            return this;
        }

        public TagsSelectDialog.Builder setCompleteButton(CharSequence text,
                                                          OnCompleteClickListener listener) {
            this.completeListener = listener;
            this.completeBtnText = text;
            return this;
        }

        /**
         * With a null listener, the complete button falls back to defaultListener and only
         * dismisses.
         */
        public TagsSelectDialog.Builder setCompleteButton(CharSequence text) {
            return setCompleteButton(text, null);
        }

        public TagsSelectDialog.Builder setOnCompleteClickListener(OnCompleteClickListener listener) {
            this.completeListener = listener;
            return this;
        }

        /**
         * Uses defaultListener, so this negative button only dismisses the dialog.
         */
        public TagsSelectDialog.Builder setNegativeButton(CharSequence text) {
            return setNegativeButton(text, defaultListener);
        }

        /**
         * Wires views, loads local tags and starts the server request; the adapter must exist
         * before getLabelList runs, because the success message calls
         * tagsAdapter.notifyDataSetChanged.
         */
        public TagsSelectDialog create() {

            LayoutInflater inflater = LayoutInflater.from(context);
            // instantiate the dialog with the custom Theme
            final TagsSelectDialog dialog = new TagsSelectDialog(context, R.style.TagsDialogStyle);
            View layout = inflater.inflate(R.layout.dialog_tags_select, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Forces the window width to match the parent instead of the theme's default width.
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = ViewGroup.LayoutParams.FILL_PARENT; // 宽度
            dialog.getWindow().setAttributes(p); // 设置生效
            LinearLayout llAddLabel = (LinearLayout) layout.findViewById(R.id.ll_add_label);
            llAddLabel.setVisibility(View.GONE);
            TextView titleView = (TextView) layout.findViewById(R.id.title_view);
            titleView.setText(title);
            Button mNegativeButton = (Button) layout.findViewById(R.id.negative_btn);
            mNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeClickListener == null) {
                        defaultListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        negativeClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            // A null or empty text falls back to the built-in cancel string; the complete button
            // below does the same with the done string.
            mNegativeButton.setText(TextUtils.isEmpty(negativeBtnText)? context.getText(R.string.cancel):negativeBtnText);
            completeButton = (Button) layout.findViewById(R.id.complete_button);
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (completeListener != null) {
                        completeListener.onComplete(dialog, selectedTags);
                    } else {
                        defaultListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            completeButton.setText(TextUtils.isEmpty(completeBtnText)? context.getText(R.string.done):completeBtnText);

            tagsAdapter = new TagsSelectAdapter(context, allTags);
            tagsList = (GridView) layout.findViewById(R.id.tags_grid);
            tagsAdapter.setOnTagsItemActionListener(new TagsSelectAdapter.OnTagsItemActionListener() {
                @Override
                public boolean onTagSelected(int pos, LabelVo item, boolean checked) {
                    boolean flag = false;
                    if (checked) { // 选中
                        if (selectedTags.contains(item)) { // 选择重复标签
                            // 标签重复的提示处理
                            Toast.makeText(context, R.string.qaa_not_choice_same_tags, Toast.LENGTH_LONG).show();
                            flag = false;
                        } else if (selectedTags.size() >= 3) {  // 超过标签数量限制
                            // 标签数量提示处理
                            Toast.makeText(context, R.string.qaa_label_max_length, Toast.LENGTH_LONG).show();
                            flag = false;
                        } else {
                            flag = true;
                            selectedTags.add(item);
                        }
                    } else {
                        // Unchecking a tag that is not in selectedTags changes nothing and returns
                        // false.
                        if (selectedTags.contains(item)) {
                            flag = true;
                            selectedTags.remove(item);
                        }
                    }
                    return flag;
                }

                @Override
                public void onTagDelete(int pos, LabelVo item) {
                    // Removes by grid position from allTags, drops the tag from the selection and
                    // rewrites the stored custom string so the tag does not come back on the next
                    // reload.
                    allTags.remove(pos);
                    if (selectedTags.contains(item)) {
                        selectedTags.remove(item);
                    }
                    removeTagInPreference(item);
                    tagsAdapter.notifyDataSetChanged();
                }
            });
            // Starts outside edit mode, so taps on items select them rather than delete them.
            tagsAdapter.setEditStatus(false);
            tagsAdapter.setSelectedTags(selectedTags);
            tagsList.setAdapter(tagsAdapter);
            // Defaults first, then stored custom tags; server labels are appended later when the
            // request answers.
            loadDefaultTags();
            loadCustomTags();
            tagsAdapter.notifyDataSetChanged();

            tagsAddEditText = (EditText) layout.findViewById(R.id.tags_add_edit);
            tagsAddButton = (Button) layout.findViewById(R.id.tags_add_button);
            tagsAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagName = tagsAddEditText.getText().toString();
                    // Empty names are rejected. Names containing ";" are also rejected, because
                    // the separator would split them into two stored entries.
                    if (TextUtils.isEmpty(tagName)) {
                        // 自定义标签不能为空
                        Toast.makeText(context, R.string.qaa_label_not_null, Toast.LENGTH_LONG).show();
                    } else if (tagName.contains(";")) {
                        // 非法字符
                        Toast.makeText(context, R.string.qaa_label_unlawful_char, Toast.LENGTH_LONG).show();
                    } else {
                        // 自定义标签判重处理
                        String nowSavedTags = SharedPreferencesUtil.read(SP_KEY_CUSTOM_TAGS, "");
                        // The duplicate test is a substring match on the joined string, so "hik"
                        // counts as existing when "hiking" is stored.
                        if (nowSavedTags.contains(tagName)) {
                            Toast.makeText(context, R.string.qaa_label_exist, Toast.LENGTH_LONG).show();
                        } else {
                            // 自定义标签保存
                            if (TextUtils.isEmpty(nowSavedTags)) {
                                // The first stored entry is written without a separator, so the
                                // string never starts with ";".
                                nowSavedTags = tagName;
                            } else {
                                nowSavedTags = nowSavedTags.concat(";").concat(tagName);
                            }
                            SharedPreferencesUtil.save(SP_KEY_CUSTOM_TAGS, nowSavedTags);
                            tagsAddEditText.setText("");
                            // Cleared before reloading so default and custom tags are not appended
                            // a second time; the result is defaults first, then stored custom
                            // tags, then any loaded server labels.
                            allTags.clear();
                            loadDefaultTags();
                            loadCustomTags();
                            allTags.addAll(serverTags);
                            tagsAdapter.setEditStatus(false);
                            tagsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            // Hidden by default; when shown, it toggles edit mode and slides the complete button
            // out of view while editing.
            Button fnButtonn = (Button) layout.findViewById(R.id.fn_btn);
            fnButtonn.setVisibility(View.GONE);
            fnButtonn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagsAdapter.setEditStatus(!tagsAdapter.isEditStatus(), true);
                    tagsAdapter.notifyDataSetChanged();
                    ((Button) v).setText(tagsAdapter.isEditStatus() ? R.string.cancel_edit : R.string.edit);
                    // 设置完成按钮可见性
                    setCompleteButtonEnable(!tagsAdapter.isEditStatus());
                }
            });
            // The initial label follows the adapter's edit status, which is false here, so the
            // button reads "edit".
            fnButtonn.setText(tagsAdapter.isEditStatus() ? R.string.cancel_edit : R.string.edit);

            // Started last, once the adapter and lists are ready for the handler to update.
            getLabelList();

            return dialog;
        }

        /**
         * 加载默认标签
         */
        private void loadDefaultTags() {
            // Adds the caller's list entries directly, so the same LabelVo objects appear in
            // allTags.
            if (defaultTags != null) {
                allTags.addAll(defaultTags);
            }
        }

        /**
         * 加载自定义标签
         */
        private void loadCustomTags() {
            String tagsString = SharedPreferencesUtil.read(SP_KEY_CUSTOM_TAGS, "");
            // An empty stored string adds nothing. "a;b" yields two items whose id and text are
            // "a" and "b".
            if (!TextUtils.isEmpty(tagsString)) {
                // Each stored entry becomes a LabelVo with the name as id and text, and type "1".
                String[] ids = tagsString.split(";");
                for (String id : ids) {
                    LabelVo item = new LabelVo();
                    item.id = id;
                    item.text = id;
                    item.type = "1";
                    allTags.add(item);
                }
            }

        }

        /**
         * remove tag in preference
         *
         * @param item tag
         */
        private void removeTagInPreference(LabelVo item) {
            String tagsString = SharedPreferencesUtil.read(SP_KEY_CUSTOM_TAGS, "");
            if (!TextUtils.isEmpty(tagsString)) {
                // Rebuilds the string without every entry equal to item.id; e.g. removing "b" from
                // "a;b;c" gives "a;c". If the id is not stored, the same string is saved back.
                String tags[] = tagsString.split(";");
                String newTagStr = "";
                for (String id : tags) {
                    if (!id.equals(item.id)) {
                        if (TextUtils.isEmpty(newTagStr)) {
                            newTagStr = newTagStr.concat(id);
                        } else {
                            newTagStr = newTagStr.concat(";" + id);
                        }
                    }
                }
                SharedPreferencesUtil.save(SP_KEY_CUSTOM_TAGS, newTagStr);
            }
        }

        private void setCompleteButtonEnable(boolean enable) {
            // Slides the button by its own measured height; before layout that height is 0, so the
            // animation does not move it.
            int maxHeight = completeButton.getHeight();
            if (enable) {
                // Enabled slides the button from below back into place; disabled slides it down
                // out of view over 300 ms.
                ObjectAnimator.ofFloat(completeButton, "translationY", maxHeight, 0).setDuration(300).start();
            } else {
                ObjectAnimator.ofFloat(completeButton, "translationY", 0, maxHeight).setDuration(300).start();
            }
        }

        public void dismissPDialog() {
            // Does nothing if the progress dialog was never created or is already hidden.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }

        public void showPDialog() {
            // The first call creates the progress dialog through IDialogUtils.showProgress; later
            // calls show the same instance again.
            if (pd == null) {
                pd = IDialogUtils.showProgress(this.context, false, true);
            } else {
                pd.show();
            }
        }

        /**
         * 获取标签列表
         */
        public void getLabelList() {
            //加载等待框
            showPDialog();
            // The request is a GET with empty parameters and an expiry of 1000 × 60 × 60 × 24 =
            // 86,400,000 ms, i.e. 24 hours.
            RequestParams requestParams = new RequestParams();
            HttpUtils.create(context)
                    .setUrl(IUrlUtil.QAA_GET_LABELLIST)
                    .setParams(requestParams)
                    .setExpired(1000 * 60 * 60 * 24L)
                    .setMethod(HttpRequest.Method.GET)
                    .setCallback(new ObjectCallback<LabelList>() {
                        @Override
                        public void onResponse(int status, String response, LabelList list) {
                            // Success sends list.labelList to the handler. Failure sends the raw
                            // response, which the handler does not read; it only hides the
                            // progress dialog and shows a toast.
                            if (status == SUCCESS) {
                                Message message = new Message();
                                message.what = MESSAGE_LOAD_SUCCESS;
                                message.obj = list.labelList;
                                uiHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MESSAGE_LOAD_FAIL;
                                message.obj = response;
                                uiHandler.sendMessage(message);
                            }
                        }
                    }).execute();
        }
    }
}
