package com.norvomex.config;

/**
 * How a player's side of the match is started.
 */
public enum LaunchType
{
    /**
     * The launcher compiles and starts the player's AI file.
     */
    AI,

    /**
     * The player starts the AI from an IDE; the server waits for it.
     */
    IDE,

    /**
     * A human plays this side.
     */
    Human
}
