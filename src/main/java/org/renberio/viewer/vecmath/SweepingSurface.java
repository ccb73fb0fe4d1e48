package org.renberio.viewer.vecmath;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Matrix3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

/**
 * This class implements a swept-volume surface defined by moving a 2D contour.
 */
public final class SweepingSurface
{
  /**
   * Template contour; every frame stores its own transformed result of it, and its point count
   * fixes the strip count in getGeometry.
   */
  private Contour      contour           = null;
  private ArrayList    frameContours     = new ArrayList ();
  /**
   * Holds only frames added with register set; in getFullGeometry a registered contour ends a
   * segment.
   */
  private Map          contourRegistry   = new Hashtable ();
  /**
   * Holds every frame added through a public addFrame; getFullGeometry draws end caps only for
   * contours found here.
   */
  private Map          contourMap        = new Hashtable ();
  /**
   * The first and last centers and normals stay null until the first frame is added.
   */
  private Point3f      firstCenter       = null;
  private Vector3f     firstNormal       = null;
  private Point3f      lastCenter        = null;
  private Vector3f     lastNormal        = null;
  private boolean      isTextured        = false;
  private ColorArray4f colors            = null;


  /**
   * Create an empty swept-volume surface defined by the given 2D contour.
   */
  public SweepingSurface (Contour contour)
  {
    this.contour = contour;
  }


  /**
   * Return the number of frames in the swept-volume surface.
   */
  public int getFrameCount ()
  {
    return (frameContours.size ());
  }


  /**
   * Return a triangle-strip geometry between the two given frames.
   * @param   first   the index of the first frame
   * @param   last    the index of the last frame
   */
  public final GeometryArray getGeometry (int first, int last)
  {
    // An open contour has one fewer band than points, because its last point does not join back to
    // point 0.
    int correction = (this.contour.isClosed () ? 0 : 1);

    // Each frame adds two vertices per strip, so last must exceed first to form any triangle. For
    // frames 2..5 each strip has 4 * 2 = 8 vertices.
    int vertexCount = (last - first + 1) * 2;
    int stripIndexCount = (last - first) * 2;
    int contourCount = this.contour.getSize ();

    int totalCount = 0;

    // For example, a closed 8-point contour gives 8 strips and an open one gives 7.
    int stripCount = contourCount - correction;
    int stripCounts[] = new int [stripCount];

    for (int index = 0; index < stripCount; index++)
    {
      stripCounts [index] = vertexCount;
    }

    // For example, 8 strips of 8 vertices give 64 vertices. The fill loop below must write exactly
    // this many.
    totalCount = stripCount * vertexCount;

    int vertexFormat = GeometryArray.COORDINATES |
                       GeometryArray.NORMALS;

    if (this.isTextured)
    {
      vertexFormat |= GeometryArray.TEXTURE_COORDINATE_2;
    }

    TriangleStripArray geometry = new TriangleStripArray (totalCount,
                                                          vertexFormat,
                                                          stripCounts);

    TexCoord2f              coordinates [];
    Vector3f                contourNormals [];
    Contour                 frameContour;
    Point3f                 frameCoordinates [];
    TexCoordArray2f         textures;
    int                     start, frameIndex, count;
    coordinates = null;

    // count runs on across strips, so strip k fills vertices k*vertexCount up to (k+1)*vertexCount
    // - 1.
    for (start = 0, count = 0; start < stripCount; start++)
    {
      for (frameIndex = first; frameIndex <= last; frameIndex++)
      {
        frameContour = (Contour)this.frameContours.get (frameIndex);
        frameCoordinates = frameContour.getCoordinates ().getBuffer ();
        contourNormals = frameContour.getNormals ().getBuffer ();

        // Wraps to point 0 only on the last band of a closed contour. For an open contour start +
        // 1 never reaches contourCount.
        int nextCoordinate = (start + 1) % contourCount;

        // Within each frame the next point goes before the start point. Swapping them reverses the
        // winding and so which side the triangles face.
        geometry.setCoordinate (count, frameCoordinates [nextCoordinate]);
        geometry.setNormal (count, contourNormals [nextCoordinate]);

        if (this.isTextured)
        {
          textures = frameContour.getTextureCoordinates ();
          // Fetched per frame, since each frame contour carries its own texture coordinates; it is
          // reused for the second vertex below.
          coordinates = textures.getBuffer ();

          geometry.setTextureCoordinate (0, count, coordinates [nextCoordinate]);
        }

        count++;

        geometry.setCoordinate (count, frameCoordinates [start]);
        // The normals buffer needs at least 2 * contourCount entries. The next point takes its
        // normal from the first half and the start point from the second half.
        geometry.setNormal (count, contourNormals [start + contourCount]);

        if (this.isTextured)
        {
          geometry.setTextureCoordinate (0, count, coordinates [start]);
        }

        count++;
      }
    }

    return (geometry);
  }


