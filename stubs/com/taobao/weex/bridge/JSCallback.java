// Stand-in for the JS runtime's callback, which the plug-in's caller hands in; only the member
// that JsonConfigParser calls.
package com.taobao.weex.bridge;

public interface JSCallback {

    /**
     * Sends data to the JS function and keeps the callback usable for later events.
     */
    void invokeAndKeepAlive(Object data);
}
