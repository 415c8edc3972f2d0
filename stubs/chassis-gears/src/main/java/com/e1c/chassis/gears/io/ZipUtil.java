// Stand-in for a module of the larger program that is not available here.
package com.e1c.chassis.gears.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/** Zip utilities. */
public final class ZipUtil {
    private ZipUtil() {
    }

    /**
     * Write every entry of the zip stream under the directory. The stream is not closed.
     *
     * @param input zip stream.
     * @param directory target directory.
     * @throws ZipException if the zip data is broken.
     * @throws UncheckedIOException on any other I/O failure.
     */
    public static void unzip(InputStream input, File directory) throws ZipException {
        try {
            ZipInputStream zip = new ZipInputStream(input);
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                Path target = directory.toPath().resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (ZipException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
