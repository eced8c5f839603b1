/*
 * Carries a platform's push token between processes as a Parcelable: which platform issued it, the
 * token text and the region it was issued for, with chained setters for building.
 */
package com.brinomex.privates.push.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformTokenMessage implements Parcelable {
    private byte platform;
    private String token;
    private String region;

    public PlatformTokenMessage() {
    }

    /**
     * Must read platform, token and region in the same order writeToParcel writes them, or the
     * fields come back swapped.
     */
    protected PlatformTokenMessage(Parcel in) {
        platform = in.readByte();
        token = in.readString();
        region = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild the message, or an array of them, from a Parcel.
     */
    public static final Creator<PlatformTokenMessage> CREATOR = new Creator<PlatformTokenMessage>() {
        @Override
        public PlatformTokenMessage createFromParcel(Parcel in) {
            return new PlatformTokenMessage(in);
        }

        @Override
        public PlatformTokenMessage[] newArray(int size) {
            return new PlatformTokenMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(platform);
        dest.writeString(token);
        dest.writeString(region);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte getPlatform() {
        return platform;
    }

    public PlatformTokenMessage setPlatform(byte platform) {
        this.platform = platform;
        return this;
    }

    public String getToken() {
        return token;
    }

    public PlatformTokenMessage setToken(String token) {
        this.token = token;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public PlatformTokenMessage setRegion(String region) {
        this.region = region;
        return this;
    }
}
