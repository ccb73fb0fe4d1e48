package org.renberio.viewer.accesscontrol;

import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.renberio.viewer.util.Log;
import org.renberio.viewer.util.XmlTag;

/**
 * The licence key file: a license tag holding access entries, each named and
 * granted to the addresses of its ip tags, e.g.
 * <pre>
 * &lt;license&gt;
 *   &lt;access name="viewer"&gt;
 *     &lt;ip&gt;127.0.0.0/8&lt;/ip&gt;
 *   &lt;/access&gt;
 * &lt;/license&gt;
 * </pre>
 */
public class AccessControl
{
    private static final Log log = new Log(AccessControl.class);

    private ArrayList checks = new ArrayList();

    /**
     * Reads the licence file; null if it cannot be read.
     */
    public static AccessControl load(URL url)
    {
        try
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
            XmlTag tag = XmlTag.deserialize(in);
            in.close();
            AccessControl accessControl = new AccessControl();
            for (Iterator it = tag.getTags("access").iterator(); it.hasNext();)
            {
                AccessCheck check = new IPAccessCheck();
                check.read(it.next());
                accessControl.checks.add(check);
            }
            return accessControl;
        }
        catch (Exception e)
        {
            log.debug(e, e);
            return null;
        }
    }

    /**
     * Prints the entries as a license tag.
     */
    public void dump()
    {
        XmlTag tag = new XmlTag("license");
        for (Iterator it = checks.iterator(); it.hasNext();)
            ((AccessCheck) it.next()).write(tag);
        System.out.print(tag);
    }

    /**
     * An access entry granted to the pages served from the addresses of its IPList.
     */
    static class IPAccessCheck implements AccessCheck
    {
        private String name;
        private IPList ips = new IPList();

        public String getName()
        {
            return name;
        }

        public boolean check(AppletStub parent)
        {
            try
            {
                String host = parent.getDocumentBase().getHost();
                return ips.contains(InetAddress.getByName(host).getHostAddress());
            }
            catch (Exception e)
            {
                return false;
            }
        }

        /**
         * Reads name and addresses from an access tag.
         */
        public void read(Object objectChecked)
        {
            XmlTag tag = (XmlTag) objectChecked;
            name = tag.getAttribute("name");
            for (Iterator it = tag.getTags("ip").iterator(); it.hasNext();)
                ips.addIP(((XmlTag) it.next()).getValue());
        }

        /**
         * Adds this entry's access tag to the given tag.
         */
        public void write(Object objectChecked)
        {
            ((XmlTag) objectChecked).getSubtags().add(createXmlTag());
        }

        public XmlTag createXmlTag()
        {
            XmlTag tag = new XmlTag("access");
            tag.setAttribute("name", name);
            for (Iterator it = ips.getIPs().iterator(); it.hasNext();)
            {
                XmlTag ip = new XmlTag("ip");
                ip.setValue(it.next().toString());
                tag.getSubtags().add(ip);
            }
            return tag;
        }
    }
}
