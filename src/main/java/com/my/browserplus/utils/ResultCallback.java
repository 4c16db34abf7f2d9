/*
 * A callback that receives a single string result from an operation.
 */
package com.my.browserplus.utils;

public interface ResultCallback {
    void onResult(String content);
}
