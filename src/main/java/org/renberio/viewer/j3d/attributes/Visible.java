package org.renberio.viewer.j3d.attributes;

/**
 *  Class for visible attribute.
 *
 *        This is a Single Instance attribute.
 */

public class Visible extends SingleInstanceAttribute {
}
