package com.huawei.it.iadmin.activity.ApartmentOrder.img;

import java.util.ArrayList;

/**
 * A folder of pictures: its path, name, first picture and the pictures in it.
 */
public class ImageFloder {
    private String dir;
    private String firstImagePath;
    public String name;
    public ArrayList<ImageItem> images;

    public void setDir(String dir) {
        this.dir = dir;
        this.name = dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }
}
