/*
 * User guide entry that travels between screens as a Parcelable: writeToParcel writes its two
 * strings and CREATOR rebuilds an item by reading them back in the same order.
 */
package com.huawei.it.iadmin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the user guide: its name and the page that explains it.
 */
public class UserGuideItem implements Parcelable {
    private String itemName;
    private String picTextUrl;

    public String getItemName() {
        return itemName;
    }

    public String getPicTextUrl() {
        return picTextUrl;
    }

    @Override
    public int describeContents() {
        // 0 because the item holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel, itemName then picTextUrl, or the two values swap
        // on arrival.
        dest.writeString(itemName);
        dest.writeString(picTextUrl);
    }

    public static final Creator<UserGuideItem> CREATOR = new Creator<UserGuideItem>() {
        @Override
        public UserGuideItem createFromParcel(Parcel in) {
            UserGuideItem item = new UserGuideItem();
            item.itemName = in.readString();
            item.picTextUrl = in.readString();
            return item;
        }

        @Override
        public UserGuideItem[] newArray(int size) {
            return new UserGuideItem[size];
        }
    };
}
