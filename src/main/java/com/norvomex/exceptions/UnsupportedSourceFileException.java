package com.norvomex.exceptions;

/**
 * Thrown when no launcher can start an AI written in a file of this type.
 */
public class UnsupportedSourceFileException extends Exception
{
    /**
     * @param ext
     *            The extension of the AI's file, without the period.
     */
    public UnsupportedSourceFileException(String ext)
    {
        super("AI files of type \"." + ext + "\" are not supported. Use a PlayerAI.java or PlayerAI.py file.");
    }
}
