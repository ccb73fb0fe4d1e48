package org.renberio.viewer.j3d.objects;

/**
 * A link from a scene object to further information (see <code>Linkable</code>).
 */
public class Link
{
}
