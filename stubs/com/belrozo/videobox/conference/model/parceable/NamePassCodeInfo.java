// Stand-in for the meeting SDK's parameters of the name and passcode dialog.
package com.belrozo.videobox.conference.model.parceable;

import android.os.Parcel;
import android.os.Parcelable;

public class NamePassCodeInfo implements Parcelable {
    private String screenName;
    private boolean showNameInput = true;
    private boolean passwordError;

    public NamePassCodeInfo() {
    }

    protected NamePassCodeInfo(Parcel in) {
        screenName = in.readString();
        showNameInput = in.readByte() != 0;
        passwordError = in.readByte() != 0;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public boolean isShowNameInput() {
        return showNameInput;
    }

    public void setShowNameInput(boolean showNameInput) {
        this.showNameInput = showNameInput;
    }

    /** The passcode entered before was wrong. */
    public boolean isPasswordError() {
        return passwordError;
    }

    public void setPasswordError(boolean passwordError) {
        this.passwordError = passwordError;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screenName);
        dest.writeByte((byte) (showNameInput ? 1 : 0));
        dest.writeByte((byte) (passwordError ? 1 : 0));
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
