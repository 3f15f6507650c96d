/*
 * Holds integer codes as compile-time constants in a final class, so callers share one value per
 * name and switch statements can use them as case labels; it has no methods or instance state.
 */
package app.constants;

public final class RequestCodes {

    /**
     * The three request values are distinct decimals, so a result handler can tell them apart by
     * code.
     */
    public static final int REQUEST_LOGIN      = 11101;
    public static final int REQUEST_QQ_SHARE   = 10103;
    public static final int REQUEST_QZONE_SHARE= 10104;

    /**
     * Each CODE_ suffix equals its hex literal in decimal, e.g. 0xfad0 = 61440+2560+208 = 64208.
     */
    public static final int CODE_0      = 0x0;
    public static final int CODE_10485  = 0x28f5;
    public static final int CODE_5650   = 0x1612;
    public static final int CODE_5659   = 0x161b;
    public static final int CODE_5660   = 0x161c;
    public static final int CODE_5661   = 0x161d;
    public static final int CODE_5670   = 0x1626;
    public static final int CODE_5662   = 0x161e;
    public static final int CODE_64206  = 0xface;
    public static final int CODE_64207  = 0xfacf;
    public static final int CODE_64208  = 0xfad0;
    public static final int CODE_64209  = 0xfad1;
    public static final int CODE_10086  = 0x2766;
    public static final int CODE_67209  = 0x10689;
    public static final int CODE_32973  = 0x80cd;
    public static final int CODE_765    = 0x2fd;
    public static final int CODE_888888 = 0xd9038;
    public static final int CODE_10085  = 0x2765;
}
