/*
 * Checks that a new State starts with no attributes and reports Visible after setAttribute, and
 * that 1000 hasAttribute/getAttribute lookups finish within a wall-clock time bound.
 */
package org.renberio.viewer.objects.tests;

import junit.framework.TestCase;

import org.renberio.viewer.j3d.attributes.Visible;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.State;

/**
 * Test the State class.
 */
public class StateTest
    extends TestCase
{
    /**
     * Constructor.
     *
     * @param name name of the test.
     */
    public StateTest(String name)
    {
        super(name);
    }

    /**
     * Test does it really work with attributes.
     */
    public void testAttributes()
    {
        State state = new State();

        // Both checks run before any setAttribute, so an empty State must report neither any
        // attribute nor Visible.
        assertTrue(!state.hasAttributes());
        assertTrue(!state.hasAttribute(Visible.class));

        Visible visible =
            ( Visible )Attribute.getInstance(Visible.class);

        state.setAttribute(visible);

        assertTrue(state.hasAttributes());
        assertTrue(state.hasAttribute(Visible.class));
    }

    /** Test performance. */
    public void testPerformance()
    {
        State state = new State();

        Visible visible =
            ( Visible )Attribute.getInstance(Visible.class);

        state.setAttribute(visible);

        long t = System.currentTimeMillis();

        for (int i = 0; i < 1000; ++i)
        {
            if (state.hasAttribute(Visible.class))
            {
                state.getAttribute(Visible.class);
            }
        }

        t = System.currentTimeMillis() - t;

        // The bound is one second for all 1000 iterations, about one millisecond per lookup pair
        // on average, measured in wall-clock milliseconds so machine load can affect it.
        assertTrue(t < 1000);
    }

}
