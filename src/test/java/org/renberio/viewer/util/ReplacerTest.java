package org.renberio.viewer.util;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * Runs the Replacer tool on a file; the XmlTag reader of the same package.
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

    /**
     * An empty child is read back as written, every element of a line is kept, and text with
     * quotes stays the value.
     */
    public void testXmlTagReadsBackElements() throws Exception
    {
        XmlTag tag = new XmlTag("a");
        tag.getSubtags().add(new XmlTag("b"));
        assertEquals(tag.toString(), XmlTag.copy(tag).toString());
        assertEquals("1", XmlTag.deserializeString("<?xml version=\"1.0\"?><c x=\"1\"/>").getTag("c").getAttribute("x"));
        assertEquals("say \"hi\"", XmlTag.deserializeString("<d>say \"hi\"</d>").getValue());
    }
}
