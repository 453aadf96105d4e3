package com.norvomex.launcher.launch;

import com.norvomex.config.MatchConfig;
import com.norvomex.exceptions.CompilationException;
import com.norvomex.files.PathUtils;

import java.io.File;
import java.io.IOException;

/**
 * Starts the process of an AI written in one language.
 */
public abstract class TypedLauncher
{
    /**
     * Starts the AI's process in the working folder and hands its output to the callbacks.
     *
     * @param playerIndex
     *            The index of the player, 0 or 1.
     * @param aiFilePath
     *            The path of the AI's source file.
     * @param configName
     *            The name of the match's config.
     * @param config
     *            The match's config.
     * @param playerUUID
     *            The AI's uuid.
     * @param stdOutUpdatedCallback
     *            Receives the lines of the process's {@code stdout}.
     * @param stdErrUpdatedCallback
     *            Receives the lines of the process's {@code stderr}.
     * @return The AI's process.
     * @throws IOException
     *             If the process could not be started.
     * @throws CompilationException
     *             If the AI's source does not compile.
     */
    public Process launch(
            int playerIndex,
            String aiFilePath,
            String configName,
            MatchConfig config,
            String playerUUID,
            IMonitorThreadUpdateListener stdOutUpdatedCallback,
            IMonitorThreadUpdateListener stdErrUpdatedCallback) throws IOException, CompilationException
    {
        Process process = Runtime.getRuntime().exec(
                getExecArgs(playerIndex, aiFilePath, configName, config, playerUUID),
                null,
                new File(PathUtils.CURRENT_DIR_PATH));

        new LoggingThread(process.getInputStream(), stdOutUpdatedCallback).start();
        new LoggingThread(process.getErrorStream(), stdErrUpdatedCallback).start();

        return process;
    }

    /**
     * @return The command line that runs the AI.
     * @see #launch
     */
    protected abstract String[] getExecArgs(
            int playerIndex,
            String aiFilePath,
            String configName,
            MatchConfig config,
            String playerUUID);
}
