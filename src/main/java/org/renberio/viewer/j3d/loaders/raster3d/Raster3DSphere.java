/*
 * Parses one raster3d sphere record of seven whitespace-separated numbers (center x, y, z, radius,
 * red, green, blue) into the inherited sphere geometry and a color. create writes the center into
 * the first point of the inherited coordinate buffer and sets the radius; supply then applies the
 * stored color as the diffuse color of the inherited shape's material and adds that shape to the
 * given group, so create should succeed first.
 */
package org.renberio.viewer.j3d.loaders.raster3d;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color4f;
import javax.vecmath.Point3f;

import org.renberio.viewer.j3d.geometry.primitive.Sphere;

public class Raster3DSphere extends Sphere implements AbstractRaster3DPrimitive
{
    Color4f
        color = null;

    public Raster3DSphere()
    {
        color = new Color4f();
    }

    public boolean create(String line)
    {
        // x,y,z,radius,r,g,b
        StringTokenizer
            tokenizer = new StringTokenizer(line);

        // Any other token count returns false with nothing changed; a non-numeric token among
        // seven makes parseFloat throw after the earlier fields are already set.
        if (tokenizer.countTokens() == 7)
        {
            Point3f
            points[] = getCoordinates().getBuffer();

            // For example, "1 2 3 0.5 1 0 0" puts the center at (1,2,3) with radius 0.5 and the
            // color red.
            for (int i = 0; i < 7; i++)
            {
                float
                    f = Float.parseFloat(tokenizer.nextToken());

                switch (i)
                {
                    case 0:
                        points[0].x = f;
                        break;

                    case 1:
                        points[0].y = f;
                        break;

                    case 2:
                        points[0].z = f;
                        break;

                    case 3:
                        setRadius(f);
                        break;

                    case 4:
                        color.x = f;
                        break;

                    case 5:
                        color.y = f;
                        break;

                    case 6:
                        color.z = f;
                        break;
                }
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    public void supply(Vector vertices, Vector faces, BranchGroup shapes)
    {
        Shape3D
            shape = (Shape3D) getShape();

        shape.getAppearance().getMaterial().setDiffuseColor(color.x, color.y, color.z);
        shapes.addChild(shape);
    }
}
