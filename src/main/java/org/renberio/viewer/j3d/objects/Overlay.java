package org.renberio.viewer.j3d.objects;

import java.awt.image.BufferedImage;

import javax.vecmath.Point3f;

import org.renberio.viewer.objects.AbstractObject;

/**
 * An image shown in front of the viewer, on the avatar junction of a context (a legend, for
 * instance). Its position is in viewing platform coordinates; the viewer looks along -z.
 */
public class Overlay extends AbstractObject
{
    private String name;
    private BufferedImage image = null;
    private Point3f position    = new Point3f( 0.0f, 0.0f, -3.0f );

    /**
     * @param name the key of the overlay in the <code>OverlayManager</code>
     */
    public Overlay( String name )
    { this.name = name; }

    public String getName()
    { return this.name; }

    public BufferedImage getImage()
    { return this.image; }

    public void setImage( BufferedImage image )
    { this.image = image; }

    /**
     * Returns the live position of the image's upper left corner.
     */
    public Point3f getPosition()
    { return this.position; }

    public String toString()
    { return this.name; }
}
