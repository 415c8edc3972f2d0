/*
 * Implements Archiver with java.util.zip. pack walks a directory tree and writes each file and
 * subdirectory as an entry of one zip stream, and unpack hands extraction to ZipUtil. The two
 * factory methods return buffered deflate streams at the fastest level, and openArchive hands off
 * to FileSystemArchive for reading entries in place. Format failures surface as ArchiveException
 * with a localized message.
 */
package com.e1c.g5rt.server.appmanager.archive;

import com.e1c.chassis.gears.io.ZipUtil;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.ProviderNotFoundException;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.springframework.stereotype.Component;

/**
 * Simple archiver implemented with standard java utils.
 */
@Component("AppManager.SimpleArchiver")
public final class SimpleArchiver implements Archiver {

    @Override
    public void pack(Path directory, OutputStream output) throws IOException {
        // Try-with-resources finishes the zip and also closes the caller's output stream, so
        // output cannot be written to afterwards.
        try (ZipOutputStream zip = new ZipOutputStream(output)) {
            Files.walkFileTree(directory, new SimpleFileVisitor<Path>() {

                // Save all physical files

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                        throws IOException {
                    // Names are relative to directory and use '/' whatever the platform, so
                    // dir\a\b.txt becomes the entry a/b.txt.
                    zip.putNextEntry(new ZipEntry(
                                    directory.relativize(file).toString().replace('\\', '/')));
                    // The file bytes are streamed into the entry that was just opened.
                    Files.copy(file, zip);
                    zip.closeEntry();
                    return FileVisitResult.CONTINUE;
                }

                // Save subfolders

                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
                        throws IOException {
                    // The starting directory itself gets no entry; relativizing it would give an
                    // empty name, written as just "/".
                    if (dir == directory) {
                        return FileVisitResult.CONTINUE;
                    }
                    // The trailing slash marks a directory entry, so empty subfolders survive a
                    // round trip.
                    zip.putNextEntry(new ZipEntry(
                            directory.relativize(dir).toString().replace('\\', '/') + "/"));
                    zip.closeEntry();
                    return FileVisitResult.CONTINUE;
                }
            });
        }
    }

    @Override
    public void unpack(Path directory, InputStream input) {
        try {
            // ZipException and ProviderNotFoundException are reported with the archiveReadError
            // message.
            ZipUtil.unzip(input, directory.toFile());
        } catch (ZipException | ProviderNotFoundException e) {
            throw new ArchiveException(IMessageList.Messages::archiveReadError, e);
        }
    }

    @Override
    public ZipOutputStream createZipFile(Path path) {
        ZipOutputStream zip = null;
        try {
            // Buffering batches the many small writes the deflater produces.
            zip = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(path)));
            zip.setMethod(ZipOutputStream.DEFLATED);
            // BEST_SPEED trades compression ratio for speed.
            zip.setLevel(Deflater.BEST_SPEED);
        } catch (Exception e) {
            // zip is non-null only when construction succeeded, so the open file is released
            // before the error is rethrown.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ie) {
                    // If closing fails too, the close error is thrown with the original error
                    // attached as suppressed.
                    UncheckedIOException ne = new UncheckedIOException(ie);
                    ne.addSuppressed(e);
                    throw ne;
                }
            }
            throw new RuntimeException(e);
        }
        return zip;
    }

    @Override
    public ZipOutputStream createZipStream(OutputStream output) {
        // Closing the returned stream also closes output.
        ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(output));
        zip.setMethod(ZipOutputStream.DEFLATED);
        zip.setLevel(Deflater.BEST_SPEED);
        return zip;
    }

    @Override
    public Archive openArchive(Path path) {
        return FileSystemArchive.open(path);
    }
}
