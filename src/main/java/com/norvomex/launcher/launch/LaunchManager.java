package com.norvomex.launcher.launch;

import com.norvomex.config.MatchConfig;
import com.norvomex.exceptions.CompilationException;
import com.norvomex.exceptions.UnsupportedSourceFileException;
import com.norvomex.files.PathUtils;
import com.norvomex.game.engine.Time;
import com.norvomex.logging.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main class powering the launching of the AI and server processes.
 */
public class LaunchManager
{
    /**
     * The name of the server JAR file.
     */
    private static final String SERVER_JAR_NAME = "CTZ-Server.jar";
    
    /**
     * The flag controlling whether the server should have HWA enabled for its
     * GUI.
     * 
     * @see Main#CLI_ARG_NAME_NO_HWA
     */
    public static boolean ENABLE_HARDWARE_ACCELERATION = true;
    
    /**
     * Whether clients should be launched in debug mode. To launch client #1 in debug mode,
     * simply set {@code DEBUG_MODE[0]} to {@code true} and vice versa.
     */
    public static Boolean[] DEBUG_MODE = new Boolean[] {false, false};

    /**
     * A map containing mappings from source file extension to the {@code Class}
     * impl. of {@link TypedLauncher} responsible for launching the AI.
     */
    private static Map<String, Class<? extends TypedLauncher>> EXT_TO_LAUNCHER_MAP;
    /**
     * Keys are lowercase extensions without the dot. launchClient and supportsExt lowercase their
     * input before the lookup.
     */
    static
    {
        EXT_TO_LAUNCHER_MAP = new HashMap<String, Class<? extends TypedLauncher>>();
        EXT_TO_LAUNCHER_MAP.put("py", PythonLauncher.class);
        EXT_TO_LAUNCHER_MAP.put("java", JavaLauncher.class);
    }


    /**
     * Takes in the details required for launching the AI process and uses it
     * with a suitable {@link TypedLauncher} to start an AI process.
     * 
     * @param playerIndex
     *          The index of the player. Currently supported values are 0 and 1.
     * @param aiPath
     *          The file path to the AI source file
     * @param configName
     *          The name of the config file required for running the AI
     * @param config
     *          The match config
     * @param playerUUID
     *          The UUID of the AI.
     * @param stdOutLog
     *          The callback for when new output is available from the process'
     *          {@code stdout}.
     * @param stdErrLog
     *          The callback for when new output is available from the process'
     *          {@code stderr}.
     * @return The instance of the AI process.
     * @throws UnsupportedSourceFileException
     *          happens if there exists no launcher for the AI source file.
     * @throws InstantiationException The launcher for the AI could not be instantiated.
     * @throws IOException
     *          Thrown for any number of IOExceptions
     * @throws CompilationException Thrown if a compilation error occurs when back-end is a compiled language.
     */
    public static Process launchClient(
            final int playerIndex,
            final String aiPath,
            final String configName, 
            final MatchConfig config,
            final String playerUUID,
            final IMonitorThreadUpdateListener stdOutLog,
            final IMonitorThreadUpdateListener stdErrLog)
            throws UnsupportedSourceFileException, InstantiationException, IOException, CompilationException
    {
        // Lowercased, so "AI.PY" and "ai.py" select the same launcher.
        String ext = PathUtils.getFileExt(aiPath).toLowerCase();
        if (EXT_TO_LAUNCHER_MAP.containsKey(ext) == false)
        {
            throw new UnsupportedSourceFileException(ext);
        }
        
        try
        {
            // A fresh launcher is created for each call. Every launcher class needs an accessible
            // no-argument constructor for newInstance.
            TypedLauncher instance = EXT_TO_LAUNCHER_MAP.get(ext).newInstance();
            return instance.launch(playerIndex, aiPath, configName, config, playerUUID, stdOutLog, stdErrLog);
        }
        catch(InstantiationException ex)
        {
            // Rethrown with the launcher class name. The original exception is not attached.
            throw new InstantiationException("Failed to instantiate " + EXT_TO_LAUNCHER_MAP.get(ext).getName());
        }
        catch(IllegalAccessException ex)
        {
            throw new InstantiationException("Failed to instantiate " + EXT_TO_LAUNCHER_MAP.get(ext).getName());
        }
    }

