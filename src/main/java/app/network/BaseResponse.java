package app.network;

import java.io.Serializable;

/**
 * The envelope every backend answer shares: an answer that failed carries an error, one that
 * worked carries none (BaseCallback splits on it).
 */
public class BaseResponse implements Serializable {

    public ErrorInfo error;

    public ErrorInfo getError() {
        return error;
    }
}
