package com.norvomex.config;

/**
 * The settings of one match: the server's port, the map, the limits and the two players.
 * Index 0 of the player arrays is the amber player, index 1 the blue one.
 */
public class MatchConfig
{
    /**
     * The port the server listens on.
     */
    private int portNumber = 8088;

    /**
     * The name of the map, without the extension of its file under Maps/.
     */
    private String mapName = "SmallMap1";

    /**
     * The number of turns after which the match ends.
     */
    private int turnLimit = 100;

    /**
     * The milliseconds a player has to answer in a turn.
     */
    private int maxResponseTime = 410;

    /**
     * The paths of the players' AI files; empty for a player that is not an AI.
     */
    private String[] playerPaths = new String[] {"", ""};

    /**
     * How each player is started.
     */
    private LaunchType[] playerLaunchTypes = new LaunchType[] {LaunchType.AI, LaunchType.AI};

    public int getPortNumber()
    {
        return portNumber;
    }

    public void setPortNumber(int portNumber)
    {
        this.portNumber = portNumber;
    }

    public String getMapName()
    {
        return mapName;
    }

    public void setMapName(String mapName)
    {
        this.mapName = mapName;
    }

    public int getTurnLimit()
    {
        return turnLimit;
    }

    public void setTurnLimit(int turnLimit)
    {
        this.turnLimit = turnLimit;
    }

    public int getMaxResponseTime()
    {
        return maxResponseTime;
    }

    public void setMaxResponseTime(int maxResponseTime)
    {
        this.maxResponseTime = maxResponseTime;
    }

    public String[] getPlayerPaths()
    {
        return playerPaths;
    }

    public void setPlayerPaths(String[] playerPaths)
    {
        this.playerPaths = playerPaths;
    }

    public LaunchType[] getPlayerLaunchTypes()
    {
        return playerLaunchTypes;
    }

    public void setPlayerLaunchTypes(LaunchType[] playerLaunchTypes)
    {
        this.playerLaunchTypes = playerLaunchTypes;
    }

    /**
     * Copies every setting of this config into {@code target}. The launch types are copied into
     * the target's own array, so whatever holds that array keeps seeing the target's types.
     *
     * @param target
     *            The config to overwrite.
     */
    public void copyInto(MatchConfig target)
    {
        target.portNumber = portNumber;
        target.mapName = mapName;
        target.turnLimit = turnLimit;
        target.maxResponseTime = maxResponseTime;
        target.playerPaths = playerPaths.clone();
        System.arraycopy(playerLaunchTypes, 0, target.playerLaunchTypes, 0, playerLaunchTypes.length);
    }
}
