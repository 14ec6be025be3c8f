/*
 * Groups the callback interfaces that screens implement to learn about request outcomes. Each
 * result listener extends LoadingListener, so the same object also shows and hides progress.
 */
package com.huawei.it.iadmin.complainbundle.base;

public class BaseContacts {
    /**
     * This interface is package-private, and BaseActivity implements it.
     */
    interface LoadingListener {
        void showProgress();

        void hideProgress();
    }

    public interface OnResponseListener<T> extends LoadingListener {
        void OnSuccess(T t);
        void OnFailed();
        void OnNetWorkError();
    }
    public interface OnPersonInfoListener<T> extends LoadingListener {
        void OnGetInfoSuccess(T t);
        void OnGetInfoFailed();
    }
    public interface OnSubmitListener extends LoadingListener {
        void OnSubmitOnSuccess();
        void OnSubmitFailed();
        void OnNetWorkError();
    }
}
