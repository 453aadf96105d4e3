package com.norvomex.exceptions;

/**
 * Thrown when an AI's source file does not compile.
 */
public class CompilationException extends Exception
{
    /**
     * The compiler's messages.
     */
    private final String[] errors;

    /**
     * @param errors
     *            The compiler's messages.
     */
    public CompilationException(String[] errors)
    {
        super("The AI failed to compile.");
        this.errors = errors;
    }

    /**
     * @return The compiler's messages, one per line.
     */
    public String getErrorsNewLineDelimited()
    {
        return String.join("\n", errors);
    }
}
