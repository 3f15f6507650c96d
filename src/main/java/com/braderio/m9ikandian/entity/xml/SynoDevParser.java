package com.braderio.m9ikandian.entity.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.discovery.UpnpDescription;

/**
 * Reads a UPnP device description (UTF-8) and gives its device's manufacturer.
 */
public class SynoDevParser {

    /** The manufacturer, null when the text is no device description. */
    public String parse(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        UpnpDescription description = UpnpDescription.parse(out.toString("UTF-8"));
        return description == null ? null : description.manufacturer;
    }
}
