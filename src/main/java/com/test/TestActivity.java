/*
 * A WebView test screen on BaseWebActivity: its hooks supply a layout, a WebView found in that
 * layout and a plain TextView as the title bar. loadTestPage attaches an empty page listener and
 * then loads a fixed page under a local web URL. testSsdpParsing runs two offline checks on fixed
 * text. It first hands a UPnP device description to SynoDevParser and logs the result. It then
 * checks an SSDP-style response for seven headers and logs the span from Location to Server.
 * getInstallResourceNumber reads an integer from the application's meta-data and returns it as
 * text.
 */
package com.test;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.activity.BaseWebActivity;
import com.braderio.m9ikandian.base.listener.WebPageListener;
import com.braderio.m9ikandian.common.utils.SettingUtil;
import com.braderio.m9ikandian.entity.xml.SynoDevParser;

import java.io.ByteArrayInputStream;

public class TestActivity extends BaseWebActivity {
    /**
     * Tag passed to Log.d for the two messages that testSsdpParsing logs.
     */
    private final String LOG_TAG = "TestActivity";
    /**
     * Set only in createTitleBar and null until that hook has run, so any code that reads it must
     * run after the title bar is built.
     */
    private TextView contentText;

    @Override
    protected int getLayoutId() {
        // The inflated layout has to hold the ids view_test and web, which initView and getWebView
        // look up.
        return R.layout.test_ac;
    }

    /**
     * No extras are read, so the screen behaves the same whatever Intent started it.
     */
    @Override
    protected void parseIntent(Intent intent) {
    }

