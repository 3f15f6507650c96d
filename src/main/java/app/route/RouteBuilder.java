/*
 * Describes one navigation target: the activity class, a request code, persistent extras in data
 * that every launch carries, and one-shot extras in snap that consumeSnapshot hands out once and
 * then clears. The put methods return this, so calls can be chained.
 */
package app.route;

import android.os.Bundle;

public class RouteBuilder {

    public Class<?> activity;
    public Bundle data;
    public Bundle snap;
    public int requestCode;


    /**
     * With no request code given, 0 is used.
     */
    public RouteBuilder(Class<?> activity){
        this(activity, 0);
    }

    public RouteBuilder(Class<?> activity, int requestCode){
        this.requestCode = requestCode;
        this.activity = activity;
        data = new Bundle();
        snap = new Bundle();
    }

    /**
     * Returns the builder's own bundle, not a copy, so anything changed through it stays for later
     * launches.
     */
    public Bundle data(){
        return data;
    }

    public RouteBuilder putBoolean(String key, boolean value){
        data.putBoolean(key, value);
        return this;
    }

    public RouteBuilder putByte(String key, byte value){
        data.putByte(key, value);
        return this;
    }

    public RouteBuilder putChar(String key, char value){
        data.putChar(key, value);
        return this;
    }

    public RouteBuilder putFloat(String key, float value){
        data.putFloat(key, value);
        return this;
    }

    public RouteBuilder putInt(String key, int value){
        data.putInt(key, value);
        return this;
    }

    public RouteBuilder putString(String key, String value){
        data.putString(key, value);
        return this;
    }

    public Class<?> getActivity() {
        return activity;
    }

    /**
     * Keys already present in the snapshot are overwritten.
     */
    public void addSnapshot(Bundle data){
        snap.putAll(data);
    }

    public int getRequestCode() {
        return requestCode;
    }

    // Returns the one-shot extras and empties them for the next navigation
    public Bundle consumeSnapshot(){
        // Example: after addSnapshot of a bundle holding "id"=5, this returns a copy with "id"=5
        // and leaves snap empty, so the next call returns no extras.
        if (snap.size() > 0){
            Bundle bundle = new Bundle(snap);
            snap.clear();
            return bundle;
        }

        // When empty, the builder's own snap bundle is returned rather than a copy.
        Bundle bundle = snap;
        snap.clear();
        return bundle;
    }
}
