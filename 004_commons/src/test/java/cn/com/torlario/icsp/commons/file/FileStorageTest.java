/*
 * Checks the ClientFactory that FileManageAutoConfiguration puts into a context when
 * application.file.enabled=true, using a local disk root under a temporary folder and a
 * FastDfsStub server shared by the whole class. Each test builds a fresh context through
 * withFactory, which sets the enabled flag and then the test's own properties, and runs its
 * assertions on the factory inside the runner's callback. Checked exceptions there are rewrapped
 * as IllegalStateException so they still fail the test. Together the tests fix the id formats,
 * each backend's return codes, null results for missing files, refusal of local ids that leave the
 * root, and the absence of the factory without the flag.
 */
package cn.com.torlario.icsp.commons.file;

import cn.com.torlario.icsp.commons.config.ApplicationProperties;
import cn.com.torlario.icsp.commons.config.FileManageAutoConfiguration;
import cn.com.torlario.icsp.commons.file.disk.LocalDiskClient;
import cn.com.torlario.icsp.commons.file.fastdfs.FastDFSClient;
import cn.com.torlario.icsp.stubs.fastdfs.FastDfsStub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.core.io.support.SpringFactoriesLoader;
import org.springframework.util.StreamUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The ClientFactory a host gets with application.file.enabled=true, over local disk and over the
 * FastDFS stand-in (stubs/fastdfs) started on free ports.
 */
public class FileStorageTest {

    /**
     * As a class rule the folder exists before startFastDfs runs and is deleted only after
     * stopFastDfs, so the stub's storage and every per-test folder live under one root for the
     * class lifetime.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One server serves all tests: startFastDfs starts it and stopFastDfs closes it, and tests
     * reach it through getTrackerAddress.
     */
    private static FastDfsStub fastdfs;

    /**
     * Only these three configurations are loaded; ConfigurationPropertiesAutoConfiguration
     * provides the binding of the application.file.* values each test passes.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class,
                    ApplicationProperties.class, FileManageAutoConfiguration.class));

    @BeforeClass
    public static void startFastDfs() throws Exception {
        // The ports are chosen at start, so tests read the tracker address back instead of
        // hard-coding it.
        fastdfs = FastDfsStub.start("127.0.0.1", 0, 0, tmp.newFolder("fastdfs").toPath());
    }

    @AfterClass
    public static void stopFastDfs() throws Exception {
        fastdfs.close();
    }

    /**
     * The runner is immutable, so each call starts a new context from the shared base and closes
     * it when the callback ends.
     */
    private void withFactory(Consumer<ClientFactory> job, String... properties) {
        runner.withPropertyValues("application.file.enabled=true").withPropertyValues(properties)
                .run(context -> job.accept(context.getBean(ClientFactory.class)));
    }

