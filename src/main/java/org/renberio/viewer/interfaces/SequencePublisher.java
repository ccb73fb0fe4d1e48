package org.renberio.viewer.interfaces;

/**
 * Receives the sequences selected in the sequence view, e.g. the page hosting the viewer.
 */
public interface SequencePublisher
{
    /**
     * @param sequences the selected sequences, separated by '|'
     */
    public void publish(String sequences);
}