  /**
   * Return a triangle-strip geometry between the given frame and the next one.
   * @param   index   the index of the frame
   */
  public GeometryArray getGeometry (int index)
  {
    // index + 1 must also be a valid frame, so index may go up to getFrameCount() - 2.
    return (getGeometry (index, index + 1));
  }


  /**
   * Return a shape from the given geometry, with first and last contours
   * drawn also.
   * @param   first   the index of the first frame
   * @param   last    the index of the last frame
   */
  public final Shape3D getFullGeometry (int first, int last)
  {
    return (getFullGeometry (first, last, true));
  }


  /**
   * Return a shape from the given geometry, with first and last contours
   * drawn also if <code>fill</code> is set.
   */
  public Shape3D getFullGeometry (int first, int last, boolean fill)
  {
    Shape3D         result = new Shape3D ();
    Contour         contour;
    Frame           frame;
    int             start = first, end;

    end = start ;
    // When first >= last the loop never runs and the shape stays empty.
    while (end < last)
    {
      // Always advances at least once, so a segment spans at least two frames even if the start
      // contour is registered.
      do
      {
        end++;
        contour = (Contour)this.frameContours.get (end);
      } while ((this.contourRegistry.get (contour) == null) && (end < last));
      result.addGeometry (getGeometry (start, end));

      // Caps are added only for contours with an entry in contourMap.
      if (fill)
      {
        contour =  (Contour)(this.frameContours.get (start));
        frame =    (Frame)this.contourMap.get (contour);
        if (frame != null)
        {
          result.addGeometry (contour.getGeometry (frame, false, this.isTextured));
        }

        contour =  (Contour)frameContours.get (end);
        frame =    (Frame)this.contourMap.get (contour);
        if (frame != null)
        {
          result.addGeometry (contour.getGeometry (frame, true, this.isTextured));
        }
      }

      // The next segment begins on the frame after this segment's end.
      start = ++end;
    }

    return (result);
  }


  /**
   * Add a contour model-transformed had defined by the given parameters. If this
   * is the first contour, then neither the fields <code>firstNormal</code> nor
   * <code>lastNormal</code> have been initialized yet.
   * @param   rotation     the rotation part of the contour transformation
   * @param   translation  the translation part of the contour transformation
   * @param   scale        the scale part of the contour transformation
   * @param   register     to register or not this frame
   */
  public void addFrame (Matrix3f rotation,
                        Tuple3f translation,
                        Tuple3f scale,
                        boolean register)
  {
    // Must run first, so that the last list entry read below is the contour it just appended.
    addFrame (rotation, translation, scale);
    Frame frame = new Frame ();
    Vector3f normal = new Vector3f ();
    // The frame normal is the third column of the rotation.
    rotation.getColumn (2, normal);
    frame.setNormal (normal);

    // Only registered frames split getFullGeometry into segments; every frame still gets a
    // contourMap entry below for caps.
    if (register)
      contourRegistry.put (frameContours.get (frameContours.size () - 1), frame);
    contourMap.put (frameContours.get (frameContours.size () - 1), frame);
  }