    /**
     * Each call makes a new subfolder, so tests can reuse a name such as plain.txt without
     * clashing.
     */
    private static File localFile(String name, String content) throws Exception {
        File file = new File(tmp.newFolder(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Takes ownership of the stream and closes it, so a downloadLargeFile result can be passed
     * straight in.
     */
    private static String read(InputStream in) throws Exception {
        try (InputStream is = in) {
            return StreamUtils.copyToString(is, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void localDisk() throws Exception {
        // The root is given with a trailing slash here and without one in the next test, so both
        // forms of localDiskPath are covered.
        File root = tmp.newFolder("disk");
        File plain = localFile("plain.txt", "plain text");
        withFactory(factory -> {
            try {
                FileManagementClient client = factory.getFileManagementClient();
                assertTrue(client instanceof LocalDiskClient);
                client.initConnection();

                String plainId = client.uploadFile(plain);
                // A local id is a relative path: two numeric folders, a 17-digit number, a dash,
                // eight uppercase hex digits and the source file's extension.
                assertTrue(plainId, plainId.matches("\\d+/\\d+/\\d{17}-[0-9A-F]{8}\\.txt"));
                String metaId = client.uploadFile(plain, Collections.singletonMap("owner", "ann"));
                // Bytes take the extension argument as given ("bin") and null metadata; the id
                // resolves directly against the root, as the next check shows.
                String bytesId = client.uploadFile("bytes".getBytes(StandardCharsets.UTF_8), "bin", null);
                assertTrue(new File(root, bytesId).isFile());

                assertEquals("plain text", new String(client.downloadFile(plainId), StandardCharsets.UTF_8));
                File out = new File(tmp.newFolder(), "out.txt");
                assertEquals(0, client.downloadFile(metaId, out));
                assertEquals("plain text", read(out));
                assertEquals("bytes", read(client.downloadLargeFile(bytesId)));
                // The calls below still work after closeConnection on local disk.
                client.closeConnection();

                // local disk keeps no metadata
                assertNull(client.getFileInfo(metaId));
                // An update on local disk is reported as failure code 1.
                assertEquals(1, client.updateFileInfo(metaId, Collections.singletonMap("a", "b")));

                // Deletion returns 0. After it the byte and stream downloads give null, and a
                // second delete and a download to a file both give 1.
                assertEquals(0, client.deleteFile(plainId));
                assertNull(client.downloadFile(plainId));
                assertNull(client.downloadLargeFile(plainId));
                assertEquals(1, client.deleteFile(plainId));
                assertEquals(1, client.downloadFile(plainId, out));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "application.file.fileStorageType=localdisk", "application.file.localDiskPath=" + root + "/");
    }

    @Test
    public void localDiskRefusesIdsOutsideTheRoot() throws Exception {
        File root = tmp.newFolder("jail");
        // The secret file lies beside the root in its parent folder, one .. step away from the
        // root.
        File secret = new File(root.getParentFile(), "secret.txt");
        Files.write(secret.toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        withFactory(factory -> {
            FileManagementClient client = factory.getFileManagementClient();
            client.initConnection();
            // The ids cover a direct parent step, an escape after descending, a backslash
            // separator, a dot segment and an empty id; every operation must throw with exactly
            // this message.
            for (String id : new String[] {"../secret.txt", "1/2/../../../secret.txt", "..\\secret.txt", "./1", ""}) {
                refused(() -> client.downloadFile(id), "Illegal file id");
                refused(() -> client.downloadLargeFile(id), "Illegal file id");
                refused(() -> client.downloadFile(id, new File(root, "x")), "Illegal file id");
                refused(() -> client.deleteFile(id), "Illegal file id");
            }
            // An extension carrying path segments is refused with its own message.
            refused(() -> client.uploadFile(new byte[1], "/../../../../secret.txt", null), "Illegal file extension");
        }, "application.file.fileStorageType=localdisk", "application.file.localDiskPath=" + root);
        // The refusals left the outside file in place, and the download to root/x created nothing.
        assertTrue(secret.isFile());
        assertFalse(new File(root, "x").exists());

        // a root that cannot hold folders: the upload fails instead of handing out an id
        withFactory(factory -> {
            FileManagementClient client = factory.getFileManagementClient();
            client.initConnection();
            try {
                // Here localDiskPath names a regular file, so no folder can be made beneath it and
                // the upload must throw a RuntimeException whose cause is an IOException.
                client.uploadFile(new byte[1], "bin", null);
                fail("expected a failed upload");
            } catch (RuntimeException e) {
                assertTrue(e.getCause() instanceof IOException);
            }
        }, "application.file.fileStorageType=localdisk", "application.file.localDiskPath=" + secret);
    }

    /**
     * fail throws AssertionError, which is not a RuntimeException, so a call that does not refuse
     * escapes the catch and fails the test. A refusal with a different message fails at
     * assertEquals.
     */
    private static void refused(Runnable call, String message) {
        try {
            call.run();
            fail("expected refusal: " + message);
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void fastDfs() throws Exception {
        File plain = localFile("plain.txt", "plain text");
        withFactory(factory -> {
            try {
                FileManagementClient client = factory.getFileManagementClient();
                assertTrue(client instanceof FastDFSClient);
                client.initConnection();

                String plainId = client.uploadFile(plain);
                // A FastDFS id is group1/M00, then two two-character uppercase hex folders, then a
                // 27-character name of word characters or dashes, then the extension.
                assertTrue(plainId, plainId.matches("group1/M00/[0-9A-F]{2}/[0-9A-F]{2}/[\\w-]{27}\\.txt"));
                Map<String, String> meta = new HashMap<>();
                meta.put("owner", "ann");
                meta.put("kind", "report");
                // The extension comes from the given name, so report.pdf yields an id ending in
                // .pdf.
                String metaId = client.uploadFile("report body".getBytes(StandardCharsets.UTF_8), "report.pdf", meta);
                assertTrue(metaId, metaId.endsWith(".pdf"));
                String fileMetaId = client.uploadFile(plain, Collections.singletonMap("n", "1"));

                assertEquals(meta, client.getFileInfo(metaId));
                assertEquals(Collections.singletonMap("n", "1"), client.getFileInfo(fileMetaId));
                // A file uploaded without metadata reports an empty map, unlike a deleted file,
                // which reports null.
                assertEquals(Collections.emptyMap(), client.getFileInfo(plainId));
                // Updating merges instead of replacing: {owner=ann, kind=report} plus {owner=bob}
                // reads back as {owner=bob, kind=report}.
                assertEquals(0, client.updateFileInfo(metaId, Collections.singletonMap("owner", "bob")));
                meta.put("owner", "bob");
                assertEquals(meta, client.getFileInfo(metaId));

                assertEquals("plain text", new String(client.downloadFile(plainId), StandardCharsets.UTF_8));
                File out = new File(tmp.newFolder(), "out.pdf");
                assertEquals(0, client.downloadFile(metaId, out));
                assertEquals("report body", read(out));
                assertEquals("plain text", read(client.downloadLargeFile(fileMetaId)));

                assertEquals(0, client.deleteFile(metaId));
                assertNull(client.downloadFile(metaId));
                assertNull(client.downloadLargeFile(metaId));
                assertNull(client.getFileInfo(metaId));
                // On FastDFS a missing file makes delete and update return 2, where local disk
                // returns 1.
                assertEquals(2, client.deleteFile(metaId));
                assertEquals(2, client.updateFileInfo(metaId, meta));
                client.closeConnection();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "application.file.fileStorageType=fastdfs", "application.file.fastdfsTrackIp=" + fastdfs.getTrackerAddress());
    }

    @Test
    public void factoryWithExplicitTypeAndConnection() throws Exception {
        // The configuration must be listed for EnableAutoConfiguration in spring.factories so a
        // host picks it up without importing it.
        assertTrue(SpringFactoriesLoader.loadFactoryNames(EnableAutoConfiguration.class, null)
                .contains(FileManageAutoConfiguration.class.getName()));
        File other = tmp.newFolder("other");
        withFactory(factory -> {
            // An explicit type name and connection string take precedence over the configured type
            // ftp and the configured localDiskPath.
            FileManagementClient disk = factory.getFileManagementClient("LocalDisk", other.getPath());
            assertTrue(disk instanceof LocalDiskClient);
            disk.initConnection();
            String diskId = disk.uploadFile(new byte[] {1, 2, 3}, "bin", null);
            assertTrue(new File(other, diskId).isFile());

            // without initConnection the FastDFS client connects on first use
            FileManagementClient dfs = factory.getFileManagementClient("FastDFS", fastdfs.getTrackerAddress());
            assertTrue(dfs instanceof FastDFSClient);
            String dfsId = dfs.uploadFile(new byte[] {4, 5}, "bin", null);
            assertArrayEquals(new byte[] {4, 5}, dfs.downloadFile(dfsId));
            dfs.closeConnection();

            // An unknown type gives null with or without a connection string, and so does the
            // no-argument call under the configured type ftp.
            assertNull(factory.getFileManagementClient("s3"));
            assertNull(factory.getFileManagementClient("s3", "anything"));
            assertNull(factory.getFileManagementClient());
        }, "application.file.fileStorageType=ftp", "application.file.localDiskPath=" + tmp.getRoot());

        // Without application.file.enabled the factory bean is not created.
        runner.run(context -> assertFalse(context.containsBean("fileManagementClientFactory")));
    }
}
