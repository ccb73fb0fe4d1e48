/*
 * Keeps a set of IP entries and answers whether any stored entry's contains accepts an entry built
 * from a query string.
 */
package org.renberio.viewer.accesscontrol;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class IPList
{
    private HashSet ips = new HashSet();

    public void add(IP ip)
    {
        ips.add(ip);
    }

    public String getPlainIp(String s)
    {
        int slash = s.indexOf("/");
        if (slash != -1)
            s = s.substring(0, slash);
        return s;
    }

    public void addIP(String s)
    {
        add(new IP(s));
    }

    public boolean contains(String s)
    {
        IP other = new IP(s);
        // Linear scan that stops at the first match; an empty list gives false.
        for (Iterator it = ips.iterator(); it.hasNext(); )
        {
            IP ip = (IP) it.next();
            if (ip.contains(other))
                return true;
        }
        return false;
    }

    public Collection getIPs()
    {
        // Returns the internal set itself, so changes made through it alter this list.
        return ips;
    }
}
