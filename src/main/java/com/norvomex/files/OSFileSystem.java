package com.norvomex.files;

import java.io.File;

/**
 * Questions about the files of the operating system's file system.
 */
public class OSFileSystem
{
    private static final OSFileSystem INSTANCE = new OSFileSystem();

    private OSFileSystem()
    {
    }

    /**
     * @return The one instance.
     */
    public static OSFileSystem getInstance()
    {
        return INSTANCE;
    }

    /**
     * @param path
     *            A file's path.
     * @return {@code true} if a file, not a folder, is at that path.
     */
    public boolean fileExists(String path)
    {
        return new File(path).isFile();
    }
}
