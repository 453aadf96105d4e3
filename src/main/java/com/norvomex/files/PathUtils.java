package com.norvomex.files;

import java.io.File;
import java.io.IOException;

/**
 * The folders of the launcher's working folder, and helpers for file names. Every folder path
 * ends in a separator, so file names can be appended to it.
 */
public class PathUtils
{
    /**
     * The working folder the launcher was started in.
     */
    public static final String CURRENT_DIR_PATH = System.getProperty("user.dir") + File.separator;

    /**
     * The game's libraries: the server, the client libraries and the compile scripts.
     */
    public static final String LIBS_DIR_PATH = CURRENT_DIR_PATH + "Libraries" + File.separator;

    /**
     * The bots, one folder each, named by the bot's uuid.
     */
    public static final String BOTS_DIR_PATH = CURRENT_DIR_PATH + "Bots" + File.separator;

    /**
     * The maps, as PNG files.
     */
    public static final String MAPS_DIR_PATH = CURRENT_DIR_PATH + "Maps" + File.separator;

    /**
     * The saved match configs.
     */
    public static final String PRESETS_DIR_PATH = CURRENT_DIR_PATH + "Presets" + File.separator;

    /**
     * The logs of headless matches.
     */
    public static final String LOGS_DIR_PATH = CURRENT_DIR_PATH + "Logs" + File.separator;

    /**
     * @param path
     *            A file's name or path.
     * @return The file's extension without the period, or "" if it has none.
     */
    public static String getFileExt(String path)
    {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * @param name
     *            A file's name.
     * @return The name without its extension.
     */
    public static String removeExt(String name)
    {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * @param names
     *            Files' names.
     * @return The names without their extensions, in the same order.
     */
    public static String[] removeExts(String[] names)
    {
        String[] result = new String[names.length];
        for (int i = 0; i < names.length; i++)
        {
            result[i] = removeExt(names[i]);
        }
        return result;
    }

    /**
     * Creates a folder with its parents where it is missing.
     *
     * @param path
     *            The folder's path.
     * @return The folder.
     * @throws IOException
     *             If the folder could not be created.
     */
    public static File ensureDirExists(String path) throws IOException
    {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs())
        {
            throw new IOException("Could not create the folder " + path);
        }
        return dir;
    }
}
