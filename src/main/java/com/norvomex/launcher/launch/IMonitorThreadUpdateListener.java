package com.norvomex.launcher.launch;

/**
 * Receives the output of a process, line by line, from the thread that reads it.
 */
public interface IMonitorThreadUpdateListener
{
    /**
     * Called for each line the process writes.
     *
     * @param line
     *            The line, without its line break.
     */
    void onUpdate(String line);
}
