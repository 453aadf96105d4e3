/*
 * Helpers shared by the tests. copyGameFiles fills the working folder with game files. bot writes
 * an AI source under the bots folder and returns its path. config puts two launch types and two
 * paths into a MatchConfig. awaitText polls a text supplier until it holds every expected part.
 * JAVA_AI and PYTHON_AI each print a ready line when constructed, and the tests look for that line
 * in client output.
 */
package com.norvomex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvomex.config.LaunchType;
import com.norvomex.config.MatchConfig;
import com.norvomex.files.PathUtils;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.Supplier;

/**
 * What the tests share: the working folder, bots, configs and waiting for output.
 */
public final class Fixtures
{
    public static final String JAVA_AI =
            "public class PlayerAI { public PlayerAI() { System.out.println(\"java ai ready\"); } }";

    /**
     * flush=True pushes the line out at once even when stdout is a pipe, where Python would
     * otherwise buffer it.
     */
    public static final String PYTHON_AI =
            "class PlayerAI:\n    def __init__(self):\n        print('python ai ready', flush=True)\n";

    private Fixtures()
    {
    }

    /**
     * Copies Libraries/ and Maps/, which stubs/build.sh writes into the repository's root, into
     * the tests' working folder.
     */
    public static void copyGameFiles() throws IOException
    {
        for (String dir : new String[] {"Libraries", "Maps"})
        {
            // createDirectories also succeeds when the folder already exists, so each test class
            // can call this again.
            Path target = Files.createDirectories(Paths.get(PathUtils.CURRENT_DIR_PATH, dir));
            // The source folder comes from the basedir system property, which must therefore be
            // set when the tests run.
            try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(System.getProperty("basedir"), dir)))
            {
                for (Path file : files)
                {
                    // REPLACE_EXISTING lets a later call copy over an earlier copy, and
                    // COPY_ATTRIBUTES keeps file attributes such as timestamps.
                    Files.copy(file, target.resolve(file.getFileName()),
                            StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }

    /**
     * Writes Bots/UUID/FILE and returns its path.
     */
    public static String bot(String uuid, String fileName, String source) throws IOException
    {
        // For example, bot("validBot", "PlayerAI.java", ...) gives
        // BOTS_DIR_PATH/validBot/PlayerAI.java.
        Path file = Paths.get(PathUtils.BOTS_DIR_PATH, uuid, fileName);
        Files.createDirectories(file.getParent());
        // writeString replaces an existing file, so writing the same uuid and file name again
        // overwrites the earlier source.
        Files.writeString(file, source);
        return file.toString();
    }

    /**
     * Index 0 of both arrays is the first player and index 1 the second; every other setting keeps
     * MatchConfig's default.
     */
    public static MatchConfig config(int port, LaunchType type0, String path0, LaunchType type1, String path1)
    {
        MatchConfig config = new MatchConfig();
        config.setPortNumber(port);
        config.setPlayerLaunchTypes(new LaunchType[] {type0, type1});
        config.setPlayerPaths(new String[] {path0, path1});
        return config;
    }

    /**
     * Waits up to 30 s for the text to hold every expected part, then asserts that it does.
     */
    public static void awaitText(Supplier<String> text, String... expected) throws InterruptedException
    {
        // Checks up to 300 times, 100 ms apart, and stops early once every part is present.
        for (int i = 0; i < 300 && !containsAll(text.get(), expected); i++)
        {
            Thread.sleep(100);
        }
        // The text itself is the failure message, so a failed wait shows what did arrive.
        assertTrue(containsAll(text.get(), expected), text.get());
    }

    private static boolean containsAll(String text, String... expected)
    {
        for (String part : expected)
        {
            // A null text, such as a log slot not yet written, counts as missing; with no expected
            // parts the loop never runs and the result is true, even for null.
            if (text == null || !text.contains(part))
            {
                return false;
            }
        }
        return true;
    }
}
