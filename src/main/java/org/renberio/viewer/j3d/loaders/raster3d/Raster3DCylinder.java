/*
 * Reads a cylinder record of eleven numbers and, in supply, adds a TransformGroup holding a
 * Cylinder primitive, coloured through its material, to the scene; the shared vertex and face
 * lists are left unchanged. create must succeed before supply, which reads the fields that create
 * sets.
 */
package org.renberio.viewer.j3d.loaders.raster3d;

import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import com.sun.j3d.utils.geometry.Cylinder;

/**
 * Raster3D cylinder between two end points, with the radius of the first end.
 */
public class Raster3DCylinder implements AbstractRaster3DPrimitive
{
    Point3f
        start = null,
        end = null;
    float
        radius = 0;
    Color3f
        color = null;

    public boolean create(String line)
    {
        // x1,y1,z1,radius1,x2,y2,z2,radius2,r,g,b
        float
            values[] = Raster3DTriangle.parse(line, 11);

        if (values == null)
        {
            return false;
        }
        start = new Point3f(values[0], values[1], values[2]);
        radius = values[3];
        end = new Point3f(values[4], values[5], values[6]);
        color = new Color3f(values[8], values[9], values[10]);
        return true;
    }

    /**
     * Adds its own cylinder, turned from the y axis onto its axis and moved to its middle.
     */
    public void supply(Vector vertices, Vector faces, BranchGroup scene)
    {
        Vector3f
            axis = new Vector3f(),
            rotationAxis = new Vector3f();

        axis.sub(end, start);
        // The primitive stands along the y axis, so rotating it about the cross product of y and
        // the axis, by the angle between them, turns it onto the axis. For start (0,0,0) and end
        // (2,0,0), the rotation axis is (0,0,-2) and the angle is 90 degrees, which maps y onto x.
        rotationAxis.cross(new Vector3f(0, 1, 0), axis);

        Transform3D
            transform = new Transform3D();

        transform.set(new AxisAngle4f(rotationAxis, axis.angle(new Vector3f(0, 1, 0))));
        Point3f
            middle = new Point3f();

        // Cylinder is centred on the origin, so moving it to the midpoint, with height
        // axis.length(), puts its ends on start and end.
        middle.interpolate(start, end, 0.5f);
        transform.setTranslation(new Vector3f(middle));

        Material
            material = new Material();
        Appearance
            appearance = new Appearance();

        // Only the diffuse colour is set; the material's other colours keep their defaults.
        material.setDiffuseColor(color);
        appearance.setMaterial(material);

        TransformGroup
            group = new TransformGroup(transform);

        group.addChild(new Cylinder(radius, axis.length(), appearance));
        scene.addChild(group);
    }
}
