/*
 * Stand-in for the MiPush SDK's Region (no registry serves the SDK): only the region this project
 * sets.
 */
package com.xiaomi.channel.commonutils.android;

public enum Region {
    Global
}
