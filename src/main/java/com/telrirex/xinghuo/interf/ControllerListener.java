/*
 * Listener interface with a single no-argument callback, onAdClick.
 */
package com.telrirex.xinghuo.interf;

public interface ControllerListener {
    void onAdClick();

}
