package com.cynonex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.loader.Host;

/** Runs the mod as the host does: script lines through the registered commands, events and mixins. */
abstract class GameTest {
    private static final Pattern SUM = Pattern.compile("rolled \\d \\+ \\d = (\\d+)\\.");

    @TempDir
    Path config;
    private Host host;
    private int banditMoves;

    /** A fresh game; the settings (key=value) are written to cynonex.properties before the mod initializes. */
    void open(String... settings) throws IOException {
        Files.writeString(config.resolve("cynonex.properties"), String.join("\n", settings));
        host = Host.open(config);
    }

    String send(String... lines) {
        return host.send(String.join("\n", lines));
    }

    /** Sends the lines and checks that what they printed holds every expected text. */
    String expect(String lines, String... expected) {
        String out = send(lines);
        for (String text : expected) {
            assertTrue(out.contains(text), "expected '" + text + "' in:\n" + out);
        }
        return out;
    }

    @AfterEach
    void close() {
        if (host != null) {
            host.close();
        }
    }

    /**
     * Alice (op) and Bob take seats and Alice starts. Alice founds on tiles 0,0 (wood) and 1,0 (wool),
     * Bob on 0,2 (brick) and 1,2 (grain); both take a turn, and it is Alice's turn to roll. Returns what was printed.
     */
    String foundedGame(String... settings) throws IOException {
        open(settings);
        String out = send("connect Alice op", "connect Bob", "Alice /cartan join red", "Bob /cartan join blue", "Alice /cartan start",
                "Alice /cartan claim", "Alice tp 24 64 8", "Alice /cartan claim") + roll("Alice");
        out += send("Alice /cartan end", "Bob tp 8 64 40", "Bob /cartan claim", "Bob tp 24 64 40", "Bob /cartan claim") + roll("Bob");
        return out + send("Bob /cartan end");
    }

    /** Rolls for the player and returns what the roll printed; after a 7 the player moves the bandit far away (and stays there). */
    String roll(String player) {
        String out = send(player + " /cartan roll");
        if (sum(out) == 7) {
            send(player + " tp " + (16000 + 16 * (banditMoves++ % 2)) + " 64 16000", player + " /cartan bandit");
        }
        return out;
    }

    static int sum(String rollAnswer) {
        Matcher sum = SUM.matcher(rollAnswer);
        assertTrue(sum.find(), rollAnswer);
        return Integer.parseInt(sum.group(1));
    }

    /** Puts resources into the player's vault the way a player does: resource items used in hand. */
    void fund(String player, String resource, int amount) {
        send(player + " give cynonex:" + resource + " " + amount, player + " select 0", player + " useitem");
    }

    /** The player's vault as {wood, brick, wool, grain, ore}, read from /cartan resources. */
    int[] vault(String player) {
        Matcher vault = Pattern.compile("Vault: (\\d+) wood, (\\d+) brick, (\\d+) wool, (\\d+) grain, (\\d+) ore")
                .matcher(send(player + " /cartan resources"));
        assertTrue(vault.find());
        return IntStream.rangeClosed(1, 5).map(group -> Integer.parseInt(vault.group(group))).toArray();
    }

    /** The token of a claimed tile ("X, Z"), read from the claim's answer "Claimed tile X, Z: Resource N." */
    static int token(String claimAnswer, String tile) {
        Matcher token = Pattern.compile("Claimed tile " + tile + ": \\w+ (\\d+)\\.").matcher(claimAnswer);
        assertTrue(token.find(), claimAnswer);
        return Integer.parseInt(token.group(1));
    }
}
