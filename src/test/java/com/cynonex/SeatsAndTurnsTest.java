/*
 * Checks seats, starting and resetting, turn order, dice production, skip votes, timed rounds and
 * the client panel. TILES, OWNERS and RESOURCES are parallel arrays describing the board
 * foundedGame leaves behind, so the production tests can read each tile's token from the founding
 * output and predict, roll by roll, who receives what.
 */
package com.cynonex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.StringJoiner;

import org.junit.jupiter.api.Test;

class SeatsAndTurnsTest extends GameTest {
    /**
     * Entries 0 and 2 are the tiles the bandit alternates between.
     */
    private static final String[] TILES = {"0, 0", "1, 0", "0, 2", "1, 2"};
    private static final String[] OWNERS = {"Alice", "Alice", "Bob", "Bob"};
    private static final String[] RESOURCES = {"wood", "wool", "brick", "grain"};

    @Test
    void seatsTakeFreeColorsAndLeave() throws Exception {
        open();
        send("connect Alice op", "connect Bob", "connect Cara");
        expect("Alice /cartan join red", "[Bob] Alice joined CynoNex as Red.");
        // A hex color is upper-cased and counts as taken by Alice, whose red matches it.
        expect("Bob /cartan join #e53935", "[Bob] #E53935 is already taken by Alice.");
        expect("Bob /cartan join teal", "[Bob] Unknown color 'teal'.");
        // auto picks a free color, reported as a hex value.
        expect("Bob /cartan join auto", "[Alice] Bob joined CynoNex as #");
        expect("Alice /cartan join blue", "[Alice] Your color is now Blue.");
        expect("Cara /cartan join #123456\nCara /cartan leave\nCara /cartan", "Cara left CynoNex.", "[Cara] You have no seat.");
        expect("Alice /ctn help", "[Alice] /cartan roll — roll the dice");
    }

    @Test
    void onlyOperatorsStartAndReset() throws Exception {
        open();
        send("connect Alice op", "connect Bob");
        expect("Alice /cartan start", "[Alice] Nobody has joined yet");
        send("Alice /cartan join red", "Bob /cartan join blue");
        // A non-operator's start deals no board.
        assertFalse(send("Bob /cartan start").contains("board is dealt"));
        expect("Alice /cartan start", "[Bob] A new CynoNex board is dealt.", "[Bob] It is Alice's turn. Place 2 founding claim(s)");
        // For a non-operator, reset fails at argument parsing.
        expect("Bob /cartan reset", "Incorrect argument for command");
        expect("Alice /cartan reset\nBob /cartan", "[Bob] The CynoNex game was reset.", "[Bob] You have no seat.");
    }

    @Test
    void turnsGoFoundingRollEnd() throws Exception {
        open();
        send("connect Alice op", "connect Bob", "Alice /cartan join red", "Bob /cartan join blue", "Alice /cartan start");
        expect("Bob /cartan claim", "[Bob] It is not your turn; it is Alice's.");
        // Rolling waits until both founding claims are placed.
        expect("Alice /cartan roll", "[Alice] Place your 2 founding claim(s)");
        expect("Alice /cartan claim\nAlice /cartan claim", "[Alice] Claimed tile 0, 0: Wood", "[Alice] This tile is already claimed by Alice.");
        // The two founding claims leave one each of wood, brick, wool and grain.
        expect("Alice tp 24 64 8\nAlice /cartan claim\nAlice /cartan", "[Alice] Your founding is complete",
                "Vault: 1 wood, 1 brick, 1 wool, 1 grain, 0 ore. Crowns: 0. Claims: 2. Founding claims left: 0.");
        expect("Alice /cartan end", "[Alice] Roll the dice before ending your turn.");
        // roll moves the bandit on a 7, so ending the turn is not blocked later.
        roll("Alice");
        expect("Alice /cartan roll", "[Alice] You already rolled this turn.");
        expect("Alice /cartan end", "[Bob] It is Bob's turn. Place 2 founding claim(s)");
        // Bob leaving on his turn passes it back to Alice.
        expect("Bob /cartan leave", "[Alice] Bob left CynoNex.", "[Alice] It is Alice's turn. Roll with /cartan roll.");
    }

    @Test
    void diceProduceOnTokensExceptUnderTheBandit() throws Exception {
        String founded = foundedGame();
        int[] tokens = new int[TILES.length];
        for (int tile = 0; tile < TILES.length; tile++) {
            tokens[tile] = token(founded, TILES[tile]);
        }
        // Empty until the first 7, so no tile is blocked before then.
        String bandit = "";
        for (int turn = 0; turn < 80; turn++) {
            // (turn % 2) * 2 is 0 or 2, alternating Alice and Bob.
            String player = OWNERS[turn % 2 * 2];
            String out = send(player + " /cartan roll");
            int sum = sum(out);
            if (sum == 7) {
                expect(player + " /cartan end", "[" + player + "] Move the bandit first");
                // The bandit starts on tile 0,0 and then alternates with 0,2.
                bandit = bandit.equals(TILES[0]) ? TILES[2] : TILES[0];
                String victim = bandit.equals(TILES[0]) ? "Alice" : "Bob";
                // z 8 is in tile 0,0 and z 40 in tile 0,2 (40 / 16 rounded down).
                String moved = expect(player + " tp 8 64 " + (bandit.equals(TILES[0]) ? 8 : 40) + "\n" + player + " /cartan bandit",
                        "moved the bandit to tile " + bandit + ".");
                // On another's tile the move must steal or find nothing; on the roller's own tile
                // it must do neither.
                assertEquals(!victim.equals(player), moved.contains(" from " + victim + ".") || moved.contains("had nothing to steal"), moved);
                expect(player + " /cartan bandit", "[" + player + "] The bandit is on tile " + bandit + ".");
            }
            boolean produced = false;
            for (String owner : new String[] {"Alice", "Bob"}) {
                StringJoiner gained = new StringJoiner(", ");
                for (int tile = 0; tile < TILES.length; tile++) {
                    // A tile produces when its token equals the roll and the bandit is elsewhere;
                    // two same-token tiles give, say, '1 wood, 1 wool'.
                    if (OWNERS[tile].equals(owner) && tokens[tile] == sum && !TILES[tile].equals(bandit)) {
                        gained.add("1 " + RESOURCES[tile]);
                    }
                }
                produced |= gained.length() > 0;
                assertTrue(gained.length() == 0 ? !out.contains(owner + " received") : out.contains(owner + " received " + gained + "."), out);
            }
            // The nothing-produced line appears exactly when nobody gained and the roll was not 7.
            assertEquals(!produced && sum != 7, out.contains("No tile produced anything."), out);
            send(player + " /cartan end");
        }
    }

