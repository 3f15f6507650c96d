/*
 * Receives the int state code that IntSubject.notifyStateChanged passes to each registered
 * observer.
 */
package app.observer;

public interface IntObserver {
    public void onStateChanged(int state);
}
