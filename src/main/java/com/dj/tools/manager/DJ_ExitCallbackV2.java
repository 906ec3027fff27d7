/*
 * Exit result with separate calls for a confirmed and a cancelled exit.
 */
package com.dj.tools.manager;

public interface DJ_ExitCallbackV2 {
    void success();
    void cancel();
}
