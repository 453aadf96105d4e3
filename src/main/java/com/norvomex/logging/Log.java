package com.norvomex.logging;

/**
 * The launcher's log.
 */
public class Log
{
    /**
     * Writes a line to standard output.
     *
     * @param message
     *            The line.
     */
    public static void logOut(String message)
    {
        System.out.println(message);
    }
}
