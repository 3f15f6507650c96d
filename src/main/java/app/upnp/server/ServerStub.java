/*
 * Declares an empty public class in the server package, with no members.
 */
package app.upnp.server;

public class ServerStub {
}
