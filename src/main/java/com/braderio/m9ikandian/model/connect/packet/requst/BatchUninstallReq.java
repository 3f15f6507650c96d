/*
 * Builds a request that asks for several apps to be uninstalled at once. Callers fill mList,
 * directly or through setList, before the packet is encoded. paramPreEncode turns each entry into
 * an object with packageName and appName, collects them in a "datas" array and adds it to the
 * given JSON object. Replies are not parsed: paramDecode ignores its input and returns false.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchUninstallReq extends BasePacket {
    public List<UnInstallAppReq> mList = new ArrayList<>();


    public BatchUninstallReq() {
        super(PacketFactory.REQUST_BATCH_UNINISTALL);
    }

    @Override
    public boolean paramDecode(String param) {
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject) {
        JSONArray jsonArray = new JSONArray();
        // An empty list still produces an empty "datas" array rather than leaving the key out.
        for (UnInstallAppReq req : mList) {
            JSONObject object = new JSONObject();
            try {
                object.put("packageName", req.packageName);
                object.put("appName", req.appName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(object);
        }
        try {
            jsonObject.put("datas", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setList(List<UnInstallAppReq> list) {
        mList = list;
    }
}
