/*
 * Delivers finished loads on the thread whose looper it is bound to. A WHAT_IMAGE_LOAD_SUCCESS
 * message carries an ImageBean, whose bitmap is set on its view when that view is not null; other
 * message codes are ignored.
 */
package com.huawei.it.iadmin.utils;

import android.os.Handler;
import android.os.Message;

class ImageShowHandler extends Handler
{
    public static final int WHAT_IMAGE_LOAD_SUCCESS = 0x01;
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case WHAT_IMAGE_LOAD_SUCCESS:
                ImageBean imageBean = (ImageBean) msg.obj;
                if (imageBean.mImageView != null)
                {
                    imageBean.mImageView.setImageBitmap(imageBean.mBitmap);
                }
                break;
            default:
                break;
        }
    }
    
}
