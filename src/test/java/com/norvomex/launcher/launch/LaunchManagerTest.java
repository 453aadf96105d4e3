/*
 * Drives LaunchManager and its helpers directly. It runs a full match between a Java AI and a
 * Python AI against the server. It checks the exceptions for a Java file that does not compile, a
 * Python script that exits early and an unknown extension. It also tests the output thread, the
 * string logger and the exit monitor on their own. A StringLogger appends into a shared String
 * array at its slot index, which is how the tests read back each process's output.
 */
package com.norvomex.launcher.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvomex.Fixtures;
import com.norvomex.config.JSONConfigManager;
import com.norvomex.config.LaunchType;
import com.norvomex.config.MatchConfig;
import com.norvomex.exceptions.CompilationException;
import com.norvomex.exceptions.UnsupportedSourceFileException;
import com.norvomex.launcher.StringLogger;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LaunchManagerTest
{
    /**
     * A listener that drops every line, for launches whose output is not checked.
     */
    private static final IMonitorThreadUpdateListener IGNORED = line -> { };

    @BeforeAll
    static void copyGameFiles() throws Exception
    {
        Fixtures.copyGameFiles();
    }

    @Test
    void matchRunsWithAJavaAndAPythonAI() throws Exception
    {
        String javaAI = Fixtures.bot("launchJava", "PlayerAI.java", Fixtures.JAVA_AI);
        String pythonAI = Fixtures.bot("launchPython", "PlayerAI.py", Fixtures.PYTHON_AI);
        MatchConfig config = Fixtures.config(8310, LaunchType.AI, javaAI, LaunchType.AI, pythonAI);
        // The config is saved under a name containing a space, and the same name is then passed to
        // the server and both clients.
        new JSONConfigManager().save("launch match", config);
        // Slot 0 collects the server's output, slot 1 the Java client's and slot 2 the Python
        // client's.
        String[] logs = new String[3];
        StringLogger serverLog = new StringLogger(logs, false, 0);
        StringLogger javaLog = new StringLogger(logs, false, 1);
        StringLogger pythonLog = new StringLogger(logs, false, 2);

        // A name with a space stays one argument of the server and the client.
        Process server = LaunchManager.launchServer(true, "launch match", "u 0", "u1",
                new IMonitorThreadUpdateListener[] {serverLog},
                new IMonitorThreadUpdateListener[] {serverLog}, true, false);
        // This is checked right after launchServer returns, so that call must not return before
        // the server has printed its ready line.
        assertTrue(logs[0].contains("Server waiting for client"), logs[0]);
        LaunchManager.launchClient(0, javaAI, "launch match", config, "u 0", javaLog, javaLog);
        LaunchManager.launchClient(1, pythonAI, "launch match", config, "u1", pythonLog, pythonLog);

        // The server's exit code must be 0 once both clients have connected and been told the
        // match is over.
        assertEquals(0, server.waitFor());
        // These are polled rather than asserted at once, because logging threads may still be
        // delivering the last lines after the process exits.
        Fixtures.awaitText(() -> logs[0], "u 0 connected", "u1 connected");
        Fixtures.awaitText(() -> logs[1], "java ai ready", "Match over");
        Fixtures.awaitText(() -> logs[2], "python ai ready", "Match over");
    }

    @Test
    void launchErrorsAreReported() throws Exception
    {
        String brokenJava = Fixtures.bot("brokenJava", "PlayerAI.java", "public class PlayerAI { int x = ; }");
        CompilationException javac = assertThrows(CompilationException.class,
                () -> LaunchManager.launchClient(0, brokenJava, "none", new MatchConfig(), "u", IGNORED, IGNORED));
        assertTrue(javac.getErrorsNewLineDelimited().contains("PlayerAI.java:1:"), javac.getErrorsNewLineDelimited());

        // Much output before the exit, so the check's last line arrives after the process ended.
        String failingPython = Fixtures.bot("failingPython", "PlayerAI.py",
                "import sys\nfor i in range(3000): print('line', i)\nprint('cannot start')\nsys.exit(1)\n");
        // The exception must still hold "cannot start", the script's last line, although that line
        // is read after the process has ended.
        CompilationException python = assertThrows(CompilationException.class,
                () -> LaunchManager.launchClient(0, failingPython, "none", new MatchConfig(), "u", IGNORED, IGNORED));
        assertTrue(python.getErrorsNewLineDelimited().contains("cannot start"));

        // No such file is written; the .rb extension alone must raise
        // UnsupportedSourceFileException.
        assertThrows(UnsupportedSourceFileException.class,
                () -> LaunchManager.launchClient(0, "PlayerAI.rb", "none", new MatchConfig(), "u", IGNORED, IGNORED));
    }

    @Test
    void loggingThreadFindsTheReadyStringAndFeedsEveryListener() throws Exception
    {
        String output = "starting\nServer waiting for client on 8088\nlast\n";
        String[] logs = new String[2];
        LoggingThread thread = new LoggingThread(new ByteArrayInputStream(output.getBytes()),
                "Server waiting for client", new StringLogger(logs, false, 0), new StringLogger(logs, false, 1));
        // The flag starts false, before the thread has read any line.
        assertFalse(thread.didFindReadyString());

        thread.start();
        // join returns only after the stream ended, so all three lines have been handed to the
        // listeners.
        thread.join();

        assertTrue(thread.didFindReadyString());
        // Each listener gets every line with its newline restored, so both slots equal the input
        // exactly.
        assertEquals(output, logs[0]);
        assertEquals(output, logs[1]);
    }

    @Test
    void stringLoggerSlotsStartEmptyAndKeepEveryLine() throws Exception
    {
        String[] logs = new String[] {"kept\n", null};
        // This constructor takes several slots; with clearing off, slot 0 keeps its text and the
        // null slot becomes empty.
        StringLogger logger = new StringLogger(logs, false, 0, 1);
        assertEquals("kept\n", logs[0]);
        assertEquals("", logs[1]);

        List<Thread> threads = new ArrayList<>();
        for (int t = 0; t < 2; t++)
        {
            threads.add(new Thread(() ->
            {
                for (int i = 0; i < 1000; i++)
                {
                    // Each call stores "x" plus a newline, two characters.
                    logger.onUpdate("x");
                }
            }));
        }
        threads.forEach(Thread::start);
        for (Thread thread : threads)
        {
            thread.join();
        }
        // Two threads times 1000 lines times 2 characters give 4000, which only holds if no
        // concurrent append is lost.
        assertEquals(2000 * 2, logs[1].length());

        // With the second argument true, the slot is emptied when the logger is built.
        new StringLogger(logs, true, 0);
        assertEquals("", logs[0]);
    }

    @Test
    void monitorReportsTheExitCodeOnce() throws Exception
    {
        // The child sleeps 0.3 s, then exits with code 3.
        Process process = new ProcessBuilder("sh", "-c", "sleep 0.3; exit 3").start();
        List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
        ProcessLifecycleMonitoringThread monitor = new ProcessLifecycleMonitoringThread(process, 50)
        {
            @Override
            protected void onProcessExit(int exitCode)
            {
                codes.add(exitCode);
            }
        };

        monitor.start();
        // join is capped at 10 s; the list equal to [3] proves onProcessExit ran exactly once and
        // got the real exit code.
        monitor.join(10000);

        assertEquals(List.of(3), codes);
    }
}
