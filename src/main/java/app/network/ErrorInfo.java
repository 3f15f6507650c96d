package app.network;

import java.io.Serializable;

/**
 * The error of a backend answer; its code is a decimal string.
 */
public class ErrorInfo implements Serializable {

    public String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
