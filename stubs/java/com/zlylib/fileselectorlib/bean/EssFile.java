package com.zlylib.fileselectorlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import java.io.File;

/** Stand-in for zlylib FileSelector (not served on Maven Central): a picked file. */
public class EssFile implements Parcelable {

    private final String mPath;

    public EssFile(String path) {
        mPath = path;
    }

    public File getFile() {
        return new File(mPath);
    }

    public String getName() {
        return getFile().getName();
    }

    /** From the file extension; "application/octet-stream" when it is unknown. */
    public String getMimeType() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel source) {
            return new EssFile(source.readString());
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
