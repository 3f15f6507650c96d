/*
 * Holds two integer status codes, one negative, as static constants.
 */
package app.constants;

public class StatusCodes {

    public static final int CODE_NEG103 = -103;
    public static final int CODE_200 = 200;
}
