package org.renberio.viewer.applet;

import java.applet.AppletContext;
import java.net.URL;
import java.util.HashMap;

/**
 * An applet stub whose parameters can be set; the rest is taken from the stub
 * it copies, if any.
 */
public class AppletStub implements java.applet.AppletStub
{
    private java.applet.AppletStub stub;
    private HashMap parameters = new HashMap();

    public AppletStub()
    {
    }

    /**
     * @param stub the stub whose parameters are copied and which answers the rest, may be null
     */
    public AppletStub(java.applet.AppletStub stub)
    {
        this.stub = stub;
        if (stub instanceof AppletStub)
            parameters.putAll(((AppletStub) stub).parameters);
    }

    public void setParameter(String name, String value)
    {
        parameters.put(name, value);
    }

    public String getParameter(String name)
    {
        String value = (String) parameters.get(name);
        return value != null || stub == null ? value : stub.getParameter(name);
    }

    public boolean isActive()
    {
        return true;
    }

    public URL getDocumentBase()
    {
        return stub == null ? null : stub.getDocumentBase();
    }

    public URL getCodeBase()
    {
        return stub == null ? null : stub.getCodeBase();
    }

    public AppletContext getAppletContext()
    {
        return stub == null ? null : stub.getAppletContext();
    }

    public void appletResize(int width, int height)
    {
    }
}
