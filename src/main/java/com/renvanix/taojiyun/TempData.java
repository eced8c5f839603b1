package com.renvanix.taojiyun;

public class TempData {
    /**
     * The extras of the last clicked notification as JSON text, until PushPlugin hands it to Dart.
     */
    public static String pushData = "";
}
