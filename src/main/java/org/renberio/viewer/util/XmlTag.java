/*
 * Models an XML-like element (a name, attributes kept in the order they were set, child tags and
 * text) and converts it to and from text by scanning strings by hand. Static deserialize reads
 * lines, cuts out each complete top-level tag with getFullTagEndIndex and passes it to the
 * instance deserialize. That method sets the name via getTagName, then runs readAttributes and
 * readSubtags, and readSubtags splits its body into children the same way, so parsing recurses
 * down the tree. toString prints the tree with two spaces per level and CRLF line ends, and copy
 * clones a tag by printing and reparsing it.
 */
package org.renberio.viewer.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class XmlTag
{
    private static final Log log = new Log(XmlTag.class);
    // ATTRIBUTES //
    private HashMap attributes;
    /**
     * Attribute keys in the order they were last set; toString prints in this order and
     * getAttributes returns this list, while the map holds the values.
     */
    private ArrayList attributeOrder;
    /**
     * Child tags in document order; getSubtags returns this list itself, and static deserialize
     * fills the root tag through it.
     */
    private ArrayList subtags;
    private String name;
    /**
     * Text content; the instance deserialize clears it whenever the tag ends up with children or
     * attributes.
     */
    private String value;
    // CONSTRUCTOR //
    public XmlTag(String name)
    {
        attributes = new HashMap();
        attributeOrder = new ArrayList();
        subtags = new ArrayList();
        this.name = null;
        this.value = null;
        setName(name);
    }
    // METHODS //
    public void setName(String name)
    {
        this.name = name;
    }
    public void setAttribute(String attribute, String value)
    {
        attributes.put(attribute, value);
        // Removing first keeps each key listed once, so setting an existing key again moves it to
        // the end.
        attributeOrder.remove(attribute);
        attributeOrder.add(attribute);
    }
    public void setValue(String value)
    {
        this.value = value;
    }
    public String getAttribute(String attribute)
    {
        return (String) attributes.get(attribute);
    }
    public String getName()
    {
        return name;
    }
    public boolean isComment()
    {
        String name = getName();
        if (name != null)
        {
            // A comment piece such as <!-- note --> gets the name !-- from getTagName.
            return name.startsWith("!--");
        }
        return false;
    }
    public XmlTag getTag(String tagName)
    {
        Iterator iterator = subtags.iterator();
        XmlTag tag;
        do
        {
            if (!iterator.hasNext())
            {
                return null;
            }
            tag = (XmlTag) iterator.next();
        } while (!tag.getName().equalsIgnoreCase(tagName));
        return tag;
    }
    /**
     * Collects every direct child whose name matches ignoring case, in child order; the list is
     * empty when none match.
     */
    public Collection getTags(String tagName)
    {
        Iterator iterator = subtags.iterator();
        Collection tags = new ArrayList();
        while (iterator.hasNext())
        {
            XmlTag tag = (XmlTag) iterator.next();
            if (tag.getName().equalsIgnoreCase(tagName))
            {
                tags.add(tag);
            }
        }
        return tags;
    }
    public Collection getSubtags()
    {
        return subtags;
    }
    public String getValue()
    {
        return value;
    }
    public Collection getAttributes()
    {
        return attributeOrder;
    }
    /**
     * Depth-first search: this tag by exact name, then its direct children ignoring case, then
     * each child's subtree in child order.
     */
    public XmlTag findTag(String tagName)
    {
        if (getName().equals(tagName))
        {
            return this;
        }
        XmlTag subtag = getTag(tagName);
        if (subtag == null)
        {
            Iterator iterator = getSubtags().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    return null;
                }
                subtag = (XmlTag) iterator.next();
                subtag = subtag.findTag(tagName);
            }
            while (subtag == null);
            return subtag;
        }
        return subtag;
    }
    public String toString()
    {
        return toString(0);
    }
    /**
     * Prints this tag indented by spaces blanks, with children indented two more. A tag a with
     * x="1" and one empty child b, at 0 spaces, gives <a x="1">, CRLF, two blanks and <b/>, then
     * </a> and CRLF; the closing tag follows <b/> on the same line because an empty child adds no
     * line end. A tag b with text hi gives <b>hi</b> and CRLF.
     */
    public String toString(int spaces)
    {
        byte[] spaceArray = new byte[spaces];
        Arrays.fill(spaceArray, (byte)' ');
        String spaceString = new String(spaceArray);
        String string = spaceString + "<" + getName();
        if (attributes.size() > 0)
        {
            Iterator iterator = attributeOrder.iterator();
            while (iterator.hasNext())
            {
                String attribute = (String) iterator.next();
                string += " " + attribute + "=\"" + getAttribute(attribute) + "\"";
            }
        }
        // Opening and closing tags are written only when there are children or text; otherwise the
        // tag closes itself.
        if (!subtags.isEmpty() || value != null)
        {
            string += ">";
            for (Iterator subTagIterator = subtags.iterator(); subTagIterator.hasNext();)
            {
                string += "\r\n" + ((XmlTag) subTagIterator.next()).toString(spaces + 2);
            }

            if (value != null)
            {
                string += value;
                if (!subtags.isEmpty())
                {
                    string += spaceString;
                }
                string += "</" + getName() + ">\r\n";
                return string;
            }
            string += spaceString + "</" + getName() + ">\r\n";
        }
        else
        {
            if (getName().equals("?xml"))
            {
                string += "?>";
            }
            else
            {
                string += "/>";
            }
        }
        return string;
    }
    /**
     * A piece whose first /> or ?> sits at its very end is self-closing and has no body. Otherwise
     * the text between the first > and the last < is stored as the value. Complete tags are then
     * cut from its front, each deserialized into a new child, until none is left, and trailing
     * text is dropped. For <a><b/>text</a> the body <b/>text yields child b and the leftover text;
     * deserialize later clears the value because a child exists.
     */
    public void readSubtags(String string)
    {
        int startIndex;
        int index;
        boolean skip = false;
        if (string.indexOf("/>") == string.length() - 2 || string.indexOf("?>") == string.length() - 2)
        {
            skip = true;
        }
        if (!skip)
        {
            startIndex = string.indexOf(">");
            index = string.lastIndexOf("<");
            string = string.substring(startIndex + 1, index);
            setValue(string);
            do
            {
                string = string.trim();
                index = getFullTagEndIndex(string);
                if (index != -1)
                {
                    String substring = string.substring(0, index).trim();
                    XmlTag tag = new XmlTag(null);
                    tag.deserialize(substring);
                    subtags.add(tag);
                    string = string.substring(index);
                }
            }
            while (index != -1);
        }
    }
    public void removeAttribute(String attribute)
    {
        attributes.remove(attribute);
        attributeOrder.remove(attribute);
    }
    /**
     * Reads name="value" pairs whose opening quote lies before the first '>', the end of the start
     * tag, or else before "/>" or "?>"; with none of these no attribute is read. The key is the
     * word before the last '=' ahead of the quote.
     */
    private void readAttributes(String string)
    {
        int maxIndex = string.indexOf(">");
        if (maxIndex == -1)
        {
            maxIndex = string.indexOf("/>");
            if (maxIndex == -1)
            {
                maxIndex = string.indexOf("?>");
            }
        }
        int closingQuoteIndex;
        do
        {
            int openingQuoteIndex = string.indexOf("\"");
            closingQuoteIndex = -1;
            if (openingQuoteIndex != -1 && openingQuoteIndex < maxIndex)
            {
                String value = string.substring(openingQuoteIndex + 1);
                closingQuoteIndex = value.indexOf("\"");
                if (closingQuoteIndex != -1)
                {
                    value = value.substring(0, closingQuoteIndex);
                    String key = string.substring(0, openingQuoteIndex);
                    int keyIndex = key.lastIndexOf("=");
                    // For <atom id="3"> the text before the quote is <atom id=; cut at the last =
                    // and trimmed it becomes <atom id, and the word after the last blank is id.
                    key = key.substring(0, keyIndex);
                    key = key.trim();
                    keyIndex = key.lastIndexOf(" ");
                    if (keyIndex != -1)
                    {
                        key = key.substring(keyIndex).trim();
                    }
                    setAttribute(key, value);
                    // Skips the opening quote, the value and the closing quote, and moves maxIndex
                    // by the same amount so it still marks the same >. In the example 12
                    // characters are removed, leaving > with maxIndex 0, so the loop ends.
                    string = string.substring(openingQuoteIndex + closingQuoteIndex + 2);
                    maxIndex -= openingQuoteIndex + closingQuoteIndex + 2;
                }
            }
        }
        while (closingQuoteIndex != -1);
    }
    /**
     * Text from the first '<' up to the next space, "/>", "?>" or '>', trimmed, so <atom id="3">
     * and <atom/> give atom and a comment gives !--. Null without a '<' or a later '>'.
     */
    public static String getTagName(String line)
    {
        line = line.trim();
        int startIndex = line.indexOf("<");
        if (startIndex != -1)
        {

            int index = line.indexOf(">", startIndex);
            if (index != -1)
            {
                if (index > startIndex + 1 && (line.charAt(index - 1) == '/' || line.charAt(index - 1) == '?'))
                {
                    index--;
                }
                int spaceIndex = line.indexOf(" ", startIndex);
                if (spaceIndex != -1 && spaceIndex < index)
                {
                    index = spaceIndex;
                }
            }
            if (index != -1)
            {
                return line.substring(startIndex + 1, index).trim();
            }
        }
        return null;
    }
    /**
     * Gives the length of the first complete tag at the front of line, or -1 when line has no tag
     * name or does not yet hold a whole tag; callers use -1 to wait for more text or to stop.
     */
    public static int getFullTagEndIndex(String line)
    {
        int index = -1;
        String tagName = getTagName(line);
        if (tagName != null)
        {
            tagName = tagName.toLowerCase().trim();
            // A comment runs to its first --> and a declaration to its first ?>.
            if (tagName.startsWith("!--"))
            {
                index = line.indexOf("-->");
                if (index == -1)
                {
                    return -1;
                }
                return index + 3;
            }
            if (tagName.equals("?xml"))
            {
                index = line.indexOf("?>");
                if (index == -1)
                {
                    return -1;
                }
                return index + 2;
            }
            // If a /> comes before the second <, the first tag closes itself and ends there, so
            // <b/><c/> gives 4.
            int lesserIndex = line.indexOf("<");
            lesserIndex = line.indexOf("<", lesserIndex + 1);
            if (lesserIndex != -1)
            {
                int emptyTagEndIndex = line.indexOf("/>");
                if (emptyTagEndIndex != -1 && lesserIndex > emptyTagEndIndex)
                {
                    return emptyTagEndIndex + 2;
                }
            }
            // Otherwise the tag ends after its first closing tag, matched ignoring case: for
            // <a><b/></a>x the match is at 7, and 7 + 1 + 3 = 11 covers <a><b/></a>.
            index = line.toLowerCase().indexOf("</" + tagName + ">");
            if (index != -1)
            {
                return index + tagName.length() + 3;
            }
            // A lone /> ends the tag only if it comes before the first >, as in <b/>; in <a>x/>
            // the /> follows the start tag, so the result is -1.
            int startTagEndIndex = line.indexOf(">");
            index = line.indexOf("/>");
            if (index != -1)
            {
                if (startTagEndIndex < index)
                {
                    return -1;
                }
                return index + 2;
            }
        }
        return index;
    }
    /**
     * Lines are joined to carried-over text without a separator until a complete tag appears;
     * every complete tag is split off as it appears. Comments are dropped. A single tag is
     * returned as is; zero or several are wrapped in a new tag named root.
     */
    public static XmlTag deserialize(BufferedReader in)
            throws IOException
    {
        XmlTag tag = null;
        String residualTag = "";
        ArrayList tagStrings = new ArrayList();
        String line;
        do
        {
            line = in.readLine();
            if (line != null)
            {
                line = residualTag + line;
                int index = getFullTagEndIndex(line);
                while (index != -1)
                {
                    String tagString = line.substring(0, index);
                    tagStrings.add(tagString.trim());
                    line = line.substring(index);
                    index = getFullTagEndIndex(line);
                }
                residualTag = line;
            }
        }
        while (line != null);
        Iterator iterator = tagStrings.iterator();
        Collection tags = new ArrayList();
        while (iterator.hasNext())
        {
            String tagString = (String) iterator.next();
            tag = new XmlTag(null);
            tag.deserialize(tagString);
            if (!tag.isComment())
            {
                tags.add(tag);
            }
        }
        // An ?xml declaration counts as a tag, so a document holding one declaration and a single
        // element comes back wrapped in root.
        if (tags.size() == 1)
        {
            return (XmlTag) tags.iterator().next();
        }
        XmlTag rootTag = new XmlTag("root");
        rootTag.getSubtags().addAll(tags);
        return rootTag;
    }
    /**
     * Runs the string through the line reader, so line breaks are removed rather than kept as
     * text.
     */
    public static XmlTag deserializeString(String string)
            throws IOException
    {
        StringReader stringReader = new StringReader(string);
        BufferedReader reader = new BufferedReader(stringReader);
        return deserialize(reader);
    }
    /**
     * Parses one complete tag piece: the name first, then attributes and children unless the piece
     * is a comment. Any exception, such as the one raised for a piece with no tag name, is
     * reported and logged, and the tag keeps whatever was set before it.
     */
    public void deserialize(String string)
    {
        try
        {
            setName(getTagName(string).trim());
            if (!isComment())
            {
                readAttributes(string);
                readSubtags(string);

                if (!subtags.isEmpty() || !attributes.isEmpty())
                {
                    value = null;
                }
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.handleException(e, ExceptionHandler.SILENT_IN_RELEASE, this);
            log.error( ": unable to parse " + string, e);
        }
    }
    /**
     * Clones by printing this tag and reparsing the text; returns null when reparsing throws.
     */
    public static XmlTag copy(XmlTag xmlTag)
    {
        String serializedString = xmlTag.toString();
        XmlTag copyTag = null;
        try
        {
            copyTag = deserializeString(serializedString);
        }
        catch (Exception e)
        {
            ExceptionHandler.handleException(e, ExceptionHandler.SILENT_IN_RELEASE);
        }
        return copyTag;
    }
}
