package com.norvomex.exceptions;

/**
 * Thrown when a match config cannot be played.
 */
public class InvalidSettingsException extends Exception
{
    /**
     * @param settings
     *            The name or the text of the config.
     */
    public InvalidSettingsException(String settings)
    {
        super("The match setup is invalid: " + settings);
    }
}
