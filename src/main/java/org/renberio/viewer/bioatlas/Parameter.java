package org.renberio.viewer.bioatlas;

/**
 * Application-wide settings: the application's name and the layout sizes of the annotation and
 * sequence views, in scene units.
 */
public class Parameter
{
    public static String applicationName = "Capture";

    /** Height of one chain annotation row. */
    public static float chainAnnotationHeight = 2.0f;

    /** Width of one residue column; picking and zooming take one scene unit per column. */
    public static float residueSequenceWidth = 1.0f;

    public static float annotationRulerHeight = 2.0f;

    public static float annotationUnitHeight = 1.0f;

    public static float sequenceRulerHeight = 1.5f;

    /** The sequence view's viewing distance is its width times the field of view over this. */
    public static float sequenceLengthFactor = 8.0f;

    /** Gap between two alignments laid out side by side. */
    public static float alignmentDistance = 10.0f;
}
