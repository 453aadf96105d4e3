package com.norvomex.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norvomex.files.ExtensionFileFilter;
import com.norvomex.files.OSFileSystem;
import com.norvomex.files.PathUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Keeps configs as JSON files in the presets folder, one file per name.
 */
public class JSONConfigManager implements IConfigManager
{
    /**
     * The extension of the preset files.
     */
    private static final String EXT = ".json";

    private static final Gson GSON = new Gson();

    @Override
    public void save(String name, MatchConfig config) throws IOException
    {
        PathUtils.ensureDirExists(PathUtils.PRESETS_DIR_PATH);
        try (OutputStream stream = new FileOutputStream(getPath(name)))
        {
            save(stream, config);
        }
    }

    /**
     * Writes a config as JSON to a stream.
     *
     * @param stream
     *            The stream to write to. It is flushed, not closed.
     * @param config
     *            The config to write.
     * @throws IOException
     *             If the stream could not be written.
     */
    public void save(OutputStream stream, MatchConfig config) throws IOException
    {
        Writer writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
        GSON.toJson(config, writer);
        writer.flush();
    }

    @Override
    public MatchConfig load(String name) throws IOException
    {
        try (InputStream stream = new FileInputStream(getPath(name)))
        {
            return load(stream);
        }
    }

    @Override
    public MatchConfig load(InputStream stream)
    {
        try
        {
            return GSON.fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), MatchConfig.class);
        }
        catch (JsonParseException e)
        {
            // Not a config; the caller's validation rejects the null.
            return null;
        }
    }

    @Override
    public boolean exists(String name)
    {
        return OSFileSystem.getInstance().fileExists(getPath(name));
    }

    @Override
    public String[] getSavedIDs() throws IOException
    {
        return PathUtils.removeExts(
                PathUtils.ensureDirExists(PathUtils.PRESETS_DIR_PATH)
                        .list(new ExtensionFileFilter(PathUtils.PRESETS_DIR_PATH, EXT)));
    }

    private String getPath(String name)
    {
        return PathUtils.PRESETS_DIR_PATH + name + EXT;
    }
}
