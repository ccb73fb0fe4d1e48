/*
 * Command-line entry that loads an access-control file named by the first argument and dumps it,
 * logging an error when loading yields null.
 */
package org.renberio.viewer.accesscontrol;

import java.net.URL;

import org.renberio.viewer.util.ExceptionHandler;
import org.renberio.viewer.util.Log;

public class Reader
{
	private static final Log log = new Log(Reader.class);
	
    public static void main(String[] args)
    {
        try
        {
            // The argument becomes the path of a file URL on localhost.
            URL url = new URL("file", "localhost", args[0]);
            AccessControl accessControl = AccessControl.load(url);
            if (accessControl != null)
            	accessControl.dump();
        	else
        		log.error("File not found/readable error " + args[0]);
        }
        catch (Exception e)
        {
        	// Any exception, including a missing argument, logs the usage line before being handed
        	// on.
        	log.error("usage: IPReader <license.key>");
            ExceptionHandler.handleException(e);
        }
    }
}
