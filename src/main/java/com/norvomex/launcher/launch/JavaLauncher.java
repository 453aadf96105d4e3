package com.norvomex.launcher.launch;

import com.norvomex.config.MatchConfig;
import com.norvomex.exceptions.CompilationException;
import com.norvomex.files.PathUtils;
import com.norvomex.launcher.StringLogger;

import java.io.File;
import java.io.IOException;

/**
 * The implementation of {@link TypedLauncher} that's specific to Java.
 */
public class JavaLauncher extends TypedLauncher
{
    /**
     * The path to the Orbis client library used to facilitate communication
     * between the server and AI process.
     */
    private String JAVA_CLIENT_LIB;

    /**
     * The jar name is appended directly, so LIBS_DIR_PATH must end with a path separator.
     */
    public JavaLauncher()
    {
        JAVA_CLIENT_LIB = PathUtils.LIBS_DIR_PATH + "CTZ-Client.jar";
    }
    
    /**
     * Compiles the source file specified by {@code aiFilePath} and places the
     * result in a class file under {@code outPath}.
     * 
     * @param aiFilePath
     *            The file path to the source file.
     * @param outPath
     *            The path to the directory to place the class file resulting
     *            from compiling the Java source file.
     * @return A String array containing the logged output of the compiler process.
     *         If the compilation was successful, the returned array will be
     *         empty.
     * @throws IOException
     *             If {@code ProcessBuilder} failed to start.
     */
    private synchronized String[] compile(String aiFilePath, String outPath) throws IOException
    {
        // Picks compile.bat on Windows and compile.sh elsewhere. The script gets its inputs as
        // environment variables, not as arguments.
        boolean windows = System.getProperty("os.name").toLowerCase().contains("windows");

        ProcessBuilder compilerBuilder =
                new ProcessBuilder(
                        PathUtils.LIBS_DIR_PATH
                        + "compile."
                        + (windows ? "bat" : "sh"));

        compilerBuilder.environment().put("CLASS_PATH", buildClassPath(aiFilePath));
        compilerBuilder.environment().put("SOURCE_FILE", aiFilePath);
        compilerBuilder.environment().put("OUTPUT_FOLDER", outPath);

        // Both streams are piped and drained by logging threads, so the compiler cannot block on a
        // full pipe buffer.
        compilerBuilder.redirectError(ProcessBuilder.Redirect.PIPE);
        compilerBuilder.redirectOutput(ProcessBuilder.Redirect.PIPE);

        Process p = compilerBuilder.start();

        String[] pErrLogs = new String[2];

        LoggingThread errLogger = new LoggingThread(
                p.getErrorStream(),
                new StringLogger(pErrLogs, false, 0, 1));

        LoggingThread outLogger = new LoggingThread(
                p.getInputStream(),
                new StringLogger(pErrLogs, false, 0));

        errLogger.start();
        outLogger.start();

        try
        {
            p.waitFor();
            errLogger.join();
            outLogger.join();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        // Strip the javac command line echo from the error log.
        pErrLogs[1] = pErrLogs[1].replaceFirst("javac[^\n]+\\s+", "").trim();

        // Only a non-zero exit counts as failure. Output from a successful compile is dropped, and
        // an empty array is returned.
        if (p.exitValue() != 0)
        {
            return new String[] {pErrLogs[1]};
        }

        return new String[0];
    }

    /**
     * Inherited from {@link TypedLauncher#launch}.
     * 
     * @see TypedLauncher
     */
    @Override
    public Process launch(
            int playerIndex,
            String aiFilePath,
            String configName,
            MatchConfig config,
            String playerUUID,
            IMonitorThreadUpdateListener stdOutUpdatedCallback,
            IMonitorThreadUpdateListener stdErrUpdatedCallback) throws IOException, CompilationException
    {

        // Class files are written next to the source. That folder is also on the runtime classpath
        // built by buildClassPath.
        String[] errors = compile(aiFilePath, new File(aiFilePath).getParent());

        if (errors.length > 0)
        {
            throw new CompilationException(errors);
        }

        return super.launch(
                playerIndex,
                aiFilePath,
                configName,
                config,
                playerUUID,
                stdOutUpdatedCallback,
                stdErrUpdatedCallback);
    }

    @Override
    protected String[] getExecArgs(
            final int playerIndex,
            final String aiFilePath,
            final String configName,
            final MatchConfig config,
            final String playerUUID)
    {
        // This is the same classpath used for compiling, so RunClient and the AI classes resolve
        // together.
        String classpath = buildClassPath(aiFilePath);

        final String suspend = LaunchManager.DEBUG_MODE[playerIndex]
                ? "y"
                : "n";

        // The AI runs on the same Java runtime as the launcher.
        return new String[]
        {
                System.getProperty("java.home") + "/bin/java",
                "-classpath", classpath,
                "RunClient",
                "-c", configName,
                "-u", playerUUID
        };
    }

    private String buildClassPath(String aiFilePath)
    {
        boolean windows = System.getProperty("os.name").toLowerCase().contains("windows");
        // On Linux this gives <libs>CTZ-Client.jar:<aiDir>:<libs>*. The trailing * is the java
        // classpath wildcard for every jar in that folder.
        String pathSep = windows ? ";" : ":";
        
        // Client library jar, the AI's folder and every library in the libraries folder.
        return JAVA_CLIENT_LIB + pathSep + new File(aiFilePath).getParent() +
                pathSep + PathUtils.LIBS_DIR_PATH + "*";
    }
}
