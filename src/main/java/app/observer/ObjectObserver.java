/*
 * Receives the object ObjectSubject.notifyObservers passes, unchanged and possibly null.
 */
package app.observer;

public interface ObjectObserver {
    void onObjectChanged(Object state);
}
