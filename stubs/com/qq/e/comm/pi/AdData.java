/*
 * Stand-in for AdData of the GDT (Tencent) ad SDK, which is not on Maven Central: the data bound
 * to a native express ad view.
 */
package com.qq.e.comm.pi;

public interface AdData {

    String getTitle();

    String getDesc();

    int getAdPatternType();
}
