/*
 * Stand-in for the Heytap push SDK's callback type (no registry serves the SDK): only the register
 * result this project handles.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerId);
}
