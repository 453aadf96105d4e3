package com.norvomex.config;

import com.norvomex.files.OSFileSystem;
import com.norvomex.files.PathUtils;

/**
 * Decides whether a match can be played with a config.
 */
public class SemanticConfigValidator
{
    /**
     * Checks a config.
     *
     * @param config
     *            The config to check; {@code null} is invalid.
     * @param checkMapExists
     *            Whether the map's file must exist under the maps folder.
     * @param checkAIFilesExist
     *            Whether each AI player's file must exist.
     * @return {@code true} if there are two players, a positive turn limit and response time, a
     *         map name and a path for each AI player, and the files asked for exist.
     */
    public static boolean validate(MatchConfig config, boolean checkMapExists, boolean checkAIFilesExist)
    {
        if (config == null
                || config.getPlayerPaths() == null
                || config.getPlayerLaunchTypes() == null
                || config.getPlayerPaths().length != 2
                || config.getPlayerLaunchTypes().length != 2
                || config.getTurnLimit() <= 0
                || config.getMaxResponseTime() <= 0
                || config.getMapName() == null
                || config.getMapName().isEmpty())
        {
            return false;
        }

        OSFileSystem fileSystem = OSFileSystem.getInstance();
        if (checkMapExists && !fileSystem.fileExists(PathUtils.MAPS_DIR_PATH + config.getMapName() + ".png"))
        {
            return false;
        }

        for (int i = 0; i < 2; i++)
        {
            LaunchType type = config.getPlayerLaunchTypes()[i];
            String path = config.getPlayerPaths()[i];
            if (type == null)
            {
                return false;
            }
            if (type == LaunchType.AI
                    && (path == null || path.isEmpty() || (checkAIFilesExist && !fileSystem.fileExists(path))))
            {
                return false;
            }
        }
        return true;
    }
}
