package com.norvomex.launcher.launch;

import com.norvomex.game.engine.Time;

/**
 * Watches a process and reports once when it has ended.
 */
public abstract class ProcessLifecycleMonitoringThread extends Thread
{
    /**
     * The process watched.
     */
    private final Process process;

    /**
     * The milliseconds between two looks at the process.
     */
    private final int pollMillis;

    /**
     * @param process
     *            The process to watch.
     * @param pollMillis
     *            The milliseconds between two looks at the process.
     */
    public ProcessLifecycleMonitoringThread(Process process, int pollMillis)
    {
        this.process = process;
        this.pollMillis = pollMillis;
    }

    @Override
    public void run()
    {
        while (process.isAlive())
        {
            Time.sleep(pollMillis);
        }
        onProcessExit(process.exitValue());
    }

    /**
     * Called once, from this thread, when the process has ended.
     *
     * @param exitCode
     *            The process's exit code.
     */
    protected abstract void onProcessExit(int exitCode);
}