    @Test
    void productionReachesOnlyOnlineReceivers() throws Exception {
        // Production is shown only to receivers, and a zero grace gives offline players nothing.
        String founded = foundedGame("only_show_production_to_receivers=true", "offline_production_grace_seconds=0");
        // Bob's brick tile; rolling its token while he is offline must leave his vault unchanged.
        int bobToken = token(founded, "0, 2");
        String rolls = "";
        for (int turn = 0; turn < 60; turn++) {
            rolls += roll(turn % 2 == 0 ? "Alice" : "Bob") + send((turn % 2 == 0 ? "Alice" : "Bob") + " /cartan end");
        }
        // Production messages must appear, each only to its receiver.
        assertTrue(rolls.contains("[Alice] Alice received") || rolls.contains("[Bob] Bob received"), rolls);
        assertFalse(rolls.contains("[Bob] Alice received") || rolls.contains("[Alice] Bob received"), rolls);
        int[] vault = vault("Bob");
        send("disconnect Bob", "tick");
        // With Bob offline, every end hands the turn back to Alice.
        for (int turn = 0; sum(roll("Alice")) != bobToken; turn++) {
            // Bounds the loop so a token never rolled fails the test instead of hanging.
            assertTrue(turn < 1000);
            expect("Alice /cartan end", "[Alice] It is Alice's turn.");
        }
        send("connect Bob");
        // Bob's vault matches the snapshot taken before he disconnected.
        assertArrayEquals(vault, vault("Bob"));
    }

    @Test
    void skipNeedsAnOperatorOrAMajority() throws Exception {
        open();
        send("connect Alice op", "connect Bob", "connect Cara", "Alice /cartan join red", "Bob /cartan join blue",
                "Cara /cartan join green", "Alice /cartan start");
        // Without the setting players may only vote; with three seats a skip needs both other
        // players.
        expect("Bob /cartan skip", "[Bob] Only operators can skip a turn. Use /cartan skip vote instead.");
        expect("Alice /cartan skip vote", "[Alice] You can't vote to skip your own turn.");
        expect("Bob /cartan skip vote\nBob /cartan skip vote", "voted to skip Alice's turn (1/2).", "[Bob] You already voted");
        expect("Cara /cartan skip vote", "The vote passed", "[Alice] It is Bob's turn.");
        // The console may skip directly, like an operator.
        expect("console /cartan skip", "[Cara] Bob's turn was skipped.", "[Cara] It is Cara's turn.");
        // Reopening with allow_players_to_skip_turns=true lets Bob skip outright.
        open("allow_players_to_skip_turns=true");
        send("connect Alice op", "connect Bob", "Alice /cartan join red", "Bob /cartan join blue", "Alice /cartan start");
        expect("Bob /cartan skip", "[Bob] Alice's turn was skipped.", "[Bob] It is Bob's turn.");
    }

    @Test
    void ticksLabelTilesAndRollTimedRounds() throws Exception {
        foundedGame("timed_production_rounds=true", "timed_production_interval_seconds=30");
        // At 20 ticks per second, 599 ticks are one short of 30 s, so the timed roll comes with
        // the next tick.
        expect("Alice tp 8 64 8\ntick 599", "[Alice actionbar] Alice's empire — Wood");
        expect("Alice tp 8 64 200\ntick", "[Alice] Timed production roll:", "[Alice actionbar] Unclaimed — ");
        // Labels for unclaimed tiles go off, while claimed tiles still show theirs.
        expect("Alice /cartan labels", "[Alice] Labels for unclaimed tiles are now off.");
        assertFalse(send("Alice tp 8 64 216", "tick").contains("[Alice actionbar]"));
        expect("Alice tp 24 64 40\ntick\nAlice /cartan map", "[Alice actionbar] Bob's empire — Grain", "[Alice] Tile 1, 2: Bob's empire — Grain");
    }

    @Test
    void resourcesReachTheClientPanel() throws Exception {
        foundedGame();
        send("client Alice", "press open_panel", "tick");
        int[] vault = vault("Alice");
        // The panel's vault line must match /cartan resources.
        expect("screen", "[screen] CYNONEX VAULT  W " + vault[0] + "  B " + vault[1] + "  Wl " + vault[2] + "  G " + vault[3] + "  O " + vault[4]);
        // After Alice leaves, the panel shows an empty vault, and the Cards tab shows no cards or
        // Contract.
        expect("Alice /cartan leave\nclick Cards\ntick\nscreen", "[screen] CYNONEX VAULT  W 0  B 0  Wl 0  G 0  O 0", "No Council cards", "CONTRACT: No active Contract");
    }
}
