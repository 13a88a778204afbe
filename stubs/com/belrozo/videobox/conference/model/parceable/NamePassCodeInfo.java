// Stand-in for the meeting SDK's parameters of the name and passcode dialog.
package com.belrozo.videobox.conference.model.parceable;

import android.os.Parcel;
import android.os.Parcelable;

public class NamePassCodeInfo implements Parcelable {
    private String screenName;

    public NamePassCodeInfo() {
    }

    protected NamePassCodeInfo(Parcel in) {
        screenName = in.readString();
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screenName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NamePassCodeInfo> CREATOR = new Creator<NamePassCodeInfo>() {
        @Override
        public NamePassCodeInfo createFromParcel(Parcel in) {
            return new NamePassCodeInfo(in);
        }

        @Override
        public NamePassCodeInfo[] newArray(int size) {
            return new NamePassCodeInfo[size];
        }
    };
}
