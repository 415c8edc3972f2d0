/*
 * Gives read access to a zip file's entries by mounting it as a NIO file system. open mounts a
 * file from disk and wrap adopts a file system that is already open; both root the archive at "/",
 * so resolve builds entry paths that openStream then reads through the same provider. The instance
 * owns the file system and holds it until close releases it.
 */
package com.e1c.g5rt.server.appmanager.archive;

import com.e1c.annotations.Nonnull;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.ProviderNotFoundException;
import java.util.zip.ZipException;

public final class FileSystemArchive implements Archive {
    private final Path root;
    private final FileSystem fileSystem;

    /**
     * Create archive wrapping of file specified.
     *
     * @param path path.
     * @return new archive instance.
     * @throws UncheckedIOException if the file does not exist or cannot be opened.
     * @throws ArchiveException if the file is not a valid zip archive.
     */
    @Nonnull
    public static Archive open(Path path) {
        FileSystem fileSystem;
        try {
            // The missing-file case is checked first so it surfaces as UncheckedIOException rather
            // than as a corrupt-archive ArchiveException.
            if (!Files.exists(path)) {
                throw new IOException("File \"" + path.getFileName() + "\" does not exist.");
            }
            // The path's own class loader is passed so the provider lookup can find a zip
            // provider; a file no provider accepts raises ProviderNotFoundException.
            fileSystem = FileSystems.newFileSystem(path, path.getClass().getClassLoader());

            Path root = fileSystem.getPath("/");
            return new FileSystemArchive(fileSystem, root);
        } catch (ZipException | ProviderNotFoundException e) {
            throw new ArchiveException(IMessageList.Messages::archiveOpenError, e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Create archive wrapping of opened filesystem specified.
     *
     * @param system source file system.
     * @return Archive.
     */
    @Nonnull
    public static Archive wrap(FileSystem system) {
        try {
            // A null or closed file system is rejected here rather than failing later on the first
            // read.
            if (system == null || !system.isOpen()) {
                throw new IOException("File system is closed.");
            }
            Path root = system.getPath("/");
            return new FileSystemArchive(system, root);
        } catch (ZipException | ProviderNotFoundException e) {
            throw new ArchiveException(IMessageList.Messages::archiveOpenError, e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private FileSystemArchive(FileSystem fileSystem, Path root) {
        this.fileSystem = fileSystem;
        this.root = root;
    }

    @Override
    public InputStream openStream(Path path) {
        try {
            // Expects a path from resolve, so it belongs to this archive's file system and its
            // provider.
            return root.getFileSystem().provider().newInputStream(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Path resolve(String first) {
        // For example, resolve("a/b.txt") yields /a/b.txt inside the archive.
        return root.resolve(first);
    }

    @Override
    public void close() {
        try {
            // Closing the file system ends access through every path this archive resolved.
            fileSystem.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
