package app.tv.adb.service;

/**
 * Told when the state of the app's service on the TV changes; the state is an Integer.
 */
public interface ServiceStateListener {

    void onServiceStateChanged(Object state);
}
