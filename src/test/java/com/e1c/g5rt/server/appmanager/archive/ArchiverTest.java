/*
 * Tests the zip Archiver bean registered as "AppManager.SimpleArchiver", which is created once for
 * the class and shared by all tests. Most tests build the fixed TREE under a fresh temporary
 * folder and pack it into bytes with pack(). They then check the packed entry names and contents,
 * unpacking, writers that deflate, reading through openArchive, and wrapping a file system. They
 * also check that broken input raises ArchiveException with its localized message and its cause.
 */
package com.e1c.g5rt.server.appmanager.archive;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class ArchiverTest {
    private static final Archiver ARCHIVER =
            new AnnotationConfigApplicationContext("com.e1c.g5rt.server.appmanager.archive")
                    .getBean("AppManager.SimpleArchiver", Archiver.class);
    /**
     * Keys ending in "/" are directories and map to an empty string. The comparison in
     * packStoresRelativeEntries is exact, so the packed zip must hold directory entries too,
     * including "empty/". Names must also be relative to the packed folder, without a "src/"
     * prefix.
     */
    private static final Map<String, String> TREE =
            Map.of("a.txt", "A", "sub/", "", "sub/b.txt", "B", "empty/", "");

    @TempDir
    Path tmp;

    @Test
    void beanIsZipArchiver() {
        assertEquals("zip", ARCHIVER.getFormat());
    }

    @Test
    void packStoresRelativeEntries() throws IOException {
        // Map equality compares only content, so the TreeMap from entries() can match the Map.of
        // value whatever their iteration orders.
        assertEquals(TREE, entries(new ByteArrayInputStream(pack())));
    }

    @Test
    void unpackRestoresTreeAndReportsCorruptData() throws IOException {
        Path target = tmp.resolve("out");
        ARCHIVER.unpack(target, new ByteArrayInputStream(pack()));
        assertEquals("B", Files.readString(target.resolve("sub/b.txt")));
        assertEquals("A", Files.readString(target.resolve("a.txt")));
        assertTrue(Files.isDirectory(target.resolve("empty")));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write(ARCHIVER.createZipStream(bytes), "x");
        byte[] zip = bytes.toByteArray();
        // LOCHDR is the 30-byte fixed local header. After it comes the one-byte name "x", so index
        // 31 is the first byte of compressed data, provided the header carries no extra field.
        zip[ZipEntry.LOCHDR + "x".length()] = (byte) 0xFF; // deflated data: a reserved block type
        ArchiveException e = assertThrows(ArchiveException.class,
                () -> ARCHIVER.unpack(tmp.resolve("bad"), new ByteArrayInputStream(zip)));
        // The message is compared as exact text, and the cause must stay the ZipException thrown
        // while reading.
        assertEquals("Невозможно прочитать архив. Архив повреждён.", e.getLocalizedMessage());
        assertInstanceOf(ZipException.class, e.getCause());
    }

    @Test
    void zipWritersDeflate() throws IOException {
        Path file = tmp.resolve("w.zip");
        write(ARCHIVER.createZipFile(file), "f");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write(ARCHIVER.createZipStream(bytes), "s");
        // Both writers are checked by the same assertions: the file-backed one and the
        // stream-backed one.
        for (InputStream in : new InputStream[] {Files.newInputStream(file),
                new ByteArrayInputStream(bytes.toByteArray())}) {
            ZipInputStream zip = new ZipInputStream(in);
            ZipEntry entry = zip.getNextEntry();
            assertEquals(ZipEntry.DEFLATED, entry.getMethod());
            assertEquals(entry.getName() + "-text", new String(zip.readAllBytes(), UTF_8));
        }
        // The parent folder "no" does not exist, so creating the file fails. Only an unchecked
        // exception type is required here.
        assertThrows(RuntimeException.class, () -> ARCHIVER.createZipFile(tmp.resolve("no/w.zip")));
    }

    @Test
    void openArchiveReadsEntriesAndReportsErrors() throws IOException {
        Path file = Files.write(tmp.resolve("a.zip"), pack());
        Archive archive = ARCHIVER.openArchive(file);
        Path entry = archive.resolve("sub/b.txt");
        assertEquals("B", new String(archive.openStream(entry).readAllBytes(), UTF_8));
        archive.close();
        // Closing the Archive also closes the zip file system behind the paths it resolved.
        assertFalse(entry.getFileSystem().isOpen());

        UncheckedIOException missing = assertThrows(UncheckedIOException.class,
                () -> ARCHIVER.openArchive(tmp.resolve("missing.zip")));
        assertTrue(missing.getMessage().contains("missing.zip"));
        // Both names must give the same ArchiveException, so the error cannot depend on the file
        // extension.
        for (String name : new String[] {"bad.zip", "bad.txt"}) {
            Path bad = Files.writeString(tmp.resolve(name), "not a zip");
            ArchiveException e = assertThrows(ArchiveException.class, () -> ARCHIVER.openArchive(bad));
            assertEquals("Невозможно открыть архив. Архив повреждён или не является zip-архивом.",
                    e.getLocalizedMessage());
        }
    }

    @Test
    void wrapReadsAndClosesFileSystem() throws IOException {
        FileSystem system = FileSystems.newFileSystem(Files.write(tmp.resolve("a.zip"), pack()));
        Archive archive = FileSystemArchive.wrap(system);
        assertEquals("A", new String(archive.openStream(archive.resolve("a.txt")).readAllBytes(), UTF_8));
        archive.close();
        assertFalse(system.isOpen());
        // Wrapping a file system that is already closed must fail with UncheckedIOException.
        assertThrows(UncheckedIOException.class, () -> FileSystemArchive.wrap(system));
    }

    /**
     * Writes TREE under tmp/src and returns the packed bytes. Each test gets its own tmp, so
     * earlier trees never mix in.
     */
    private byte[] pack() throws IOException {
        Path source = tmp.resolve("src");
        for (Map.Entry<String, String> e : TREE.entrySet()) {
            Path path = source.resolve(e.getKey());
            if (e.getKey().endsWith("/")) {
                Files.createDirectories(path);
            } else {
                // Map.of has no fixed iteration order, so each file creates its own parents rather
                // than relying on "sub/" coming first.
                Files.createDirectories(path.getParent());
                Files.writeString(path, e.getValue());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ARCHIVER.pack(source, bytes);
        return bytes.toByteArray();
    }

    private static void write(ZipOutputStream zip, String name) throws IOException {
        // Closing the stream writes the central directory. Without it, the bytes would not be a
        // complete zip for the readers in the tests.
        try (zip) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write((name + "-text").getBytes(UTF_8));
        }
    }

    /**
     * Reads entries in order and maps each name to its content as UTF-8. Directory entries carry
     * no data and map to an empty string, and a repeated name keeps its last content.
     */
    private static Map<String, String> entries(InputStream in) throws IOException {
        Map<String, String> result = new TreeMap<>();
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            result.put(e.getName(), new String(zip.readAllBytes(), UTF_8));
        }
        return result;
    }
}
