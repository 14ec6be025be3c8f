// Stand-in for the maker's mjet framework (com.huawei.mjet): a request task that carries a user name and password
// (login tasks) and can show a progress dialog while it runs.
package com.huawei.mjet.request.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;

public abstract class BaseAsyncTask<T> extends MPAsyncTask<Object, T> {
    private String userName;
    private String userPassword;
    private ProgressDialog progressDialog;

    public BaseAsyncTask(Context context, String requestUrl, IHttpErrorHandler httpErrorHandler, Handler handler,
            int requestType) {
        super(context, requestUrl, httpErrorHandler, handler, requestType);
    }

    /** Shows a spinner on the task's screen until the task ends. */
    public void showDefaultProgress(int style) {
        if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(MPHttpResult httpResult) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onPostExecute(httpResult);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
