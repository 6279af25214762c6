package Java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class WindowsExecTest {

    /** GuardX is run through run(): a command that writes more than a pipe holds, on either stream, still ends with its exit code. */
    @Test
    void commandWritingMuchOutputEndsWithItsExitCode() {
        String missing = IntStream.range(0, 3000).mapToObj(i -> "/missing" + i).collect(Collectors.joining(" "));
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            assertEquals(0, new WindowsExec().run("head -c 1000000 /dev/zero"));
            assertEquals(2, new WindowsExec().run("ls " + missing));
        });
    }
}