    /**
     * Builds the server Java process using the provided configuration file path,
     * player UUIDs, and several CLI arguments such as the <i>no GUI</i> flag.
     * 
     * @param noGui
     *            A flag that, when {@code true}, the server process will not use any
     *            GUIs.
     * @param matchConfigName
     *            The file name of the <i>edited</i> configuration JSON file.
     * @param player1UUID
     *            The UUID of the first player to launch the AI for.
     * @param player2UUID
     *            The UUID of the second player to launch the AI for.
     * @param stdOutLogs
     *            An array of logging module implementation used for processing
     *            the server's {@code stdout}.
     * @param stdErrLogs
     *            An array of logging module implementation used for processing
     *            the server's {@code stderr}.
     * @param waitForReady
     *            A flag that, when set, will force the launcher to wait until the server
     *            prints "Server waiting for client" before resuming execution.
     * @param record
     *            Whether the match should be recorded.
     * 
     * @throws IOException
     *            Thrown if there's a problem with the IO starting the server
     *            process.
     */
    public static Process launchServer(
            final boolean noGui,
            final String matchConfigName,
            final String player1UUID,
            final String player2UUID,
            final IMonitorThreadUpdateListener[] stdOutLogs,
            final IMonitorThreadUpdateListener[] stdErrLogs,
            final boolean waitForReady, 
            final boolean record) throws IOException
    {    	
    	// Empty strings stand for absent flags and are dropped by createProcessCommand.
    	// "Libraries/" resolves against the working directory passed to exec below.
    	String[] command =
    	        createProcessCommand(
        	        (System.getProperty("java.home") + "/bin/java"),
        	        "-Dfile.encoding=utf8",
        	        ENABLE_HARDWARE_ACCELERATION
        	                ? "-Dsun.java2d.opengl=true"
        	                : "",
        	        "-jar", "Libraries/" + SERVER_JAR_NAME,
        	        "-config", matchConfigName,
        	        "-playeruuid0", player1UUID,
        	        "-playeruuid1", player2UUID,
        	        noGui
        	                ? "-nogui"
        	                : "",
        	        DEBUG_MODE[0]
                            ? "-playerdebug0"
                            : "",
                    DEBUG_MODE[1]
                            ? "-playerdebug1"
                            : "",
                    record
                            ? "-record"
                            : "");

        // Logged before exec, so the exact command is visible even when startup fails.
        Log.logOut("Sending raw command to start server: " + String.join(" ", command));    	
        
        // create and start the process
        Process server =
                Runtime.getRuntime().exec(command,
                null,
                new File(PathUtils.CURRENT_DIR_PATH));

        // Only the stdout monitor watches for the ready line. The waitForReady loop below polls
        // it.
        LoggingThread stdoutMonitor =
                new LoggingThread(
                server.getInputStream(),
                "Server waiting for client",
                stdOutLogs);

        LoggingThread stderrMonitor =
                new LoggingThread(
                server.getErrorStream(), 
                stdErrLogs);

        // Both streams are drained from the start, so the server cannot block on a full pipe
        // buffer.
        stdoutMonitor.start();
        stderrMonitor.start();

        // Polls every 200 ms until the ready line appears. If the server exits first, an
        // IOException is thrown instead of waiting forever.
        if (waitForReady)
        {
            // Wait until the server is ready for client connection...
            while (!stdoutMonitor.didFindReadyString())
            {
                try
                {
                    // exitValue() throws while the process is still running.
                    server.exitValue();

                    Log.logOut("Server failed to start");

                    throw new IOException("Server failed to start.");
                }
                catch (IllegalThreadStateException e)
                {
                    // Server is still running; poll again.
                    Time.sleep(200);
                }
            }
        }

        // A fixed 500 ms pause follows in every case, including when waitForReady is false.
        Time.sleep(500);

        return server;
    }

    /**
     * Takes in a varargs of String's and keeps them as the arguments of one
     * command, skipping null or empty ones. A token that contains spaces stays one argument.
     * 
     * @param commands the tokens from the command string
     * 
     * @return The args that are not null or empty, in their order
     */
    private static String[] createProcessCommand(String... commands)
    {
        // Example: ("java", "", "-jar", "a b.jar") gives: {"java", "-jar", "a b.jar"}.
        List<String> args = new ArrayList<>();
        for (int i = 0; i < commands.length; i++)
        {
            if (commands[i] == null || commands[i].length() == 0)
            {
                continue;
            }

            args.add(commands[i]);
        }

        return args.toArray(new String[0]);
    }
    
    /**
     * Checks if a file extension is supported by the {@link LaunchManager}.
     * 
     * @param fileExt
     *          The file extension, <b>minus the period character</b> at the front.
     * @return <b>true</b> if {@link LaunchManager} supports the extension. <b>false</b>
     *         otherwise.
     */
    public static boolean supportsExt(String fileExt)
    {
        // A null fileExt throws NullPointerException. The extension is expected without the dot,
        // for example "py".
        return EXT_TO_LAUNCHER_MAP.containsKey(fileExt.toLowerCase());
    }
}