    /**
     * Works on fixed sample text only, so it needs no network. The parse stage catches any
     * Exception, and the header stage runs whether or not parsing failed.
     */
    private void testSsdpParsing() {
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so the
        // non-ASCII friendlyName reaches the parser as UTF-8 bytes.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(("<root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:qq=\"http://www.tencent.com\">\n" +
                "    <specVersion>\n" +
                "        <major>1</major>\n" +
                "        <minor>0</minor>\n" +
                "    </specVersion>\n" +
                "    <device>\n" +
                "        <deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n" +
                "        <UDN>uuid:758388fe-fb07-653b-ffff-ffffc7831a22</UDN>\n" +
                "        <friendlyName>我是小米</friendlyName>\n" +
                "        <qq:X_QPlay_SoftwareCapability>QPlay:1</qq:X_QPlay_SoftwareCapability>\n" +
                "        <manufacturer>Xiaomi</manufacturer>\n" +
                "        <manufacturerURL>http://www.xiaomi.com/</manufacturerURL>\n" +
                "        <modelDescription>Xiaomi MediaRenderer</modelDescription>\n" +
                "        <modelName>Xiaomi MediaRenderer</modelName>\n" +
                "        <modelNumber>1</modelNumber>\n" +
                "        <modelURL>http://www.xiaomi.com/hezi</modelURL>\n" +
                "        <serialNumber>248217052464</serialNumber>\n" +
                "        <presentationURL>device_presentation_page.html</presentationURL>\n" +
                "        <UPC>123456789012</UPC>\n" +
                "        <dlna:X_DLNADOC xmlns:dlna=\"urn:schemas-dlna-org:device-1-0\">DMR-1.50</dlna:X_DLNADOC>\n" +
                "        <dlna:X_DLNACAP xmlns:dlna=\"urn:schemas-dlna-org:device-1-0\">,</dlna:X_DLNACAP>\n" +
                "        <iconList>\n" +
                "            <icon>\n" +
                "                <mimetype>image/png</mimetype>\n" +
                "                <width>128</width>\n" +
                "                <height>128</height>\n" +
                "                <depth>8</depth>\n" +
                "                <url>icon/icon128x128.png</url>\n" +
                "            </icon>\n" +
                "        </iconList>\n" +
                "        <serviceList>\n" +
                "            <service>\n" +
                "                <serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>\n" +
                "                <serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>\n" +
                "                <controlURL>/dev/758388fe-fb07-653b-ffff-ffffc7831a22/svc/upnp-org/AVTransport/action</controlURL>\n" +
                "                <eventSubURL>/dev/758388fe-fb07-653b-ffff-ffffc7831a22/svc/upnp-org/AVTransport/event</eventSubURL>\n" +
                "                <SCPDURL>/dev/758388fe-fb07-653b-ffff-ffffc7831a22/svc/upnp-org/AVTransport/desc.xml</SCPDURL>\n" +
                "            </service>\n" +
                "            <service>\n" +
                "                <serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType>\n" +
                "                <serviceId>urn:upnp-org:serviceId:RenderingControl</serviceId>\n" +
                "                <controlURL>/dev/758388fe-fb07-653b-ffff-ffffc7831a22/svc/upnp-org/RenderingControl/action</controlURL>\n" +
                "                <eventSubURL>/dev/758388fe-fb07-653b-ffff-ffffc7831a22/svc/upnp-org/RenderingControl/event</eventSubURL>\n" +
                "                <SCPDURL>/dev/758388fe-fb07-653b-ffff-ffffc7831a22/svc/upnp-org/RenderingControl/desc.xml</SCPDURL>\n" +
                "            </service>\n" +
                "            <service>\n" +
                "                <serviceType>urn:schemas-upnp-org:service:ConnectionManager:1</serviceType>\n" +
                "                <serviceId>urn:upnp-org:serviceId:ConnectionManager</serviceId>\n" +
                "                <controlURL>/dev/758388fe-fb07-653b-ffff-ffffc7831a22/svc/upnp-org/ConnectionManager/action</controlURL>\n" +
                "                <eventSubURL>/dev/758388fe-fb07-653b-ffff-ffffc7831a22/svc/upnp-org/ConnectionManager/event</eventSubURL>\n" +
                "                <SCPDURL>/dev/758388fe-fb07-653b-ffff-ffffc7831a22/svc/upnp-org/ConnectionManager/desc.xml</SCPDURL>\n" +
                "            </service>\n" +
                "            <service>\n" +
                "                <serviceType>urn:mi-com:service:RController:1</serviceType>\n" +
                "                <serviceId>urn:upnp-org:serviceId:RController</serviceId>\n" +
                "                <controlURL>/dev/758388fe-fb07-653b-ffff-ffffc7831a22/svc/upnp-org/RController/action</controlURL>\n" +
                "                <eventSubURL>/dev/758388fe-fb07-653b-ffff-ffffc7831a22/svc/upnp-org/RController/event</eventSubURL>\n" +
                "                <SCPDURL>/dev/758388fe-fb07-653b-ffff-ffffc7831a22/svc/upnp-org/RController/desc.xml</SCPDURL>\n" +
                "            </service>\n" +
                "        </serviceList>\n" +
                "        <av:X_RController_DeviceInfo xmlns:av=\"urn:mi-com:av\">\n" +
                "            <av:X_RController_Version>1.0</av:X_RController_Version>\n" +
                "            <av:X_RController_ServiceList>\n" +
                "                <av:X_RController_Service>\n" +
                "                    <av:X_RController_ServiceType>controller</av:X_RController_ServiceType>\n" +
                "                    <av:X_RController_ActionList_URL>http://10.17.174.37:6095/</av:X_RController_ActionList_URL>\n" +
                "                </av:X_RController_Service>\n" +
                "                <av:X_RController_Service>\n" +
                "                    <av:X_RController_ServiceType>data</av:X_RController_ServiceType>\n" +
                "                    <av:X_RController_ActionList_URL>http://api.tv.duokanbox.com/bolt/3party/</av:X_RController_ActionList_URL>\n" +
                "                </av:X_RController_Service>\n" +
                "            </av:X_RController_ServiceList>\n" +
                "        </av:X_RController_DeviceInfo>\n" +
                "    </device>\n" +
                "</root>").getBytes());
        SynoDevParser parser = new SynoDevParser();
        try {
            // Whatever string parse returns is logged as the manufacturer. If parsing throws, the
            // trace is printed and execution continues to the header check.
            String manufacturer = parser.parse(inputStream);
            Log.d(LOG_TAG, "manufacturer: " + manufacturer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Declared here but first assigned inside the header check, so it only holds a position
        // when all seven headers are present.
        int index;
        // Sample reply to an SSDP search, one header per line with \n separators. The contains
        // checks below are case-sensitive, so a reply that writes CACHE-CONTROL: would be
        // rejected.
        String testString = "HTTP/1.1 200 OK\n" +
                "Cache-control: max-age=1800\n" +
                "Usn: uuid:758388fe-fb07-653b-ffff-ffffc7831a22::urn:schemas-upnp-org:device:MediaRenderer:1\n" +
                "Location: http://10.17.174.37:49233/dev/758388fe-fb07-653b-ffff-ffffc7831a22/desc.xml\n" +
                "Server: Linux/3.10.33 UPnP/1.0 Teleal-Cling/1.0\n" +
                "Date: Tue, 03 Jan 2017 03:42:10 GMT+00:00\n" +
                "Ext: \n" +
                "St: urn:schemas-upnp-org:device:MediaRenderer:1";
        // Trimming first turns a whitespace-only response into an empty string, which
        // TextUtils.isEmpty then rejects.
        testString = testString.trim();
        // All seven header names must appear somewhere in the text. If any one is missing, the
        // whole extraction is skipped and nothing is logged.
        if (!TextUtils.isEmpty(testString) && testString.contains("Cache-control:")
                && testString.contains("Usn:") && testString.contains("Location:")
                && testString.contains("Server:") && testString.contains("Date:")
                && testString.contains("Ext:") && testString.contains("St:")) {
            // Both values are the first match of each name. With this sample, index points at the
            // L of Location and secondIndex at the S of Server on the following line.
            index = testString.indexOf("Location:");
            int secondIndex = testString.indexOf("Server:");
            // index <= secondIndex keeps substring from getting a start past its end, which would
            // throw StringIndexOutOfBoundsException. Here Location comes first, so the check
            // passes.
            if (index <= secondIndex || secondIndex >= testString.length()) {
                String url = testString.substring(index, secondIndex);
                Log.d(LOG_TAG, "url: " + url);
            }
        }
    }

    @Override
    protected void initView() {
        // The listener body is empty, so tapping view_test does nothing beyond the view becoming
        // clickable.
        findView(R.id.view_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Returns the installResourceNumber meta-data integer as decimal text, falling back to "0"
     * when the package lookup fails.
     */
    private String getInstallResourceNumber() {
        int installResourceNumber = 0;
        PackageManager pm = getPackageManager();
        // If getPackageManager() gives null, the lookup is skipped and the method returns "0".
        if (pm != null) {
            try {
                ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getInt gives 0 when the key is absent or holds a non-int value, so "0"
                // can mean a missing entry as well as a real zero.
                installResourceNumber = ai.metaData.getInt("installResourceNumber");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Concatenating with "" turns the int into its decimal text, for example 12 becomes "12".
        return installResourceNumber + "";
    }

    @Override
    protected void initData() {
    }

    /**
     * The TextView kept in contentText is shown above the layout, so later code can change its text
     * through that field.
     */
    @Override
    protected View createTitleBar() {
        ImageView image = new ImageView(this);
        image.setImageResource(R.mipmap.ic_launcher);
        contentText = new TextView(this);
        contentText.setText("sdfsdf");
        return contentText;
    }

    @Override
    protected WebView getWebView() {
        // The cast requires the view with id web in test_ac to be a WebView; otherwise a
        // ClassCastException is thrown.
        return (WebView) findView(R.id.web);
    }

    @Override
    protected void loadTestPage() {
        // Attached before loadUrl so the listener is already in place when this load begins.
        setWebPageListener(new TestActivity.PlaceholderBaseHandler());
        // The address is the string SettingUtil.localWebUrl returns for the given host, with a
        // fixed path and query appended. The query values are already percent-encoded and go to
        // loadUrl unchanged.
        mWebView.loadUrl(SettingUtil.localWebUrl("http://10.17.174.12:8080") + "/jitvui/newPage/tv/VideoDetails.html?nextPage=1&videoId=119E4AD6C10F480D802E80F2D88E6DB3&resourceType=tv&name=%25E4%25B8%2589%25E7%2594%259F%25E4%25B8%2589%25E4%25B8%2596%25E5%258D%2581%25E9%2587%258C%25E6%25A1%2583%25E8%258A%25B1&parentPage=index&selectchannel=tv&playData=&recommendNum=&uniqueIdentifier=866500027346669020000000000");
    }

    /**
     * Adds nothing to WebPageListener, so the page gets only the inherited listener behaviour. As
     * a non-static inner class it keeps a reference to the enclosing activity.
     */
    private class PlaceholderBaseHandler extends WebPageListener {

    }
}
