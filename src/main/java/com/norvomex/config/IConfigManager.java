package com.norvomex.config;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stores match configs under a name and reads them back.
 */
public interface IConfigManager
{
    /**
     * Saves a config under a name, replacing one saved before under it.
     *
     * @param name
     *            The name of the config.
     * @param config
     *            The config to save.
     * @throws IOException
     *             If the config could not be written.
     */
    void save(String name, MatchConfig config) throws IOException;

    /**
     * Loads the config saved under a name.
     *
     * @param name
     *            The name of the config.
     * @return The config, or {@code null} if what is saved is no config.
     * @throws IOException
     *             If the config could not be read.
     */
    MatchConfig load(String name) throws IOException;

    /**
     * Reads a serialized config.
     *
     * @param stream
     *            The serialized config.
     * @return The config, or {@code null} if the stream holds no config.
     */
    MatchConfig load(InputStream stream);

    /**
     * @param name
     *            The name of a config.
     * @return {@code true} if a config is saved under that name.
     */
    boolean exists(String name);

    /**
     * @return The names of all saved configs.
     * @throws IOException
     *             If the saved configs could not be listed.
     */
    String[] getSavedIDs() throws IOException;
}
