/*
 * Runs the packaged jar in a child JVM and checks from its combined output that startup stops at
 * the licence check. It does so twice: with no licence content, and with content the licence
 * manager rejects. Each run must end with exit status 0 within 120 seconds and must never print
 * the started-application line.
 */
package cn.com.torlario.icsp.example;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Starts the packaged example the way the README does and reads what it prints.
 */
public class LicenceRefusalIT {

    @Test
    public void startEndsAtTheLicenceCheck() throws Exception {
        String output = start();
        assertThat(output).contains("License verification failed!").doesNotContain("Started ExampleApplication");

        // with licence content given, the check reaches the licence manager, which refuses it too
        output = start("--license.licenseContext=none");
        assertThat(output).contains("License verification failed! Exception information:no valid licence for product")
                .doesNotContain("Started ExampleApplication");
    }

    /**
     * Output goes to a temporary file rather than a pipe, so a child that prints a lot cannot
     * block on a full buffer; server.port=0 avoids clashing with anything already listening.
     */
    private String start(String... args) throws Exception {
        File out = File.createTempFile("example", ".log");
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-jar", "target/example.jar", "--server.port=0"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
        try {
            // A timeout fails here, before exitValue, which would throw on a live process.
            assertThat(process.waitFor(120, TimeUnit.SECONDS)).isTrue();
            assertThat(process.exitValue()).isZero();
            return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        } finally {
            // destroyForcibly runs in finally, so a child that hung past the timeout does not
            // outlive the test.
            process.destroyForcibly();
        }
    }
}
