package com.norvomex.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads command line options written as {@code -name}, some of which take the next argument as
 * their value.
 */
public class SimpleCLI
{
    /**
     * The options given, by name, with their values; {@code null} for an option without one.
     */
    private final Map<String, String> options = new HashMap<>();

    /**
     * Parses the arguments.
     *
     * @param args
     *            The command line arguments.
     * @param hasArgs
     *            For each option name, whether the option takes the next argument as its value.
     */
    public SimpleCLI(String[] args, Map<String, Boolean> hasArgs)
    {
        for (int i = 0; i < args.length; i++)
        {
            if (!args[i].startsWith("-"))
            {
                continue;
            }
            String name = args[i].substring(1);
            String value = null;
            if (Boolean.TRUE.equals(hasArgs.get(name)) && i + 1 < args.length)
            {
                value = args[++i];
            }
            options.put(name, value);
        }
    }

    /**
     * @param name
     *            The option's name, without the dash.
     * @return The option's value, or {@code null} if it was not given.
     */
    public String getOptionValue(String name)
    {
        return options.get(name);
    }

    /**
     * @param name
     *            The option's name, without the dash.
     * @return {@code true} if the option was given.
     */
    public boolean getOptionGiven(String name)
    {
        return options.containsKey(name);
    }
}
