package org.renberio.viewer.j3d.attributes;

/**
 *  Class for expanding record view.
 *
 *        This is a Single Instance attribute.
 */

public class Expanded extends SingleInstanceAttribute {
}
