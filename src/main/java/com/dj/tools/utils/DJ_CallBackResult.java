/*
 * Mutable state that one doPost call shares with its three callbacks.
 */
package com.dj.tools.utils;

public class DJ_CallBackResult {
    public Object obj;
    public String url;
    public String param;
    public String backString;
}
