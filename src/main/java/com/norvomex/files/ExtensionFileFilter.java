package com.norvomex.files;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files of one folder whose names end in an extension.
 */
public class ExtensionFileFilter implements FilenameFilter
{
    /**
     * The folder whose files are accepted.
     */
    private final String dir;

    /**
     * The extension, with its period.
     */
    private final String ext;

    /**
     * @param dir
     *            The folder whose files are accepted.
     * @param ext
     *            The extension, with its period, e.g. ".png".
     */
    public ExtensionFileFilter(String dir, String ext)
    {
        this.dir = dir;
        this.ext = ext;
    }

    @Override
    public boolean accept(File folder, String name)
    {
        return name.endsWith(ext) && new File(dir, name).isFile();
    }
}
