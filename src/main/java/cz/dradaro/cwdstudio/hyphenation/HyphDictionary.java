/*
 * Loads hyphenation patterns from a text file and serves them in file order to anything that
 * iterates over it. The file is opened twice. The first pass reads only the first line, which
 * names the character encoding, using the platform default charset. The second pass decodes the
 * whole file with that encoding, skips the first line, and turns each remaining trimmed line into
 * a HyphPattern.
 */
package cz.dradaro.cwdstudio.hyphenation;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Vector;

public class HyphDictionary implements Iterable<HyphPattern>
{
    protected Vector<HyphPattern> patterns = new Vector<HyphPattern>();
    protected String encoding;

    public void loadFromFile(String filename) throws IOException
    {
        // Clearing first means that calling this again replaces the patterns from an earlier load
        // rather than adding to them.
        patterns.clear();

        FileInputStream in = new FileInputStream(filename);
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(in));
            // The encoding name is read before the encoding is known, so this line is decoded with
            // the default charset.
            encoding = reader.readLine();
        }
        finally
        {
            if (reader != null) reader.close();
            in.close();
        }

        in = new FileInputStream(filename);
        try
        {
            // If the named encoding is not supported, InputStreamReader throws
            // UnsupportedEncodingException, which is an IOException.
            reader = new BufferedReader(new InputStreamReader(in, encoding));
            // Discards the encoding line. A blank line later in the file becomes HyphPattern(""),
            // whose posInWord returns -1, so it never matches any word.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null)
            {
                patterns.add(new HyphPattern(line.trim()));
            }
        }
        finally
        {
            if (reader != null) reader.close();
            in.close();
        }
    }

    @Override public Iterator<HyphPattern> iterator()
    {
        return patterns.iterator();
    }
}
