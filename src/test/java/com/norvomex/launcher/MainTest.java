/*
 * Runs Main in a child JVM for a headless match between a Java bot and a Python bot, both chosen
 * by command-line config options. It then checks the child's combined output and the files in the
 * logs folder. The four logs are deleted first, so the later reads can only see this run's output.
 */
package com.norvomex.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvomex.Fixtures;
import com.norvomex.files.PathUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class MainTest
{
    @Test
    void headlessMatchFromAGeneratedConfig() throws Exception
    {
        Fixtures.copyGameFiles();
        Fixtures.bot("amberBot", "PlayerAI.java", Fixtures.JAVA_AI);
        Fixtures.bot("blueBot", "PlayerAI.py", Fixtures.PYTHON_AI);
        Path logs = Paths.get(PathUtils.LOGS_DIR_PATH);
        for (String log : new String[] {"server.out.log", "server.err.log", "amberBot.log", "blueBot.log"})
        {
            Files.deleteIfExists(logs.resolve(log));
        }
        // The child's stdout and stderr both go to this temporary file, which is read once the
        // child has ended.
        File output = File.createTempFile("main", ".out");

        // Main ends the headless match with System.exit, so it runs in a JVM of its own.
        Process main = new ProcessBuilder(
                System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                Main.class.getName(),
                "-nogui-l", "-nogui-s", "-record", "-no-hwa",
                "-config.map", "SmallMap1", "-config.amber", "amberBot", "-config.blue", "blueBot",
                "-config.turns", "50", "-config.port", "8320")
                .redirectErrorStream(true).redirectOutput(output).start();
        // Fails if the child has not exited within 60 s, instead of waiting forever.
        assertTrue(main.waitFor(60, TimeUnit.SECONDS));
        String out = Files.readString(output.toPath());

        // Every assertion passes the output as its message, so a failure shows what Main printed.
        assertEquals(0, main.exitValue(), out);
        assertTrue(out.contains("Generated config: "), out);
        // The printed config must name each bot by its folder and source file, joined with the
        // platform's separator.
        assertTrue(out.contains("amberBot" + File.separator + "PlayerAI.java"), out);
        assertTrue(out.contains("blueBot" + File.separator + "PlayerAI.py"), out);
        // The -nogui and -record flags must appear together in that order in the printed output.
        assertTrue(out.contains(" -nogui -record"), out);
        // With -no-hwa given, the word opengl must not appear anywhere in the output.
        assertFalse(out.contains("opengl"), out);
        // The server's log must record the Python bot's connection by its folder name, and each
        // bot's log must hold its own ready line.
        assertTrue(Files.readString(logs.resolve("server.out.log")).contains("blueBot connected"));
        assertTrue(Files.exists(logs.resolve("server.err.log")));
        assertTrue(Files.readString(logs.resolve("amberBot.log")).contains("java ai ready"));
        assertTrue(Files.readString(logs.resolve("blueBot.log")).contains("python ai ready"));
    }
}
