/*
 * Single-method callback that receives a yes or no outcome from asynchronous work, such as the
 * update check.
 */
package app.util;

public interface BooleanCallback {
    void onResult(boolean result);
}
