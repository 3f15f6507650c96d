/*
 * Stand-in for ADSize of the GDT (Tencent) ad SDK, which is not on Maven Central: the size asked
 * for a native express ad, in dp or one of the two special values.
 */
package com.qq.e.ads.nativ;

public class ADSize {

    /** As wide as the container. */
    public static final int FULL_WIDTH = -1;
    /** As high as the ad's content needs. */
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
