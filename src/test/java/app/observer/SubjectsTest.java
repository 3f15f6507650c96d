/*
 * Plain JUnit checks of the observer helpers. IntSubject and IntNotifier pass each state to the
 * observers still registered. ObjectSubject passes objects until an observer is removed, and
 * rejects a null observer with IllegalArgumentException.
 */
package app.observer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SubjectsTest {

    @Test
    public void intSubjectsNotifyEachObserverUntilRemoved() {
        List<Integer> first = new ArrayList<>();
        List<Integer> second = new ArrayList<>();
        IntObserver a = first::add;
        IntObserver b = second::add;
        IntSubject subject = new IntSubject();
        subject.addObserver(a);
        // Adding a twice still leaves first with one entry per notification, as the asserted list
        // shows.
        subject.addObserver(a);
        subject.addObserver(b);
        subject.notifyStateChanged(IntSubject.STATE_IDLE);
        subject.removeObserver(b);
        subject.notifyStateChanged(7);
        // a saw both states; b was removed before 7, so second holds only STATE_IDLE.
        assertEquals(List.of(IntSubject.STATE_IDLE, 7), first);
        assertEquals(List.of(IntSubject.STATE_IDLE), second);

        List<Integer> seen = new ArrayList<>();
        IntCallback callback = seen::add;
        IntNotifier notifier = new IntNotifier();
        notifier.addObserver(callback);
        notifier.notifyStateChanged(IntNotifier.STATE_ACTIVE);
        notifier.removeObserver(callback);
        notifier.notifyStateChanged(IntNotifier.STATE_INACTIVE);
        assertEquals(List.of(IntNotifier.STATE_ACTIVE), seen);
    }

    @Test
    public void objectSubjectNotifiesUntilRemovedAndRefusesNull() {
        List<Object> seen = new ArrayList<>();
        ObjectObserver observer = seen::add;
        ObjectSubject subject = new ObjectSubject();
        subject.addObserver(observer);
        subject.notifyObservers("paused");
        subject.removeObserver(observer);
        subject.notifyObservers("stopped");
        assertEquals(List.of("paused"), seen);
        // If addObserver(null) returns, the AssertionError fails the test; it is not an
        // IllegalArgumentException, so the catch does not swallow it.
        try {
            subject.addObserver(null);
            throw new AssertionError("null observer accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
