/*
 * Generic two-way result: a success value, or a failure value with an optional exception.
 */
package com.dj.tools.start;

public interface DJ_CheckAfter<T> {
    void afterSuccess(T obj);

    void afterFailed(T obj, Exception e);
}
