package cn.com.torlario.icsp.example;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Starts the packaged example the way the README does and reads what it prints.
 */
public class LicenceRefusalIT {

    @Test
    public void startEndsAtTheLicenceCheck() throws Exception {
        File out = File.createTempFile("example", ".log");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-jar", "target/example.jar", "--server.port=0")
                .redirectErrorStream(true).redirectOutput(out).start();
        assertThat(process.waitFor(120, TimeUnit.SECONDS)).isTrue();
        String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertThat(process.exitValue()).isZero();
        assertThat(output).contains("License verification failed!")
                .doesNotContain("Started ExampleApplication");
    }
}
