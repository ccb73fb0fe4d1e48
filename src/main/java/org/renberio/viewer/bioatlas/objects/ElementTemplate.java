/*
 * Keeps one template per chemical element, built once from a fixed table into a map keyed by
 * upper-case symbol when the class loads. Lookups normalise the symbol and fall back to the single
 * UNKNOWN template, so callers such as Atom and Layer's bond detection get a template with radii
 * and a colour for any non-null symbol.
 */
package org.renberio.viewer.bioatlas.objects;

import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Color3f;

/**
 *  Data of a chemical element: CPK colour, van der Waals and covalent radius (Angstrom).
 */

public class ElementTemplate {

    /**
     * Symbol, CPK colour (red, green, blue), van der Waals radius, covalent radius.
     */
    private static final ElementTemplate[] ELEMENTS = {
        new ElementTemplate("H",  1.00f, 1.00f, 1.00f, 1.20f, 0.31f),
        new ElementTemplate("C",  0.78f, 0.78f, 0.78f, 1.70f, 0.76f),
        new ElementTemplate("N",  0.56f, 0.56f, 1.00f, 1.55f, 0.71f),
        new ElementTemplate("O",  0.94f, 0.00f, 0.00f, 1.52f, 0.66f),
        new ElementTemplate("F",  0.56f, 0.88f, 0.31f, 1.47f, 0.57f),
        new ElementTemplate("NA", 0.00f, 0.00f, 1.00f, 2.27f, 1.66f),
        new ElementTemplate("MG", 0.13f, 0.55f, 0.13f, 1.73f, 1.41f),
        new ElementTemplate("P",  1.00f, 0.65f, 0.00f, 1.80f, 1.07f),
        new ElementTemplate("S",  1.00f, 0.78f, 0.20f, 1.80f, 1.05f),
        new ElementTemplate("CL", 0.00f, 1.00f, 0.00f, 1.75f, 1.02f),
        new ElementTemplate("K",  0.56f, 0.25f, 0.83f, 2.75f, 2.03f),
        new ElementTemplate("CA", 0.50f, 0.50f, 0.56f, 2.31f, 1.76f),
        new ElementTemplate("MN", 0.50f, 0.50f, 0.56f, 2.00f, 1.39f),
        new ElementTemplate("FE", 1.00f, 0.65f, 0.00f, 2.00f, 1.32f),
        new ElementTemplate("CO", 0.94f, 0.56f, 0.63f, 2.00f, 1.26f),
        new ElementTemplate("NI", 0.65f, 0.16f, 0.16f, 1.63f, 1.24f),
        new ElementTemplate("CU", 0.65f, 0.16f, 0.16f, 1.40f, 1.32f),
        new ElementTemplate("ZN", 0.65f, 0.16f, 0.16f, 1.39f, 1.22f),
        new ElementTemplate("SE", 1.00f, 0.63f, 0.00f, 1.90f, 1.20f),
        new ElementTemplate("BR", 0.65f, 0.16f, 0.16f, 1.85f, 1.20f),
        new ElementTemplate("I",  0.63f, 0.13f, 0.94f, 1.98f, 1.39f),
    };

    /**
     * Any element missing from the table.
     */
    public static final ElementTemplate UNKNOWN = new ElementTemplate("X", 1.00f, 0.08f, 0.58f, 2.00f, 1.50f);

    /**
     * Keyed by the symbol exactly as written in ELEMENTS; UNKNOWN is not put in, so "X" reaches it
     * only through the fallback in getTemplate.
     */
    private static final Map templates = new HashMap();

    static {
        // Static initialisers run in textual order, so ELEMENTS and the map already exist here; a
        // later entry with the same symbol would replace an earlier one.
        for (int i = 0; i < ELEMENTS.length; i++) {
            templates.put(ELEMENTS[i].getSymbol(), ELEMENTS[i]);
        }
    }

    private String symbol;
    private Color3f color;
    private float vanDerWaalsRadius;
    /**
     * In Angstrom; Layer.createBonds bonds two atoms closer than both covalent radii plus
     * BOND_TOLERANCE, e.g. C and N: 0.76 + 0.71 + 0.4 = 1.87.
     */
    private float covalentRadius;

    ////////////////////////////////////////////////////////
    private ElementTemplate(String symbol, float red, float green, float blue,
                            float vanDerWaalsRadius, float covalentRadius) {
        this.symbol = symbol;
        // One Color3f per template, shared by every caller of getColor; Atom.getColor copies it
        // before handing it on.
        this.color = new Color3f(red, green, blue);
        this.vanDerWaalsRadius = vanDerWaalsRadius;
        this.covalentRadius = covalentRadius;
    }

    /**
     * The template of an element symbol in any case ("Fe", "FE"); UNKNOWN if not in the table.
     */
    public static ElementTemplate getTemplate(String symbol) {
        // Trimming and upper-casing make " Fe", "fe" and "FE" hit the same entry; a null symbol
        // throws NullPointerException at trim.
        ElementTemplate template = (ElementTemplate) templates.get(symbol.trim().toUpperCase());
        // Every miss returns the same UNKNOWN instance, so its radii 2.00 and 1.50 apply to each
        // unlisted element.
        return template != null ? template : UNKNOWN;
    }

    public String getSymbol() {
        return symbol;
    }

    public Color3f getColor() {
        // Returns the shared object, not a copy.
        return color;
    }

    public float getVanDerWaalsRadius() {
        return vanDerWaalsRadius;
    }

    public float getCovalentRadius() {
        return covalentRadius;
    }
}
