/*
 * Launches a Python AI after first running its source once with the Python 3 interpreter as a
 * check, with the libraries folder appended to PYTHONPATH. Both output streams of that run are
 * drained on two threads into one shared logger while the caller waits for the process and both
 * threads. An exit code of exactly 1 raises a CompilationException carrying the captured text;
 * otherwise control passes to the inherited launch. getExecArgs builds a command that runs
 * RunPythonClient.py from the libraries folder with the config name, player index, UUID and the
 * AI's folder.
 */
package com.norvomex.launcher.launch;

import com.norvomex.config.MatchConfig;
import com.norvomex.exceptions.CompilationException;
import com.norvomex.files.PathUtils;
import com.norvomex.launcher.StringLogger;

import java.io.File;
import java.io.IOException;

/**
 * The implementation of {@link TypedLauncher} that's specific to Python.
 */
public class PythonLauncher extends TypedLauncher
{
    @Override
    public Process launch(
            final int playerIndex,
            final String aiFilePath,
            final String configName, 
            final MatchConfig config, 
            final String playerUUID,
            final IMonitorThreadUpdateListener stdOutUpdatedCallback,
            final IMonitorThreadUpdateListener stdErrUpdatedCallback) throws IOException, CompilationException
    {
    	String[] logs = new String[2];
    	
    	// Both streams of the check run are logged into logs[0].
    	StringLogger outLogger = new StringLogger(logs, false, 0);
    	new StringLogger(logs, true, 0, 1);
    	
    	// Passing an environment array replaces the inherited environment, so the check run sees
    	// only PYTHONPATH.
    	Process p = Runtime.getRuntime().exec(
    	        getCompileArgs(aiFilePath),
    	        new String[] {"PYTHONPATH=" + GetPythonPath()});
    	
    	LoggingThread outLogThread = new LoggingThread(
    	        p.getInputStream(),
    	        outLogger);
    	
    	LoggingThread errLogThread = new LoggingThread(
    	        p.getErrorStream(),
    	        outLogger);
    	
    	outLogThread.start();
    	errLogThread.start();
    	
    	try
        {
            // Waiting for the process and then joining both threads ensures logs[0] holds all
            // output before it is read.
            p.waitFor();
            outLogThread.join();
            errLogThread.join();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    	
    	int exit = p.exitValue();
    	// Only exit code 1 counts as failure; for example, exit code 2 still goes on to launch the
    	// AI.
    	if (exit == 1)
    	{
    	    throw new CompilationException(new String[] {logs[0]});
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

    /**
     * Appends the libraries folder after any existing PYTHONPATH; for example, an existing value
     * "a" on Linux gives "a:" followed by the libraries path.
     */
    private String GetPythonPath()
    {
        // Are we Windows?
        boolean windows = System.getProperty("os.name").toLowerCase().contains("windows");
        String sep = windows ? ";" : ":";
        
        String existingPath = System.getenv("PYTHONPATH");
        return (existingPath == null ? "" : existingPath + sep) +
                PathUtils.LIBS_DIR_PATH;
    }
    
    /**
     * Windows uses the py launcher with -3 to select Python 3, while other systems call python3
     * directly.
     */
    private String[] getCompileArgs(String aiFilePath)
    {
        // Are we Windows?
        boolean windows = System.getProperty("os.name").toLowerCase().contains("windows");
        
        if (windows)
        {
            return new String[] {"py", "-3", aiFilePath};
        }

        return new String[] {"python3", aiFilePath};
    }

    /**
     * Unlike the check run, the client command runs RunPythonClient.py from the libraries folder
     * and passes the AI's folder via -cp rather than the source file itself.
     */
    @Override
    protected String[] getExecArgs(
            final int playerIndex,
            final String aiFilePath,
            final String configName,
            final MatchConfig config,
            final String playerUUID)
    {
        // Are we Windows?
        boolean windows = System.getProperty("os.name").toLowerCase().contains("windows");
        
        String port = String.valueOf(config.getPortNumber());
        String aiFileFolder = new File(aiFilePath).getParent();
        String turnAllowance = String.valueOf(config.getMaxResponseTime());
        String mapCacheName = PathUtils.MAPS_DIR_PATH + config.getMapName() + ".nac";
        // Many of these values are unused...
        
        if (windows)
        {
            return new String[]
            {
                "py", "-3",
                PathUtils.LIBS_DIR_PATH + "RunPythonClient.py",
                "-c", configName,
                "-d", String.valueOf(playerIndex),
                "-u", playerUUID,
                "-cp", aiFileFolder
            };
        }

        return new String[]
        {
            "python3",
            PathUtils.LIBS_DIR_PATH + "RunPythonClient.py",
            "-c", configName,
            "-d", String.valueOf(playerIndex),
            "-u", playerUUID,
            "-cp", aiFileFolder
        };
    }
}
