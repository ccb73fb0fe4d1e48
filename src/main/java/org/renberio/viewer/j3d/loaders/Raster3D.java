package org.renberio.viewer.j3d.loaders;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3f;

import org.renberio.viewer.j3d.loaders.raster3d.AbstractRaster3DPrimitive;
import org.renberio.viewer.j3d.loaders.raster3d.PrimitiveFactory;
import org.renberio.viewer.j3d.loaders.raster3d.Raster3DTriangle;

/**
 * Loads a Raster3D render file. After the header every object is a line with
 * its type code and a line with its data; the primitives of PrimitiveFactory
 * read the data, objects of other types are skipped. All triangles go into one
 * shape, spheres and cylinders add shapes of their own.
 *
 * @see PrimitiveFactory
 */
public class Raster3D extends AbstractReaderLoader {

    /**
     * Lines of the header: title, tiles, pixels, scheme, background, shadows, Phong
     * power, secondary light, ambient, specular, eye position, light source, four
     * lines of the view matrix, object mode and three format lines.
     */
    public static final int HEADER_LINES = 20;

    /**
     * Reads the objects of the file.
     *
     * @param file the reader to load from
     * @return the scene holding the objects' shapes
     */
    public Scene load(Reader file) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
        BufferedReader reader = new BufferedReader(file);
        BranchGroup group = new BranchGroup();
        Vector vertices = new Vector();
        Vector faces = new Vector();

        try {
            for (int i = 0; i < HEADER_LINES; i++) {
                reader.readLine();
            }
            String type;
            while ((type = reader.readLine()) != null) {
                String line = reader.readLine();
                AbstractRaster3DPrimitive primitive = PrimitiveFactory.create(Integer.parseInt(type.trim()));
                if (primitive != null && line != null && primitive.create(line)) {
                    primitive.supply(vertices, faces, group);
                }
            }
            reader.close();
        }
        catch (IOException e) {
            throw new ParsingErrorException(e.getMessage());
        }
        catch (NumberFormatException e) {
            throw new IncorrectFormatException(e.getMessage());
        }
        if (!faces.isEmpty()) {
            TriangleArray triangles = new TriangleArray(vertices.size(),
                GeometryArray.COORDINATES | GeometryArray.NORMALS | GeometryArray.COLOR_3);
            Appearance appearance = new Appearance();

            triangles.setCoordinates(0, (Point3f[]) vertices.toArray(new Point3f[vertices.size()]));
            for (int i = 0; i < faces.size(); i++) {
                ((Raster3DTriangle) faces.get(i)).fill(triangles, 3 * i);
            }
            appearance.setMaterial(new Material());
            group.addChild(new Shape3D(triangles, appearance));
        }
        SceneBase scene = new SceneBase();
        scene.setSceneGroup(group);
        return scene;
    }
}
