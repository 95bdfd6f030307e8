/*
 * Sends bytes through CompressUtil's in-memory deflate, GZIP and ZIP helpers, and sends files and
 * folders through its gzip, zip and jar file helpers inside a temporary folder. A directory zipped
 * with the flag true keeps the folder name as entry prefix ("src/..."), including an entry for an
 * empty folder. With false, entries are stored relative to the folder. Output paths under folders
 * that do not yet exist (gz/, out/) are created by the helpers. An archive entry whose path climbs
 * out of the target folder is refused by both zip and jar extraction, and nothing is written
 * outside.
 */
package cn.com.torlario.icsp.commons.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.jar.JarFile;
import java.util.zip.DataFormatException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompressUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * 41 bytes of repeated text, so deflate can find matches and the compressed form is shorter,
     * as the first assertion needs.
     */
    private final byte[] data = "ICSP compress ICSP compress ICSP compress".getBytes();

    /**
     * The 10-second limit makes a decompression that never returns, such as on the truncated input
     * below, fail the test instead of hanging the build.
     */
    @Test(timeout = 10000)
    public void dataRoundTrips() throws Exception {
        byte[] deflated = CompressUtil.compressData(data);
        assertThat(deflated.length).isLessThan(data.length);
        assertThat(CompressUtil.deCompressData(deflated)).isEqualTo(data);
        // Empty input must survive the round trip as an empty array, not null.
        assertThat(CompressUtil.deCompressData(CompressUtil.compressData(new byte[0]))).isEmpty();
        assertThat(CompressUtil.deCompressGZipData(CompressUtil.compressGZipData(data))).isEqualTo(data);
        assertThat(CompressUtil.deCompressZipData(CompressUtil.compressZipData(data))).isEqualTo(data);

        // Plain text is not a zlib stream, and the first half of a valid stream ends before its
        // end marker; both must raise DataFormatException rather than return partial data.
        assertThatThrownBy(() -> CompressUtil.deCompressData(data)).isInstanceOf(DataFormatException.class);
        assertThatThrownBy(() -> CompressUtil.deCompressData(Arrays.copyOf(deflated, deflated.length / 2)))
                .isInstanceOf(DataFormatException.class);
        // Plain bytes lack the GZIP header, so reading them fails with an IOException.
        assertThatThrownBy(() -> CompressUtil.deCompressGZipData(data)).isInstanceOf(IOException.class);
    }

    @Test
    public void gzipZipAndJarFiles() throws Exception {
        String root = tmp.getRoot().getPath();
        File dir = tmp.newFolder("src");
        Files.write(new File(dir, "a.txt").toPath(), "A".getBytes());
        // mkdir returns false when the folder already exists, so both must be created here;
        // "empty" holds no files and tests that empty folders survive.
        assertThat(new File(dir, "sub").mkdir() && new File(dir, "empty").mkdir()).isTrue();
        Files.write(new File(dir, "sub/b.txt").toPath(), "B".getBytes());

        // File.toString gives the folder path, so "/a.txt" is appended as text to reach the file.
        CompressUtil.compressGZip(dir + "/a.txt", root + "/gz/a.gz");
        CompressUtil.deCompressGZip(root + "/gz/a.gz", root + "/gz/a.txt");
        assertThat(new File(root, "gz/a.txt")).hasContent("A");

        // A single file is stored as a bare entry a.txt, which is why it unpacks to u1/a.txt.
        CompressUtil.compressZip(dir + "/a.txt", root + "/one.zip", true);
        assertThat(CompressUtil.isZipFile(new File(root, "one.zip"))).isTrue();
        // isJarFile tells a plain zip apart from a jar and answers false for this archive.
        assertThat(CompressUtil.isJarFile(new File(root, "one.zip"))).isFalse();
        CompressUtil.deCompressZip(root + "/one.zip", root + "/u1");
        assertThat(new File(root, "u1/a.txt")).hasContent("A");

        // With true the folder name src becomes the entry prefix; the empty folder is kept as
        // "src/empty/", where the trailing slash marks a ZIP directory entry.
        CompressUtil.compressZip(dir.getPath(), root + "/root.zip", true);
        try (ZipFile zf = new ZipFile(new File(root, "root.zip"))) {
            assertThat(zf.getEntry("src/empty/")).isNotNull();
        }
        CompressUtil.deCompressZip(root + "/root.zip", root + "/u2");
        assertThat(new File(root, "u2/src/sub/b.txt")).hasContent("B");
        assertThat(new File(root, "u2/src/empty")).isDirectory();

        // With false the src prefix is dropped, so a.txt and sub/b.txt land directly under u3.
        CompressUtil.compressZip(dir.getPath(), root + "/flat.zip", false);
        CompressUtil.deCompressZip(root + "/flat.zip", root + "/u3");
        assertThat(new File(root, "u3/a.txt")).hasContent("A");
        assertThat(new File(root, "u3/sub/b.txt")).hasContent("B");

        // The out folder is not created beforehand, so compressJar has to make it.
        File jar = new File(root, "out/src.jar");
        CompressUtil.compressJar(dir.getPath(), jar.getPath(), true);
        assertThat(CompressUtil.isJarFile(jar)).isTrue();
        try (JarFile jf = new JarFile(jar)) {
            // The manifest carries Platform=BSP and BuildTime as today's date in
            // LocalDate.toString form, yyyy-MM-dd.
            assertThat(jf.getManifest().getMainAttributes().getValue("Platform")).isEqualTo("BSP");
            assertThat(jf.getManifest().getMainAttributes().getValue("BuildTime")).isEqualTo(LocalDate.now().toString());
            assertThat(jf.getEntry("src/sub/b.txt")).isNotNull();
        }
        CompressUtil.deCompressJar(jar.getPath(), root + "/j");
        assertThat(new File(root, "j/src/sub/b.txt")).hasContent("B");
    }

    @Test
    public void entryOutsideTargetIsRefused() throws Exception {
        // Built by hand with the entry "../escaped.txt", which would resolve into the temporary
        // root, one level above the target folder.
        File evil = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(data);
        }
        File target = tmp.newFolder("target");
        assertThatThrownBy(() -> CompressUtil.deCompressZip(evil.getPath(), target.getPath()))
                .hasMessageContaining("outside of the target dir");
        assertThatThrownBy(() -> CompressUtil.deCompressJar(evil.getPath(), target.getPath()))
                .hasMessageContaining("outside of the target dir");
        // The refusal comes before any bytes are written, so no escaped file exists next to the
        // target.
        assertThat(new File(tmp.getRoot(), "escaped.txt")).doesNotExist();
    }
}
