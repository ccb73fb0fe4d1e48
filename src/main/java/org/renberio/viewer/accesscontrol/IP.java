package org.renberio.viewer.accesscontrol;

/**
 * An IPv4 address, or with a "/bits" suffix the network of all addresses that
 * share its first bits, e.g. 127.0.0.0/8.
 */
public class IP
{
    private long address;
    private int bits = 32;

    public IP(String s)
    {
        int slash = s.indexOf("/");
        if (slash != -1)
        {
            bits = Integer.parseInt(s.substring(slash + 1).trim());
            s = s.substring(0, slash);
        }
        String[] parts = s.trim().split("\\.");
        for (int i = 0; i < 4; i++)
            address = (address << 8) | Integer.parseInt(parts[i]);
        address &= getMask();
    }

    private long getMask()
    {
        return (0xffffffffL << (32 - bits)) & 0xffffffffL;
    }

    /**
     * True if the given address or network lies within this one.
     */
    public boolean contains(IP ip)
    {
        return ip.bits >= bits && (ip.address & getMask()) == address;
    }

    public boolean equals(Object o)
    {
        return o instanceof IP && ((IP) o).address == address && ((IP) o).bits == bits;
    }

    public int hashCode()
    {
        return (int) address ^ bits;
    }

    public String toString()
    {
        String s = (address >> 24) + "." + ((address >> 16) & 255) + "." + ((address >> 8) & 255) + "." + (address & 255);
        return bits == 32 ? s : s + "/" + bits;
    }
}
