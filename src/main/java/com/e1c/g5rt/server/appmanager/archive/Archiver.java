package com.e1c.g5rt.server.appmanager.archive;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.zip.ZipOutputStream;

/**
 * Encapsulates logic of {@literal .zip} archive operations.
 */
public interface Archiver {
    /**
     * Try to archive the current application directory.
     *
     * @param directory source directory path.
     * @param output output stream.
     * @throws IOException if failed zip creating.
     */
    void pack(Path directory, OutputStream output) throws IOException;

    /**
     * Try to unpack application archive to the current directory.
     *
     * @param directory target directory.
     * @param input stream of input
     * @throws ArchiveException if the archive data cannot be read.
     */
    void unpack(Path directory, InputStream input);

    /**
     * Get main archiver format.
     *
     * @return the default-identifier.
     */
    default String getFormat() {
        // SimpleArchiver does not override this method, so it reports zip.
        return "zip";
    }

    /**
     * Create zip stream for the specified file.
     *
     * @param path to zip file.
     * @return zip stream.
     */
    ZipOutputStream createZipFile(Path path);

    /**
     * Create zip stream that wraps managed stream.
     *
     * @param output managed stream.
     * @return zip stream.
     */
    ZipOutputStream createZipStream(OutputStream output);

    /**
     * Create archive wrapping of file specified.
     *
     * @param path path.
     * @return new archive instance.
     * @throws java.io.UncheckedIOException if the file does not exist or cannot be opened.
     * @throws ArchiveException if the file is not a valid zip archive.
     */
    Archive openArchive(Path path);
}
