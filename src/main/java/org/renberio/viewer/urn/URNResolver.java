/*
 * Contract for objects that open a data stream for a URN string.
 */
package org.renberio.viewer.urn;

import java.io.InputStream;

public interface URNResolver {
	public void connect(String urn);
	public InputStream openStream(String urn);
}
