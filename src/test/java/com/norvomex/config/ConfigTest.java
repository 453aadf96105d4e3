/*
 * Tests three config pieces. SemanticConfigValidator is checked with one field changed at a time
 * and then restored. SimpleCLI is checked on how it splits arguments into switches and valued
 * options. MatchConfig.copyInto is checked on how it writes into an existing target. The game
 * files are copied once before all tests, so the map checks have a Maps folder to look in.
 */
package com.norvomex.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvomex.Fixtures;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigTest
{
    @BeforeAll
    static void copyGameFiles() throws Exception
    {
        Fixtures.copyGameFiles();
    }

    @Test
    void validatorAcceptsOnlyPlayableConfigs() throws Exception
    {
        String ai = Fixtures.bot("validBot", "PlayerAI.java", Fixtures.JAVA_AI);
        // The second player is Human with an empty path, a pairing the first assertion shows the
        // validator accepts.
        MatchConfig config = Fixtures.config(8300, LaunchType.AI, ai, LaunchType.Human, "");
        assertTrue(SemanticConfigValidator.validate(config, true, true));
        // A null config is expected to be rejected with false rather than an exception.
        assertFalse(SemanticConfigValidator.validate(null, true, true));

        config.setTurnLimit(0);
        // Both flags are off and a turn limit of 0 still fails, so the turn-limit check does not
        // depend on them.
        assertFalse(SemanticConfigValidator.validate(config, false, false));
        config.setTurnLimit(100);

        config.setMapName("NoSuchMap");
        assertFalse(SemanticConfigValidator.validate(config, true, true));
        // Only the first flag makes the unknown map fail, so that flag switches the map check.
        assertTrue(SemanticConfigValidator.validate(config, false, true));
        config.setMapName("BigMap1");

        config.setPlayerPaths(new String[] {ai + ".gone", ""});
        assertFalse(SemanticConfigValidator.validate(config, true, true));
        // Only the second flag makes the missing AI file fail, so that flag switches the AI file
        // check.
        assertTrue(SemanticConfigValidator.validate(config, true, false));

        config.setPlayerPaths(new String[] {"", ""});
        // An AI player with an empty path fails even with both flags off.
        assertFalse(SemanticConfigValidator.validate(config, false, false));
        config.setPlayerLaunchTypes(new LaunchType[] {LaunchType.IDE, LaunchType.Human});
        // An IDE player needs no path, so the same empty paths pass once the launch type changes.
        assertTrue(SemanticConfigValidator.validate(config, true, true));
    }

    @Test
    void cliReadsValuesAndSwitches()
    {
        // The map says which options take a value, and an argument is matched by its whole name
        // after the leading hyphen, so "nogui-l" and "config.port" are single names.
        SimpleCLI cli = new SimpleCLI(
                new String[] {"-nogui-l", "-config", "{\"turnLimit\":5}", "-config.port"},
                Map.of("config", true, "config.port", true, "nogui-l", false));
        assertEquals("{\"turnLimit\":5}", cli.getOptionValue("config"));
        assertTrue(cli.getOptionGiven("nogui-l"));
        assertTrue(cli.getOptionGiven("config.port"));
        // config.port expects a value but is the last argument, so it counts as given with a null
        // value.
        assertNull(cli.getOptionValue("config.port"));
        assertFalse(cli.getOptionGiven("record"));
        // An option absent from the arguments is neither given nor has a value.
        assertNull(cli.getOptionValue("record"));
    }

    @Test
    void copyIntoKeepsTheTargetsLaunchTypeArray()
    {
        MatchConfig source = Fixtures.config(8301, LaunchType.IDE, "", LaunchType.Human, "");
        source.setMapName("BigMap1");
        MatchConfig target = new MatchConfig();
        LaunchType[] bound = target.getPlayerLaunchTypes();

        source.copyInto(target);

        // assertSame proves the target's own array was filled in place, not replaced, so anything
        // already holding that array sees the copied types.
        assertSame(bound, target.getPlayerLaunchTypes());
        assertArrayEquals(new LaunchType[] {LaunchType.IDE, LaunchType.Human}, bound);
        assertEquals("BigMap1", target.getMapName());
        assertEquals(8301, target.getPortNumber());
    }
}
