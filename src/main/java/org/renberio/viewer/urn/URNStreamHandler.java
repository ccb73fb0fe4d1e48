/*
 * Maps URN strings to resolvers and opens URN URLs through them. openConnection wraps the URL in a
 * URNConnection, which looks up a resolver for the full URL text, then for ever shorter prefixes
 * cut at the last colon, and falls back to the shared LocalURNResolver when none matches.
 * getInputStream and connect both pass the full, uncut URL text to the chosen resolver.
 */
package org.renberio.viewer.urn;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.renberio.viewer.util.Log;

public class URNStreamHandler extends URLStreamHandler {
	private static final Log log = new Log(URNStreamHandler.class);

	private Map urnMap = new HashMap();

	public URNStreamHandler() {

	}

	/**
	 * Tries the exact key first, then its lower-case form, so a key registered in lower case also
	 * matches mixed-case input.
	 */
	public URNResolver getResolver(String urn) {
		URNResolver urnResolver = (URNResolver) urnMap.get(urn);
		if (urnResolver == null) {
			urnResolver = (URNResolver) urnMap.get(urn.toLowerCase());
		}
		return urnResolver;
	}

	public Collection getRegisteredURNs() {
		return Collections.unmodifiableSet(urnMap.keySet());
	}

	public void registerResolver(String urn, URNResolver urnResolver) {
		urnMap.put(urn, urnResolver);
	}

	public void removeResolver(String urn) {
		urnMap.remove(urn);
	}

	public URLConnection openConnection(URL url) {
		return new URNConnection(url);
	}

	public class URNConnection extends URLConnection {
		public URNConnection(URL url) {
			super(url);
		}

		public URNResolver getURNResolver(URL url) {
			String urn = url.toString();
			URNResolver urnResolver = getResolver(urn);
			// Example: for urn:a:b:c it tries urn:a:b:c, then urn:a:b, urn:a and urn, stopping at
			// the first registered match or once no colon remains.
			while (urnResolver == null && urn.indexOf(":") != -1) {
				urn = urn.substring(0, urn.lastIndexOf(":"));
				urnResolver = getResolver(urn);
			}
			if (urnResolver == null) {
				urnResolver = LocalURNResolver.getInstance();
			} 
			return urnResolver;
		}
		
		public InputStream getInputStream() {
			return getURNResolver(getURL()).openStream(getURL().toString());
		}

		public void connect() {
			getURNResolver(getURL()).connect(getURL().toString());
		}
		
		private void copy(InputStream in, OutputStream out)
		   throws IOException {
			 byte[] buf = new byte[200000];
			 int n;
			 while((n = in.read(buf)) > 0) {
			   out.write(buf, 0, n);
			 }
			 out.flush();
			 out.close();
			 in.close();
		}
	}
}
