/*
 * Parses a framed binary message: decode reads big-endian ints plus length-prefixed src, dst and
 * body bytes from an array into the public fields. check runs decode and then compares the start
 * tag, end tag and version with the class constants. The fields live on the instance, and each
 * decode overwrites them.
 */
package com.braderio.m9ikandian.model.connect.packet;

import java.nio.ByteBuffer;

public class ShiJiaPacket {
    public int startTag;
    public int version;
    public int crc;
    public int endTag;
    public int number;
    public String src;
    public String dst;
    public byte[] body;


    public static final int START_TAG = 0xabcdefff;
    public static final String SENDER_FILTER = "com.ysten.istouch.client.screenmoving.application.MainApplication";
    public static final String SERVER = "com.ysten.istouch.server.service.NetworkService";
    /**
     * NUMBER and END_TAG hold the same value.
     */
    public static final int NUMBER = 0xfffedcba;
    public static final int CRC = 0x00000000;
    public static final int VERSION = 0x00000001;
    public static final int END_TAG = 0xfffedcba;
    public static final String TAG = "ShiJiaPacket";


    public void encode() {

    }

    /**
     * decode runs first so the compared fields come from this data, and a failed decode
     * short-circuits to false. The crc and number fields are read but not compared.
     */
    public boolean check(byte body[]) {
        boolean isDecode = decode(body);
        return isDecode && startTag == START_TAG && endTag == END_TAG && version == VERSION;
    }

    /**
     * The frame is read in this order: start tag, version, crc and number, then an int length with
     * that many bytes for src, the same for dst and for body, and finally the end tag. With empty
     * src, dst and body the frame is 32 bytes, eight ints. An overrun or a negative string length
     * throws and is caught as false.
     */
    public boolean decode(byte[] data) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            startTag = buffer.getInt();
            version = buffer.getInt();
            crc = buffer.getInt();
            number = buffer.getInt();

            int srcLength = buffer.getInt();
            // The bytes are turned into text with the platform default charset.
            src = new String(buffer.array(), buffer.position(), srcLength);
            buffer.position(buffer.position() + srcLength);

            int dstLength = buffer.getInt();
            dst = new String(buffer.array(), buffer.position(), dstLength);
            buffer.position(buffer.position() + dstLength);

            int bodyLength = buffer.getInt();
            // An oversized body length is rejected here before copying. The end tag after the body
            // still needs four more bytes, or getInt throws and false is returned.
            if (bodyLength > buffer.remaining()) {
                return false;
            }
            // A body length of zero or below skips the copy and leaves body as it was, which is
            // null on a new instance.
            if (bodyLength > 0) {
                body = new byte[bodyLength];
                System.arraycopy(buffer.array(), buffer.position(), body, 0, bodyLength);
                buffer.position(buffer.position() + bodyLength);
            }
            endTag = buffer.getInt();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public byte[] getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ShiJiaPacket{" +
                "startTag=" + startTag +
                ", version=" + version +
                ", crc=" + crc +
                ", endTag=" + endTag +
                ", number=" + number +
                ", body='" + new String(body) + '\'' +
                '}';
    }
}
