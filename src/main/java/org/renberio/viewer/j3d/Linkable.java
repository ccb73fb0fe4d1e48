/*
 * Lets an object carry a single Link that can be read and replaced.
 */
package org.renberio.viewer.j3d;

import org.renberio.viewer.j3d.objects.Link;

public interface Linkable
{
    //---- PUBLIC INTERFACE ------------------------------------------------------------------------

    public Link getLink();

    public void setLink( Link link );
}
