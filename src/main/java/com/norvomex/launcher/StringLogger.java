package com.norvomex.launcher;

import com.norvomex.launcher.launch.IMonitorThreadUpdateListener;

/**
 * Collects a process's output into slots of a string array, one line after another. Several
 * loggers, on several threads, may write into the same array.
 */
public class StringLogger implements IMonitorThreadUpdateListener
{
    /**
     * The array whose slots collect the lines.
     */
    private final String[] logs;

    /**
     * The slots this logger writes to.
     */
    private final int[] indexes;

    /**
     * @param logs
     *            The array whose slots collect the lines.
     * @param clearLogs
     *            Whether the slots are emptied now; if not, they keep what they hold, and an
     *            unset slot starts empty.
     * @param indexes
     *            The slots this logger writes to.
     */
    public StringLogger(String[] logs, boolean clearLogs, int... indexes)
    {
        this.logs = logs;
        this.indexes = indexes;
        synchronized (logs)
        {
            for (int index : indexes)
            {
                if (clearLogs || logs[index] == null)
                {
                    logs[index] = "";
                }
            }
        }
    }

    @Override
    public void onUpdate(String line)
    {
        synchronized (logs)
        {
            for (int index : indexes)
            {
                logs[index] += line + "\n";
            }
        }
    }
}
