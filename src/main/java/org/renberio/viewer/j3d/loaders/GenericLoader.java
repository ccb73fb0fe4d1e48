package org.renberio.viewer.j3d.loaders;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.Loader;
import com.sun.j3d.loaders.LoaderBase;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.objectfile.ObjectFile;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.net.URL;

/**
 * This class provides means to detect the file format and load a corresponding
 * file.
 *
 * @see LoaderBase
 */
public class GenericLoader extends LoaderBase {

    // ---------------------------------------------------------------------------------
    /**
     *  uses the filename to determine the file type.
     *
     * @param name the name of the file to load
     * @return the loaded scene
     */
    public Scene load(String name) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
        Loader loader = mapNameToLoader(name);
        return loader.load(name);
    }

    /**
     * Loads from a reader; without a file name the default loader is used.
     *
     * @param file the reader to load from
     * @return the loaded scene
     */
    public Scene load(Reader file) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
        // A reader carries no name, so this always picks ObjectFile.
        Loader loader = mapNameToLoader(null);
        return loader.load(file);
    }

    // ---------------------------------------------------------------------------------
    /**
     *  uses the file name to determine the file type.
     *
     * @param u the URL to load from
     * @return the loaded scene
     */
    public Scene load(URL u) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
        // getFile() keeps any query part of the URL, so the ending check sees "path?query" and
        // such a URL falls through to ObjectFile.
        Loader loader = mapNameToLoader(u.getFile());
        return loader.load(u);
    }

    /**
     * Picks the loader by the ending of the file name.
     *
     * @param filename the file name, may be null
     * @return the loader for the file type
     * @see ObjectFile
     */
    private Loader mapNameToLoader(String filename) {
        Loader loader = null;

        // The match is case-sensitive and needs no dot, so any name merely ending in these letters
        // qualifies; a null name or any other ending gets ObjectFile.
        if (filename != null && filename.endsWith("raster3d")) {
            loader = new Raster3D();
        }
        else if (filename != null && filename.endsWith("eps")) {
            loader = new Postscript();
        }
        else {
            loader = new ObjectFile();
        }
        return loader;
    }
}
