package com.norvomex.launcher.aiproviders;

import com.norvomex.files.PathUtils;
import com.norvomex.launcher.launch.LaunchManager;

import java.io.File;

/**
 * Finds bots' AI files in a folder that holds one folder per bot, named by the bot's uuid.
 */
public class PathAIProvider
{
    /**
     * The folder of the bots' folders.
     */
    private final String botsDir;

    /**
     * @param botsDir
     *            The folder of the bots' folders.
     */
    public PathAIProvider(String botsDir)
    {
        this.botsDir = botsDir;
    }

    /**
     * @param uuid
     *            The bot's uuid.
     * @return The path of the bot's PlayerAI file of a supported type, or {@code null} if it has
     *         none.
     */
    public String getPathToAI(String uuid)
    {
        File[] files = new File(botsDir, uuid).listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                if (PathUtils.removeExt(file.getName()).equals("PlayerAI")
                        && LaunchManager.supportsExt(PathUtils.getFileExt(file.getName())))
                {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }
}
