/*
 * Carries one push notification across process boundaries as a Parcelable: the SDK's message id, a
 * platform byte, that platform's own message id, the notification id, title, content and a Bundle
 * of extras. Setters return the object so a message can be built in one chained expression, and
 * the Parcel constructor with writeToParcel turns it into bytes and back.
 */
package com.brinomex.privates.push.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class NotificationMessage implements Parcelable {
    private String messageId;
    private byte platform;
    private String platformMessageId;
    private int notificationId;
    private String title;
    private String content;
    private Bundle extras;

    public NotificationMessage() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
     * one method without the other shifts every later read.
     */
    protected NotificationMessage(Parcel in) {
        messageId = in.readString();
        platform = in.readByte();
        platformMessageId = in.readString();
        notificationId = in.readInt();
        title = in.readString();
        content = in.readString();
        // The class's own loader is passed so the extras Bundle can rebuild any Parcelable values
        // it holds when it is unmarshalled.
        extras = in.readBundle(getClass().getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR; Android calls it to rebuild messages, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel in) {
            return new NotificationMessage(in);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeByte(platform);
        dest.writeString(platformMessageId);
        dest.writeInt(notificationId);
        dest.writeString(title);
        dest.writeString(content);
        // writeBundle accepts null extras, and readBundle then gives null back.
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessageId() {
        return messageId;
    }

    public NotificationMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public byte getPlatform() {
        return platform;
    }

    public NotificationMessage setPlatform(byte platform) {
        this.platform = platform;
        return this;
    }

    public String getPlatformMessageId() {
        return platformMessageId;
    }

    public NotificationMessage setPlatformMessageId(String platformMessageId) {
        this.platformMessageId = platformMessageId;
        return this;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public NotificationMessage setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NotificationMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public NotificationMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public NotificationMessage setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }
}
