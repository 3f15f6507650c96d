package app.events.tab.click.observer;

import app.observer.IntSubject;

/**
 * The main screen's tab clicks, told to whoever observes them (the code of the tab's kind: 1, or 2
 * for the search tab).
 */
public class TabClickSubject extends IntSubject {

    private static TabClickSubject tabClicks;

    public static synchronized TabClickSubject getInstance() {
        if (tabClicks == null) {
            tabClicks = new TabClickSubject();
        }
        return tabClicks;
    }

    public void notifyObservers(int state) {
        notifyStateChanged(state);
    }
}
