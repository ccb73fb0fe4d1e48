/*
 * Stand-in for the page hosting the viewer, which receives the sequences selected in the sequence
 * view: prints each published string on standard output.
 */
package org.renberio.viewer.stubs;

import org.renberio.viewer.interfaces.SequencePublisher;

public class PrintingSequencePublisher implements SequencePublisher
{
    public void publish(String sequences)
    {
        System.out.println(sequences);
    }
}
