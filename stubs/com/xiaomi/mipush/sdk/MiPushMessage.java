/*
 * Stand-in for the MiPush SDK's MiPushMessage (no registry serves the SDK): the pushed content
 * with its ids.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;
    private String messageId;
    private int notifyId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", notifyId=" + notifyId + ", content=" + content + "}";
    }
}
