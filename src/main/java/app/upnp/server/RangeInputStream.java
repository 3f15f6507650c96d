/*
 * Opens a file for reading like FileInputStream, but available() always reports the fixed
 * contentLength given at construction, cast to int, however much has already been read.
 */
package app.upnp.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class RangeInputStream extends FileInputStream 
{
	public final HttpServerBase server;
	public final long contentLength;
	
	public RangeInputStream(HttpServerBase server, File file, long contentLength) throws FileNotFoundException
	{
		super(file);
		this.server = server;
		this.contentLength = contentLength;
	}
	
	@Override
    public int available() 
    {
    	return (int) contentLength;
    }
}
