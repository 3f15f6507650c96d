/*
 * Receives the int state code that IntNotifier.notifyStateChanged passes to each registered
 * callback.
 */
package app.observer;

public interface IntCallback {
    void onStateChanged(int state);
}
