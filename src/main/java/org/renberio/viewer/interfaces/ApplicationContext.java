package org.renberio.viewer.interfaces;

/**
 * The values an application shares with its host, by name, e.g. "AppletStub",
 * "ParentContainer" and "SequencePublisher".
 */
public interface ApplicationContext
{
    public Object get(String key);

    public void set(String key, Object value);
}
