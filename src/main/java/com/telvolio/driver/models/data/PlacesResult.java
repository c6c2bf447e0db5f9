/*
 * A place with public fields that Android can pass as a Parcelable. writeToParcel writes name,
 * address, latitude and longitude in that order, and the protected constructor reads them back in
 * the same order.
 */
package com.telvolio.driver.models.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chosen place: passed between screens as an extra and stored with Gson as the driver's
 * destination.
 */
public class PlacesResult implements Parcelable {
    public String name;
    public String address;
    public double latitude;
    public double longitude;

    public PlacesResult(String name, String address, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The reads must mirror writeToParcel exactly: adding or reordering a field in one and not the
     * other shifts every later value.
     */
    protected PlacesResult(Parcel in) {
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances and typed arrays.
     */
    public static final Creator<PlacesResult> CREATOR = new Creator<PlacesResult>() {
        @Override
        public PlacesResult createFromParcel(Parcel in) {
            return new PlacesResult(in);
        }

        @Override
        public PlacesResult[] newArray(int size) {
            return new PlacesResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
