/*
 * Stand-in for ZXingLite 1.x's OnCaptureCallback: receives the text of each decoded code; true means handled.
 */
package com.king.zxing;

public interface OnCaptureCallback {
    boolean onResultCallback(String result);
}
