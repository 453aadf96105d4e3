package com.norvomex.launcher.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a process's output stream to its end and hands each line to listeners. It can watch for
 * a line that tells that the process is ready.
 */
public class LoggingThread extends Thread
{
    /**
     * The stream to read.
     */
    private final InputStream stream;

    /**
     * The text whose appearance in a line tells that the process is ready; {@code null} for none.
     */
    private final String readyString;

    /**
     * The listeners each line goes to.
     */
    private final IMonitorThreadUpdateListener[] listeners;

    /**
     * Whether a line held the ready string.
     */
    private volatile boolean foundReadyString;

    /**
     * @param stream
     *            The stream to read.
     * @param listeners
     *            The listeners each line goes to.
     */
    public LoggingThread(InputStream stream, IMonitorThreadUpdateListener... listeners)
    {
        this(stream, null, listeners);
    }

    /**
     * @param stream
     *            The stream to read.
     * @param readyString
     *            The text whose appearance in a line tells that the process is ready.
     * @param listeners
     *            The listeners each line goes to.
     */
    public LoggingThread(InputStream stream, String readyString, IMonitorThreadUpdateListener... listeners)
    {
        this.stream = stream;
        this.readyString = readyString;
        this.listeners = listeners;
    }

    @Override
    public void run()
    {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream)))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (readyString != null && line.contains(readyString))
                {
                    foundReadyString = true;
                }
                for (IMonitorThreadUpdateListener listener : listeners)
                {
                    listener.onUpdate(line);
                }
            }
        }
        catch (IOException e)
        {
            // The stream was closed with its process; there is nothing more to read.
        }
    }

    /**
     * @return {@code true} once a line held the ready string.
     */
    public boolean didFindReadyString()
    {
        return foundReadyString;
    }
}
