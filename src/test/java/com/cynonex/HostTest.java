/*
 * Runs the host end to end: the example script passed to Host.run must start the mod and show turn
 * and screen output with no error line, and client key presses must become /cartan turn commands.
 */
package com.cynonex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.loader.Host;

class HostTest extends GameTest {
    @Test
    void exampleScriptStartsTheModAndWritesItsConfig() throws Exception {
        String out = Host.run(Files.readString(Path.of("examples/game.txt")), config);
        for (String text : new String[] {"CynoNex is ready.", "[Bob] It is Alice's turn.", "[screen] CYNONEX VAULT", "[screen] MAP"}) {
            assertTrue(out.contains(text), text + " in:\n" + out);
        }
        assertFalse(out.contains("= error"), out);
        // The config directory starts empty here, so this properties file is the one the run
        // wrote.
        assertTrue(Files.readString(config.resolve("cynonex.properties")).contains("real_resource_items=false"));
    }

    @Test
    void clientKeysSendTurnCommands() throws Exception {
        foundedGame();
        expect("client Alice\npress roll\ntick", "= client sends /cartan roll", "[Bob] Alice rolled");
        expect("press end\ntick", "= client sends /cartan end");
    }
}
