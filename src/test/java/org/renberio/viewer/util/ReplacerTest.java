package org.renberio.viewer.util;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * Runs the Replacer tool on a file.
 */
public class ReplacerTest extends TestCase
{
    public void testReplacesEveryOccurrenceInFile() throws Exception
    {
        File file = File.createTempFile("replacer", ".txt");
        Files.writeString(file.toPath(), "a|b|c\nd\n");
        Replacer.main(new String[] {file.getPath(), "|", "||"});
        assertEquals("a||b||c\r\nd\r\n", Files.readString(file.toPath()));
        assertFalse(new File(file.getPath() + ".replaced").exists());
        file.delete();
    }
}
