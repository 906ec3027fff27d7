/*
 * Turns a reply string into an object, or throws JSONException.
 */
package com.dj.tools.utils;

import org.json.JSONException;

public interface DJ_ResultJsonParse {
    Object parse(String json) throws JSONException;
}
