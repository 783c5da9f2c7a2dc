/*
 * Callback interface that hands a single boolean result to its implementer.
 */
package com.fenranor.keyboards.utils;

public interface WSCallerVersionListener {
    void onGetResponse(boolean result);
}
