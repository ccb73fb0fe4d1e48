/*
 * Tests the licence reader tool by running its main method on a temporary licence file and on a
 * path that does not exist. Output is captured by swapping System.out or System.err for a buffer
 * during the run. IPList network matching is checked directly.
 */
package org.renberio.viewer.accesscontrol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * Runs the licence file reader tool.
 */
public class ReaderTest extends TestCase
{
    private String run(String path, boolean err)
    {
        // The replaced stream is kept so the finally block can restore it even when main throws;
        // later tests would otherwise print into this buffer.
        PrintStream old = err ? System.err : System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (err) System.setErr(new PrintStream(out)); else System.setOut(new PrintStream(out));
        try
        {
            Reader.main(new String[] {path});
        }
        finally
        {
            if (err) System.setErr(old); else System.setOut(old);
        }
        return out.toString();
    }

    public void testDumpsLicenceEntries() throws Exception
    {
        File file = File.createTempFile("license", ".key");
        Files.writeString(file.toPath(), "<license>\n  <access name=\"viewer\">\n    <ip>127.0.0.0/8</ip>\n  </access>\n</license>\n");
        String dump = run(file.getAbsolutePath(), false);
        assertTrue(dump, dump.contains("<access name=\"viewer\">"));
        assertTrue(dump, dump.contains("<ip>127.0.0.0/8</ip>"));
        file.delete();
    }

    public void testMissingFileIsReported()
    {
        assertTrue(run("/nonexistent/license.key", true).contains("File not found/readable error"));
    }

    public void testNetworkContainsItsAddressesOnly()
    {
        IPList list = new IPList();
        list.addIP("127.0.0.0/8");
        assertTrue(list.contains("127.1.2.3"));
        assertFalse(list.contains("128.0.0.1"));
        // A network written in CIDR form is not matched as an address.
        assertFalse(list.contains("127.0.0.0/7"));
        // getPlainIp returns the address without its prefix length.
        assertEquals("127.0.0.0", list.getPlainIp("127.0.0.0/8"));
    }
}
