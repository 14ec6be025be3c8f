/*
 * Abstract base for the app's screens. On creation it locks the screen to portrait and sets how
 * the soft keyboard behaves. It then offers shared helpers. Some read and write view text by
 * resource name. Others set the title bar text and back button, show or hide the keyboard, and
 * manage one reused progress dialog and an error dialog. It also switches between a loading, a
 * content and a load-fail layout, which a subclass's layout must contain by those ids.
 */
package com.huawei.it.iadmin.airticketapply.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.widget.IAlertDialog;

public abstract class BaseActivity extends Activity {

    /**
     * Result code that a subclass passes to setResult before finishing. WaitQueryActivity sets it
     * after a successful submit.
     */
    protected static final int RESULT_CLOSE = 3;

    /**
     * Set to this in onCreate, so it stays null before super.onCreate runs.
     */
    protected BaseActivity instance;
    /**
     * Created on the first showProgressDialog call and reused after that. It stays null until
     * then, which is why dismissProgressDialog checks for null.
     */
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Keeps the keyboard hidden when the screen opens and pans the window instead of resizing
        // it. The mode is set on the window of the activity that Plugin.getContainerActivity
        // returns for this one.
        Plugin.getContainerActivity(this).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Resolves the view from its resource name through getId. If no view is found, the call does
     * nothing.
     */
    public void setVisibility(final String id, int visibility) {
        final int ID = getId(this, id, "id");
        View view = findViewById(ID);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Returns the view's text with surrounding blanks removed, so "  abc " gives "abc". A missing
     * view or one that is not a text view gives "".
     */
    public String getEText(final BaseActivity activity, final String edittId) {
        CharSequence str;
        final int ID = getId(activity, edittId, "id");
        View v = activity.findViewById(ID);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            str = t.getText();
        } else if (v instanceof EditText) {
            EditText t = (EditText) v;
            str = t.getText();
        } else {
            str = "";
        }
        return str.toString().trim();
    }

    // Looks up a resource id by its name in this package
    private int getId(Context context, final String id, final String type) {
        // Resources.getIdentifier returns 0 when no resource matches the name and type, and
        // setEText checks for that value.
        return context.getResources().getIdentifier(id, type, context.getPackageName());
    }

    /**
     * Does nothing when the name resolves to 0 or text is null. Otherwise it writes the trimmed
     * text.
     */
    public void setEText(final BaseActivity activity, final String edittId, final CharSequence text) {
        final int ID = getId(activity, edittId, "id");
        if (ID != 0 && text != null) {
            View v = activity.findViewById(ID);
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                t.setText(text.toString().trim());
            } else if (v instanceof EditText) {
                EditText t = (EditText) v;
                t.setText(text.toString().trim());
            } else if (v instanceof Button) {
                Button b = (Button) v;
                b.setText(text.toString().trim());
            }
        }
    }

    /**
     * Does nothing if the current layout has no title_bar_text view.
     */
    public void setTitleText(CharSequence text){
        TextView titleText = (TextView) findViewById(R.id.title_bar_text);
        if(titleText != null){
            titleText.setText(text);
        }
    }

    public void setTitleText(@StringRes int resId){
        setTitleText(getString(resId));
    }

    /**
     * The default back action just finishes this activity.
     */
    public void setTitleBackButtonEnable(boolean enable){
        setTitleBackButtonEnable(enable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The back icon is drawn as the left compound drawable of the title text itself, so the whole
     * title becomes the tap target.
     */
    public void setTitleBackButtonEnable(boolean enable, View.OnClickListener listener){
        TextView titleView = (TextView) findViewById(R.id.title_bar_text);
        if(titleView != null){
            if(enable){
                Drawable backDrawable = getResources().getDrawable(R.drawable.ic_back);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its minimum size first. Without this the icon would not appear.
                backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
                titleView.setCompoundDrawables(backDrawable, null, null, null);
                titleView.setClickable(true);
                titleView.setOnClickListener(listener);
            }else {
                // Disabling clears the icon, the listener and the clickable flag together, so the
                // title no longer reacts to taps.
                titleView.setCompoundDrawables(null, null, null, null);
                titleView.setOnClickListener(null);
                titleView.setClickable(false);
            }
        }
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view. With nothing focused there is nothing to
        // hide, and the call is skipped.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showInputMethod(EditText editText){
        if(editText != null){
            // The view takes focus first, so the keyboard opens bound to this field.
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public void showProgressDialog(){
        showProgressDialog(null);
    }

    public void showProgressDialog(CharSequence message){
        showProgressDialog(null, message);
    }

    /**
     * Title and message are only replaced when the new value is non-empty, so earlier values carry
     * over. For example, showProgressDialog() after showProgressDialog("Loading") still shows
     * "Loading". show is skipped while the dialog is already up.
     */
    public void showProgressDialog(CharSequence title, CharSequence message){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }
        if(!TextUtils.isEmpty(title)){
            progressDialog.setTitle(title);
        }
        if(!TextUtils.isEmpty(message)){
            progressDialog.setMessage(message);
        }
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * Can be called when no dialog was ever created or it is already hidden.
     */
    public void dismissProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public void showErrorDialog(String errorText){
        showErrorDialog(null, errorText);
    }

    public void showErrorDialog(String errorCode, String errorText){
        // With code "E1" and text "fail" the message is "[E1] fail". An empty code gives just
        // "fail", and both empty give "".
        String code = TextUtils.isEmpty(errorCode) ? "" : ("[" + errorCode + "] ");
        String text = TextUtils.isEmpty(errorText) ? "" : errorText;
        String message = code + text;

        IAlertDialog.Builder builder = new IAlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_error_msg)
                .setMessage(message)
                .setPositiveButton(R.string.certain);
        IAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * This helper and the two after it make exactly one of the three layouts visible. If any of
     * the three ids is missing from the layout, nothing changes.
     */
    public void showLoadingLayout(){
        ViewGroup loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        ViewGroup loadFailLayout = (ViewGroup) findViewById(R.id.load_fail_layout);
        if(loadingLayout == null || contentLayout == null || loadFailLayout == null){
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
    }

    public void showLoadFailLayout(){
        ViewGroup loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        ViewGroup loadFailLayout = (ViewGroup) findViewById(R.id.load_fail_layout);
        if(loadingLayout == null || contentLayout == null || loadFailLayout == null){
            return;
        }
        loadFailLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void showContentLayout(){
        ViewGroup loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        ViewGroup loadFailLayout = (ViewGroup) findViewById(R.id.load_fail_layout);
        if(loadingLayout == null || contentLayout == null || loadFailLayout == null){
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing here; a subclass can override it.
     */
    public void processDialogOK(int cmd, Object caller) {
    }

}
