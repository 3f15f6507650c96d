package app.tv.adb.conn.state;

/**
 * The states of the TV link.
 */
public enum ConnectState {
    /** No TV to talk to: the link has let its device go. */
    IDLE,
    /** The TV answered the log-in packet: packets can go both ways. */
    CONNECTED,
    /** The link was closed, by either side. */
    DISCONNECT,
    /** The link could not be opened or broke on an I/O error. */
    ERROR
}
