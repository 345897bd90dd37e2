/*
 * Holds a message string and a trip number string and makes them Parcelable, so they can travel in
 * a Bundle or Intent. CREATOR rebuilds an instance through the Parcel constructor, which reads the
 * two strings in the same order that writeToParcel writes them.
 */
package com.dormelor.paya.fragments.offer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeLineModel implements Parcelable {

    public static final Creator<TimeLineModel> CREATOR = new Creator<TimeLineModel>() {
        @Override
        public TimeLineModel createFromParcel(Parcel in) {
            return new TimeLineModel(in);
        }

        @Override
        public TimeLineModel[] newArray(int size) {
            return new TimeLineModel[size];
        }
    };
    private String mMessage;
    private String mTripNum;

    public TimeLineModel() {
    }

    public TimeLineModel(String message, String mTripNum) {
        this.mMessage = message;
        this.mTripNum = mTripNum;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. A new field must be added to both
     * methods at the same position, or the values shift into the wrong fields.
     */
    protected TimeLineModel(Parcel in) {
        mMessage = in.readString();
        mTripNum = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessage);
        dest.writeString(mTripNum);
    }

    public String getMessage() {
        return mMessage;
    }

    public void semMessage(String message) {
        this.mMessage = message;
    }

    public String getmTripNum() {
        return mTripNum;
    }

    public void setmTripNum(String mTrip) {
        this.mTripNum = mTrip;
    }
}
