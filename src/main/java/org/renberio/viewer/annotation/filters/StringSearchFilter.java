package org.renberio.viewer.annotation.filters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renberio.viewer.bioatlas.objects.Residue;

/**
 * Finds a string of one-letter codes in a gap sequence, across its gaps and in any case; '?'
 * stands for one residue, '*' for any run of them.
 */
public class StringSearchFilter
{
    private Pattern pattern;

    public StringSearchFilter( String search )
    {
        StringBuffer regex = new StringBuffer();
        for ( int i = 0; i < search.length(); i++ )
        {
            char c = search.charAt( i );
            regex.append( c == '?' ? "." : c == '*' ? ".*?" : Pattern.quote( String.valueOf( c ) ) );
        }
        pattern = Pattern.compile( regex.toString(), Pattern.CASE_INSENSITIVE );
    }

    /**
     * Returns the residues of every match in the gap sequence (residues, null for gaps).
     */
    public Collection filter( Collection gapSequence )
    {
        List residues = new ArrayList();
        StringBuffer codes = new StringBuffer();
        for ( Iterator iterator = gapSequence.iterator(); iterator.hasNext(); )
        {
            Residue residue = ( Residue )iterator.next();
            if ( residue != null )
            {
                residues.add( residue );
                codes.append( residue.getTemplate().getSingleLetterCode() );
            }
        }
        Collection matches = new ArrayList();
        for ( Matcher matcher = pattern.matcher( codes ); matcher.find(); )
            matches.addAll( residues.subList( matcher.start(), matcher.end() ) );
        return matches;
    }
}
