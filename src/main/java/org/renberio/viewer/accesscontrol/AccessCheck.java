package org.renberio.viewer.accesscontrol;

import java.applet.AppletStub;

import org.renberio.viewer.util.XmlTag;

/**
 * Defines the methods required for an object to check for access
 * to see if code can do what it requested.
 *
 */
public interface AccessCheck
{
	public String getName();
	/**
	 * Returns whether the access this object stands for is allowed for the given applet stub.
	 */
	public boolean check(AppletStub parent);
	public void read(Object objectChecked);
	public void write(Object objectChecked);
	XmlTag createXmlTag();
}
