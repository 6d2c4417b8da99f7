/*
 * Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeHandler (no registry serves JsBridge):
 * a native handler that the page's script calls by name.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /** Handles a page message; the answer goes back to the page through function. */
    void handler(String data, CallBackFunction function);
}
