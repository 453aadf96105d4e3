package com.norvomex.game.engine;

/**
 * Waiting.
 */
public class Time
{
    /**
     * Sleeps the current thread, returning early if it is interrupted.
     *
     * @param millis
     *            The milliseconds to sleep.
     */
    public static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}
