/*
 * Builds and reads the TV packet that plays a list of short videos. The ids go out as a JSON array
 * under "list", together with the start index and the classification. paramDecode rebuilds a fresh
 * list from that array rather than reusing the current one.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packet type 88: plays a list of short videos on the TV, starting at position, from the given
 * classification (e.g. "3").
 */
public class PlayShortVideoPacket extends BasePacket {

    /**
     * Video ids.
     */
    public List<String> list = new ArrayList<>();
    /**
     * Index into list of the video to start with; it is sent unchanged.
     */
    public int position;
    public String classification;

    public PlayShortVideoPacket() {
        super(PacketFactory.REQ_PLAY_TAO_VIDEO);
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Keeps the caller's list itself, so later changes to it appear in the next encode. A null
     * list is allowed.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    @Override
    public String paramPreEncode(JSONObject json) {
        try {
            JSONArray array = new JSONArray();
            // A null list encodes as an empty array instead of failing.
            if (list != null) {
                for (String id : list) {
                    array.put(id);
                }
            }
            json.put("list", array);
            json.put("position", position);
            // JSONObject.put removes the key when given null, so a null classification leaves the
            // field out entirely.
            json.put("classification", classification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean paramDecode(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // A new list is built rather than clearing the old one, so a list handed in through
            // setList is left untouched.
            List<String> ids = new ArrayList<>();
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.optString(i));
                }
            }
            list = ids;
            // A missing position becomes 0 and a missing classification an empty string.
            position = json.optInt("position");
            classification = json.optString("classification");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
