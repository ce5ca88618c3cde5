/*
 * AppActivity installs one through SDKUtils.setCallbacker and logs each result as "SDK result
 * code: json".
 */
package com.utils.core;

/**
 * Receives the results of SDK requests: a code (listed in SDKAgent's class comment) and a JSON
 * text, which may be empty.
 */
public interface SDKCallbacker {
    void finish(int code, String json);
}
