package com.e1c.g5rt.server.appmanager.archive;

import java.io.InputStream;
import java.nio.file.Path;

/** Encapsulates logic of {@literal .zip} archive unpacking. */
public interface StreamingArchiver extends Archiver {
    /**
     * Try to unpack zip stream to the current directory.
     *
     * @param directory target directory.
     * @param input stream of input
     * @throws ArchiveException - if there was a reading or writing error.
     */
    void extract(Path directory, InputStream input);
}
