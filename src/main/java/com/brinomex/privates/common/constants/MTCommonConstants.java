package com.brinomex.privates.common.constants;

public class MTCommonConstants {
    private static final String LOG_TAG = "MTPrivates";

    /**
     * The tag every SDK log line is written under; worker thread names start with it too.
     */
    public static String getLogTag() {
        return LOG_TAG;
    }
}
