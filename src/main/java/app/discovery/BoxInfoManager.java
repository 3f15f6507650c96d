package app.discovery;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.common.AppContext;

import com.braderio.m9ikandian.base.entity.BoxInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The kinds of TV box the backend's app config listed last, kept in the preferences so that a
 * search can start before the backend answers again. The single-box list of ControlSearchPop
 * shows them.
 */
public class BoxInfoManager {

    public static final String TAG = "BoxInfoManager";
    public static final String PREFS = "box_infos";
    public static final String KEY_BOXES = "boxes";

    private static BoxInfoManager instance;

    private final Gson gson = new Gson();

    public static synchronized BoxInfoManager getInstance() {
        if (instance == null) {
            instance = new BoxInfoManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = AppContext.mContext;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The kept kinds, in the backend's order; empty before the first app config. */
    public ArrayList<BoxInfo> getSavedBoxes() {
        ArrayList<BoxInfo> boxes = new ArrayList<>();
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(KEY_BOXES, null);
        if (json != null) {
            try {
                BoxInfo[] saved = gson.fromJson(json, BoxInfo[].class);
                if (saved != null) {
                    boxes.addAll(Arrays.asList(saved));
                }
            } catch (JsonSyntaxException e) {
                Log.e(TAG, "getSavedBoxes: " + e);
            }
        }
        return boxes;
    }

    public void saveBoxes(List<BoxInfo> boxes) {
        SharedPreferences prefs = prefs();
        if (prefs != null && boxes != null) {
            prefs.edit().putString(KEY_BOXES, gson.toJson(boxes)).apply();
        }
    }
}
