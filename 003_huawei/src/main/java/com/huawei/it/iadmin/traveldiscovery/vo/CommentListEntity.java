/*
 * Holds one comment, which moves between screens either as a Parcelable or through Java
 * serialization. The order of writes in writeToParcel and of reads in createFromParcel must match
 * field by field. Only the parcel carries lines, because the field is transient and is left out of
 * serialization.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One comment on a guide entry, as the getCommentaries endpoint returns it (ctime in seconds).
 */
public class CommentListEntity implements Parcelable, Serializable {

    private String cardid;
    private String comment;
    private String ctime;
    private String name;

    /** Lines of the comment as last measured on screen; negative until measured. */
    public transient int lines = -1;

    public String getCardid() {
        return cardid;
    }

    public String getComment() {
        return comment;
    }

    public String getCtime() {
        return ctime;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardid);
        dest.writeString(comment);
        dest.writeString(ctime);
        dest.writeString(name);
        // Writing lines keeps a measured count across a parcel. After Java deserialization the
        // field is 0 rather than -1, because field initializers do not run for a deserialized
        // Serializable class.
        dest.writeInt(lines);
    }

    public static final Creator<CommentListEntity> CREATOR = new Creator<CommentListEntity>() {
        @Override
        public CommentListEntity createFromParcel(Parcel in) {
            // Reads in the same order as writeToParcel, so a new field must be added at the same
            // position in both.
            CommentListEntity entity = new CommentListEntity();
            entity.cardid = in.readString();
            entity.comment = in.readString();
            entity.ctime = in.readString();
            entity.name = in.readString();
            entity.lines = in.readInt();
            return entity;
        }

        @Override
        public CommentListEntity[] newArray(int size) {
            return new CommentListEntity[size];
        }
    };
}
