package com.e1c.g5rt.server.appmanager.archive;

import java.io.Closeable;
import java.io.InputStream;
import java.nio.file.Path;

/**
 * Abstract presentation of archive.
 */
public interface Archive extends Closeable {
    /**
     * Open an input stream for reading specified archive entry.
     *
     * @param path archive path to access.
     * @return Input stream data for the file.
     */
    InputStream openStream(Path path);

    /**
     * Resolve a path from first element.
     *
     * @param first source element.
     * @return the resulting path.
     */
    Path resolve(String first);

    /**
     * Narrowed from Closeable so that callers handle no checked IOException. Implementations throw
     * unchecked exceptions instead.
     */
    @Override
    void close();
}
