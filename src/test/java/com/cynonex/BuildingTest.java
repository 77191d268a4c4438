/*
 * Drives a scripted game through text commands and checks the replies for building rules: claims
 * after founding, City and other settlement specializations, the Capital with its Great Projects,
 * and bank trade rates. Each test starts a two-player game, rolls for Alice, tops up her vault
 * with fund, then teleports her onto tiles and compares the game's answers. Teleport coordinates
 * pick tiles at 16 blocks per tile, so x 40, z 8 is tile 2, 0 and x 24 is tile 1, 0. vault returns
 * counts in ResourceType ordinal order: wood, brick, wool, grain, ore.
 */
package com.cynonex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BuildingTest extends GameTest {
    @Test
    void claimsAfterFoundingPayAndBorderOwnLand() throws Exception {
        foundedGame();
        // Building is refused before the turn's roll, even on a valid tile.
        expect("Alice tp 40 64 8\nAlice /cartan claim", "[Alice] Roll the dice first.");
        roll("Alice");
        int[] before = vault("Alice");
        // Tile 0, 4 shares no edge with Alice's tiles, so the claim fails and nothing is paid,
        // which keeps before valid for the next check.
        expect("Alice tp 8 64 72\nAlice /cartan claim", "[Alice] A new claim must share an edge with one of your tiles.");
        expect("Alice tp 40 64 8\nAlice /cartan claim", "[Alice] Claimed tile 2, 0: Ore");
        // A claim costs one each of wood, brick, wool and grain; ore must be left at zero, which
        // lets the city attempt below fail on cost.
        assertArrayEquals(new int[] {before[0] - 1, before[1] - 1, before[2] - 1, before[3] - 1, 0}, vault("Alice"));
        expect("Alice /cartan city", "[Alice] Not enough resources: this costs 2 grain, 3 ore;");
    }

    @Test
    void specializationsArePermanentAndCitiesYieldTwo() throws Exception {
        // wool is the dice number of tile 1, 0, which the later loop waits for.
        int wool = token(foundedGame(), "1, 0");
        roll("Alice");
        fund("Alice", "grain", 2);
        fund("Alice", "ore", 3);
        expect("Alice tp 8 64 40\nAlice /cartan city", "[Alice] Stand on one of your own claimed tiles.");
        // The City costs the 2 grain and 3 ore just funded, so nothing is left for the Trading
        // Post until more is funded.
        expect("Alice tp 24 64 8\nAlice /cartan settlement city", "[Alice] Your settlement at 1, 0 is now a City.");
        expect("Alice /cartan settlement fortress", "[Alice] This settlement is already a City; specializations are permanent.");
        fund("Alice", "wood", 1);
        fund("Alice", "wool", 2);
        // The unknown resource is rejected before any payment, so the funded wood and wool are
        // still there for the valid Trading Post.
        expect("Alice tp 8 64 8\nAlice /cartan settlement trading_post gold", "[Alice] Unknown resource 'gold'.");
        expect("Alice /cartan settlement trading_post ore\nAlice /cartan settlement", "[Alice] Your settlement at 0, 0 is now a Trading Post (Ore).",
                "[Alice] Alice's Trading Post (Ore) on Wood");
        // Passes whole rounds until Alice rolls the tile's number; the City on 1, 0 must then pay
        // 2 wool instead of 1. The bound of 1000 turns stops the test if that number never comes
        // up.
        for (int turn = 0; ; turn++) {
            assertTrue(turn < 1000);
            send("Alice /cartan end");
            roll("Bob");
            send("Bob /cartan end");
            String out = roll("Alice");
            if (sum(out) == wool) {
                assertTrue(out.contains("2 wool."), out);
                break;
            }
        }
    }

    @Test
    void capitalAnchorsGreatProjects() throws Exception {
        foundedGame();
        roll("Alice");
        fund("Alice", "grain", 4);
        fund("Alice", "ore", 6);
        fund("Alice", "wool", 1);
        // A project needs a Capital, and a Capital needs a City, so the order here is checked step
        // by step.
        expect("Alice tp 24 64 8\nAlice /cartan project start monument", "[Alice] Establish a Capital first.");
        expect("Alice /cartan capital establish", "[Alice] A Capital must be established on one of your Cities.");
        expect("Alice /cartan city\nAlice /cartan capital establish", "[Bob] Alice established a Capital at 1, 0.");
        expect("Alice /cartan capital establish", "[Alice] You already have a Capital at 1, 0.");
        expect("Alice /cartan project start pyramid", "[Alice] Unknown Great Project 'pyramid'.");
        // Citadel is tied to a Fortress, so it fails on a plain City even with a Capital.
        expect("Alice /cartan project start citadel", "[Alice] Citadel must be started on a Fortress.");
        expect("Alice /cartan project start monument\nAlice /cartan project start market",
                "[Alice] Started Monument at 1, 0. Stage 1 costs 2 wood, 2 brick.", "[Alice] Finish Monument first.");
        // Contributions only count at the anchor tile, 1, 0, and Alice stands on 0, 0.
        expect("Alice tp 8 64 8\nAlice /cartan project contribute", "[Alice] Stand at the project's anchor, tile 1, 0.");
        for (String resource : new String[] {"wood", "brick", "wool", "grain", "ore"}) {
            fund("Alice", resource, 3);
        }
        // Three contributions build the three stages; the last one is announced to Bob as well.
        expect("Alice tp 24 64 8\nAlice /cartan project contribute\nAlice /cartan project contribute\nAlice /cartan project contribute",
                "[Alice] Monument: stage 1/3 built.", "[Alice] Monument: stage 2/3 built.", "[Bob] Alice completed the Monument!");
        // Completing Monument leaves Alice with 2 crowns.
        expect("Alice /cartan capital\nAlice /cartan", "Completed projects: Monument.", "Crowns: 2.");
        expect("client Alice\npress open_panel\ntick\nclick Map\nscreen", "[Alice] Sent the map around tile 1, 0.", "[screen] ★");
    }

    @Test
    void bankRatesFollowHarborsAndTradingPosts() throws Exception {
        open();
        send("connect Alice op", "connect Bob", "Alice /cartan join red", "Bob /cartan join blue", "Alice /cartan start");
        String harbor = "";
        // Walks east along z 8 in 80-block steps, five tiles at a time, until the harbor command
        // reports a harbor, giving up at x 16000.
        for (int x = 24; !harbor.contains("Harbor here"); x += 80) {
            assertTrue(x < 16000);
            harbor = send("Alice tp " + x + " 64 8", "Alice /cartan harbor");
        }
        // The first claim lands on the harbor tile, the second on tile 0, 0 where the Trading Post
        // is built.
        send("Alice /cartan claim", "Alice tp 8 64 8", "Alice /cartan claim");
        roll("Alice");
        fund("Alice", "wood", 5);
        fund("Alice", "wool", 2);
        expect("Alice tp 8 64 8\nAlice /cartan settlement trading_post brick", "now a Trading Post (Brick)");
        // Takes the word inside "(2:1 ...)" from the harbor reply; the second alternative matches
        // any other text, and its empty group gives an empty specialty.
        String specialty = harbor.replaceAll("(?s).*\\(2:1 (\\w+)\\).*|(?s).*", "$1");
        StringBuilder rates = new StringBuilder();
        for (String resource : new String[] {"wood", "brick", "wool", "grain", "ore"}) {
            // Brick is 2:1 from the Trading Post and the harbor's resource is 2:1; all others stay
            // 3:1. With an ore harbor the line reads "wood 3:1, brick 2:1, wool 3:1, grain 3:1,
            // ore 2:1".
            rates.append(rates.isEmpty() ? "" : ", ").append(resource).append(resource.equals("brick") || resource.equals(specialty) ? " 2:1" : " 3:1");
        }
        expect("Alice /cartan harbor", "Your bank rates: " + rates + ".");
        expect("Alice /cartan bank wood wood", "[Alice] Choose two different resources.");
        expect("Alice /cartan bank wood gold", "[Alice] Unknown resource.");
        // Wood costs 2 when the harbor's specialty is wood, otherwise the plain 3.
        expect("Alice /cartan bank wood ore", "[Alice] Traded " + (specialty.equals("wood") ? 2 : 3) + " wood for 1 ore.");
    }
}