  /**
   * Add a contour model-transformed had defined by the given parameters. If this
   * is the first contour, then neither the fields <code>firstNormal</code> nor
   * <code>lastNormal</code> have been initialized yet.
   * @param   rotation     the rotation part of the contour transformation
   * @param   translation  the translation part of the contour transformation
   * @param   scale        the scale part of the contour transformation
   * @param   register     to register or not this frame
   */
  public void addFrame (Matrix3f rotation,
                        Tuple3f translation,
                        Tuple3f scale,
                        boolean register,
                        TexCoord2f texture)
  {
    // Must run first, so that the last list entry read below is the contour it just appended.
    addFrame (rotation, translation, scale, texture);
    Frame frame = new Frame ();
    Vector3f normal = new Vector3f ();
    rotation.getColumn (2, normal);
    frame.setNormal (normal);

    if (register)
      contourRegistry.put (frameContours.get (frameContours.size () - 1), frame);
    contourMap.put (frameContours.get (frameContours.size () - 1), frame);
  }


  /**
   * Add a contour model-transformed had defined by the given parameters. If this
   * is the first contour, then neither the fields <code>firstNormal</code> nor
   * <code>lastNormal</code> have been initialized yet.
   * @param   rotation     the rotation part of the contour transformation
   * @param   translation  the translation part of the contour transformation
   * @param   scale        the scale part of the contour transformation
   */
  private void addFrame (Matrix3f rotation,
                  Tuple3f translation,
                  Tuple3f scale)
  {
    this.frameContours.add (this.contour.transform (rotation,
                                                    translation,
                                                    scale));

    int count = getFrameCount ();

    // Only the first frame allocates the center and normal objects; later frames overwrite them in
    // place.
    if (count == 1)
    {
      this.firstCenter = new Point3f (translation);
      this.lastCenter = new Point3f (translation);
      this.firstNormal = new Vector3f ();
      rotation.getColumn (2, this.firstNormal);
      // Copied before the negation, so lastNormal keeps the rotation's third column while
      // firstNormal points the opposite way.
      this.lastNormal = new Vector3f (this.firstNormal);
      this.firstNormal.negate ();
    }
    else
    {
      // Always ends up holding the newest frame's translation and third rotation column.
      this.lastCenter.set (translation);
      rotation.getColumn (2, this.lastNormal);
    }
  }


  /**
   * Add a contour model-transformed had defined by the given parameters. If this
   * is the first contour, then neither the fields <code>firstNormal</code> nor
   * <code>lastNormal</code> have been initialized yet.
   * @param   rotation     the rotation part of the contour transformation
   * @param   translation  the translation part of the contour transformation
   * @param   scale        the scale part of the contour transformation
   * @param   texture      the texture-coordinate part of the contour transformation
   */
  private void addFrame (Matrix3f rotation,
                  Tuple3f translation,
                  Tuple3f scale,
                  TexCoord2f texture)
  {
    Contour contour = this.contour.transform (rotation, translation, scale);
    // Applied after the transform, to the returned contour rather than to the template.
    contour.setTextureCoordinate (texture);
    this.frameContours.add (contour);

    int count = getFrameCount ();

    if (count == 1)
    {
      this.firstCenter = new Point3f (translation);
      this.lastCenter = new Point3f (translation);
      this.firstNormal = new Vector3f ();
      rotation.getColumn (2, this.firstNormal);
      this.lastNormal = new Vector3f (this.firstNormal);
      this.firstNormal.negate ();
    }
    else
    {
      this.lastCenter.set (translation);
      rotation.getColumn (2, this.lastNormal);
    }
  }


  /**
   * Add a triangle-strip for two frames to the given shape.
   * @param    first       the index of the first frame
   * @param    last        the index of the last frame
   * @param    shape       the shape this object is added to
   */
  public void addGeometry (int first, int last, Shape3D shape)
  {
    GeometryArray geometry = getGeometry (first, last);
    shape.addGeometry (geometry);
  }


  /**
   * Set the state indicating whether this swept-volume is textured
   * or not.
   * @param   state   true for textured, false for not
   */
  public void setTextured (boolean state)
  {
    // Read on each geometry build, so set it before calling getGeometry or getFullGeometry.
    this.isTextured = state;
  }
}
