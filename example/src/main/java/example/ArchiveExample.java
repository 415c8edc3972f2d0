/*
 * Packs a folder into a zip file with the Archiver bean, which comes from a Spring context built
 * by scanning the archive package. It then prints each regular file found inside the zip through
 * an Archive view, with its size in bytes. Last, it unpacks the same zip into the target folder
 * and prints the files written there. The output stream is closed before the zip is read, so
 * openArchive and unpack see a complete archive.
 */
package example;

import com.e1c.g5rt.server.appmanager.archive.Archive;
import com.e1c.g5rt.server.appmanager.archive.Archiver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does the host's part: creates the Spring context and uses the archiver.
 * Arguments: folder, zip file, target folder.
 */
public final class ArchiveExample {
    public static void main(String[] args) throws IOException {
        Path folder = Path.of(args[0]);
        Path zip = Path.of(args[1]);
        Path target = Path.of(args[2]);
        try (AnnotationConfigApplicationContext context =
                new AnnotationConfigApplicationContext("com.e1c.g5rt.server.appmanager.archive")) {
            Archiver archiver = context.getBean(Archiver.class);

            try (OutputStream output = Files.newOutputStream(zip)) {
                archiver.pack(folder, output);
            }

            System.out.println("In " + zip + ":");
            // Walking from the archive root "/" reaches every entry, and the try closes both the
            // walk and the archive when the listing ends.
            try (Archive archive = archiver.openArchive(zip);
                    Stream<Path> files = Files.walk(archive.resolve("/"))) {
                for (Path file : files.filter(Files::isRegularFile).toList()) {
                    try (InputStream input = archive.openStream(file)) {
                        System.out.println("  " + file + " " + input.readAllBytes().length + " bytes");
                    }
                }
            }

            try (InputStream input = Files.newInputStream(zip)) {
                archiver.unpack(target, input);
            }
            System.out.println("Unpacked into " + target + ":");
            try (Stream<Path> files = Files.walk(target)) {
                files.filter(Files::isRegularFile).forEach(file -> System.out.println("  " + file));
            }
        }
    }
}
