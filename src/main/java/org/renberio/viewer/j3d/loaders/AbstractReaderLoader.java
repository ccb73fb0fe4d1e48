package org.renberio.viewer.j3d.loaders;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.LoaderBase;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Loader of a text format: files and URLs are read through load(Reader).
 */
public abstract class AbstractReaderLoader extends LoaderBase {

    /**
     * Loads the named file.
     *
     * @param name the name of the file to load
     * @return the loaded scene
     */
    public Scene load(String name) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
        return load(new FileReader(name));
    }

    /**
     * Loads the file at the URL.
     *
     * @param u the URL to load from
     * @return the loaded scene
     */
    public Scene load(URL u) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
        try {
            return load(new InputStreamReader(u.openStream()));
        }
        catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }
}
