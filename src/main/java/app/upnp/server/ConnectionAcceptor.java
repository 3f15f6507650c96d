/*
 * Accepts connections on the server's socket in an endless loop and wraps each accepted socket in
 * a new HttpSession of that server; it returns as soon as accept throws an IOException.
 */
package app.upnp.server;

import java.io.IOException;

public class ConnectionAcceptor implements Runnable
{
	public final HttpServerBase server;

	public ConnectionAcceptor(HttpServerBase server)
	{
		this.server = server;
	}

	@Override
	public void run()
	{
		for (;;)
		{
			try
			{
				server.new HttpSession(server.serverSocket.accept());
			} catch (IOException ioe)
			{
				return;
			}
		}
	}
}
