package com.huawei.it.iadmin.activity.me.img;

import java.io.Serializable;

/**
 * One picture on the device: its path and the name of its folder.
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String path;
    public String imgName;

    public ImageItem(String path, String imgName) {
        this.path = path;
        this.imgName = imgName;
    }
}
