/*
 * Scans the file with a StreamTokenizer: numbers pile up as operands, and every other token acts
 * as an operator on the last two of them and then empties the list. lineto and closepath add
 * segments as point pairs to the current path, stroke moves the path into the line list, and a
 * path never stroked is dropped. All lines become one LineArray shape; without lines the group
 * stays empty.
 */
package org.renberio.viewer.j3d.loaders;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

/**
 * Loads the stroked paths of an (encapsulated) Postscript file as lines in the
 * z = 0 plane. Paths are built with moveto, lineto and closepath; stroke draws
 * the current path and starts a new one. Other operators are skipped.
 */
public class Postscript extends AbstractReaderLoader {

    /**
     * Reads the paths of the file.
     *
     * @param file the reader to load from
     * @return the scene holding one line shape
     */
    public Scene load(Reader file) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
        StreamTokenizer tokenizer = new StreamTokenizer(file);
        Vector operands = new Vector();
        Vector path = new Vector();
        Vector lines = new Vector();
        // A null current means there is no current point, so lineto and closepath are ignored
        // until a moveto.
        Point3f current = null;
        Point3f start = null;

        tokenizer.commentChar('%');
        // By default the tokenizer treats '/' as a comment character, which would discard the rest
        // of the line after a name literal.
        tokenizer.ordinaryChar('/');
        try {
            while (tokenizer.nextToken() != StreamTokenizer.TT_EOF) {
                if (tokenizer.ttype == StreamTokenizer.TT_NUMBER) {
                    operands.add(Float.valueOf((float) tokenizer.nval));
                    continue;
                }
                String operator = tokenizer.ttype == StreamTokenizer.TT_WORD ? tokenizer.sval : "";
                int size = operands.size();
                // Uses the last two operands as x and y: for 10 20 30 moveto the point is (20,
                // 30).
                Point3f point = size < 2 ? null : new Point3f(((Float) operands.get(size - 2)).floatValue(),
                    ((Float) operands.get(size - 1)).floatValue(), 0);

                if (operator.equals("moveto") && point != null) {
                    current = start = point;
                }
                else if (operator.equals("lineto") && point != null && current != null) {
                    // Each segment is stored as its two end points, as LineArray expects: moveto 0
                    // 0, lineto 1 0, lineto 1 1 gives (0,0) (1,0) (1,0) (1,1).
                    path.add(current);
                    path.add(current = point);
                }
                else if (operator.equals("closepath") && current != null) {
                    path.add(current);
                    path.add(current = start);
                }
                else if (operator.equals("stroke")) {
                    lines.addAll(path);
                    path.clear();
                    // After a stroke, a new moveto is needed before the next lineto or closepath
                    // takes effect.
                    current = null;
                }
                operands.clear();
            }
        }
        catch (IOException e) {
            throw new ParsingErrorException(e.getMessage());
        }
        BranchGroup group = new BranchGroup();
        if (!lines.isEmpty()) {
            LineArray geometry = new LineArray(lines.size(), LineArray.COORDINATES);
            geometry.setCoordinates(0, (Point3f[]) lines.toArray(new Point3f[lines.size()]));
            group.addChild(new Shape3D(geometry));
        }
        SceneBase scene = new SceneBase();
        scene.setSceneGroup(group);
        return scene;
    }
}
