package app.discovery;

import android.text.TextUtils;
import android.util.Xml;

import com.braderio.m9ikandian.base.entity.BoxInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * The parts of a UPnP device description (the XML an SSDP answer's Location points at) that
 * discovery uses: the first device's type, friendly name, maker and model.
 */
public class UpnpDescription {

    /** The UPnP kind of box (DevSearchManager searches it as box id 9). */
    public static final int UPNP_BOX_ID = 9;

    public String deviceType;
    public String friendlyName;
    public String manufacturer;
    public String modelName;

    /** The description in xml, null when it is no device description. */
    public static UpnpDescription parse(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        UpnpDescription description = new UpnpDescription();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("deviceType".equals(name) && description.deviceType == null) {
                        description.deviceType = parser.nextText().trim();
                    } else if ("friendlyName".equals(name) && description.friendlyName == null) {
                        description.friendlyName = parser.nextText().trim();
                    } else if ("manufacturer".equals(name) && description.manufacturer == null) {
                        description.manufacturer = parser.nextText().trim();
                    } else if ("modelName".equals(name) && description.modelName == null) {
                        description.modelName = parser.nextText().trim();
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            return null;
        }
        return description.deviceType == null ? null : description;
    }

    /** Whether the device plays what it is sent (a UPnP media renderer). */
    public boolean isRenderer() {
        return deviceType.contains("MediaRenderer");
    }

    /** The UPnP kind, named after this device when the backend gave the kind no name. */
    public BoxInfo kind() {
        BoxInfo known = BoxInfoFactory.getInstance().getBoxInfo(UPNP_BOX_ID);
        BoxInfo kind = new BoxInfo();
        kind.boxId = known.getBoxId();
        kind.boxName = TextUtils.isEmpty(known.getBoxName()) ? friendlyName : known.getBoxName();
        kind.port = known.getPort();
        kind.canPush = known.getCanPush();
        kind.priority = known.getPriority();
        return kind;
    }

    /** The device's own names as a device's args. */
    public String toArgs(String location) {
        JSONObject args = new JSONObject();
        try {
            args.put("friendlyName", friendlyName);
            args.put("manufacturer", manufacturer);
            args.put("modelName", modelName);
            args.put("location", location);
        } catch (JSONException ignored) {
        }
        return args.toString();
    }
}
