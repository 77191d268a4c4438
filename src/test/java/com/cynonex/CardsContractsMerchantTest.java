/*
 * Runs the Council cards, Contracts and merchant deliveries through scripted commands between
 * Alice and Bob and checks the replies. Private helpers buy cards until the wanted ones are in
 * hand, fund 60 of several resources at once, pass the turn while keeping the roll-first order,
 * and turn a "tile x, z" answer into a teleport after checking its distance. Turns alternate
 * strictly: toBob ends Alice's turn and rolls for Bob, toAlice does the reverse and puts Alice
 * back on tile 0, 0, so most steps rely on who holds the turn.
 */
package com.cynonex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class CardsContractsMerchantTest extends GameTest {
    /**
     * All twelve Council cards in the order the tests expect them listed; draw waits until each
     * label is in hand.
     */
    private static final String[] CARDS = {"Surveyor", "Pioneer", "Harvest Festival", "Merchant Charter", "Road Convoy",
        "Saboteur", "Trade Pact", "Embargo", "Fortify", "Public Works", "Diplomat", "Election Campaign"};
    /**
     * Command prefixes for Alice, so that PLAY + "saboteur" becomes "Alice /cartan card play
     * saboteur".
     */
    private static final String A = "Alice /cartan ", PLAY = A + "card play ";

    /** Buys cards (at most 400) until the player's hand holds every label. */
    private void draw(String player, String... labels) {
        // The method reference sends the cards command once each time the condition is checked,
        // then tests every label against that one answer.
        for (int buy = 0; !Arrays.stream(labels).allMatch(send(player + " /cartan cards")::contains); buy++) {
            assertTrue(buy < 400, String.join(", ", labels));
            // Every 60 buys, including the first, tops up 60 wool, grain and ore.
            if (buy % 60 == 0) {
                fund(player, "wool", "grain", "ore");
            }
            send(player + " /cartan card buy");
        }
    }

    private void fund(String player, String... resources) {
        Arrays.stream(resources).forEach(resource -> fund(player, resource, 60));
    }

    private void toBob() {
        send(A + "end");
        roll("Bob");
    }

    /** Bob ends; Alice rolls and stands on her tile 0, 0. */
    private void toAlice() {
        send("Bob /cartan end");
        roll("Alice");
        send("Alice tp 8 64 8");
    }

    private void next() {
        toBob();
        toAlice();
    }

    /** "Alice tp" to the answer's first tile, which lies min to max tiles from tile 1, 0. */
    private static String destination(String answer, int min, int max) {
        var tile = Pattern.compile("tile (-?\\d+), (-?\\d+)").matcher(answer);
        assertTrue(tile.find(), answer);
        int x = Integer.parseInt(tile.group(1)), z = Integer.parseInt(tile.group(2));
        // Straight-line distance from tile 1, 0; the limits are widened by one tile either way.
        // For "tile 9, 0" the distance is 8 and the result is "Alice tp 152 64 8", the tile's
        // centre.
        double distance = Math.hypot(x - 1, z);
        assertTrue(distance > min - 1 && distance < max + 1, answer);
        return "Alice tp " + (16 * x + 8) + " 64 " + (16 * z + 8);
    }

    @Test
    void councilCards() throws Exception {
        foundedGame();
        roll("Alice");
        send("Alice tp 8 64 8");
        // Buying is refused until Alice owns a City, a Capital or a Guild Hall.
        expect(A + "card buy", "Cities, your Capital or a Guild Hall.");
        fund("Alice", "wood", "brick", "grain", "ore");
        send(A + "city");
        draw("Alice", CARDS);
        expect(PLAY + "joker", "Unknown Council card 'joker'.");
        // Neither no name nor an unseated name gives Trade Pact a partner.
        expect(PLAY + "trade_pact", "Trade Pact needs another seated player");
        expect(PLAY + "trade_pact Carol", "Trade Pact needs another seated player");
        expect(PLAY + "embargo gold", "Embargo needs a resource");
        expect(PLAY + "election_campaign", "Your team has no open election.");
        expect(PLAY + "public_works", "Public Works needs an active Great Project.");
        expect(A + "cards", CARDS);
        send(A + "capital establish", A + "project start monument");
        // The survey lists tile 2, 0 as Ore and leaves out Alice's own claim at 1, 0.
        String survey = expect(PLAY + "surveyor", "; 2, 0 Ore");
        assertFalse(survey.contains("; 1, 0 "), survey);
        // Only one Council card per turn, so the pioneer attempt here fails.
        expect(PLAY + "pioneer", "You already played a Council card this turn.");

        toBob();
        send("Bob tp 24 64 40");
        fund("Bob", "ore", 1);
        // Bob's one ore pays for a Guild Hall on tile 1, 2, which lets him buy cards.
        send("Bob /cartan settlement guild_hall");
        draw("Bob", "Harvest Festival", "Saboteur");
        toAlice();
        send("Alice tp 40 64 8");
        String vault = send(A + "resources");
        expect(PLAY + "pioneer", "next claim this turn is free.");
        expect(A + "claim", "Claimed tile 2, 0: Ore");
        // An equal vault before and after proves Pioneer made the claim free.
        assertEquals(vault, send(A + "resources"));
        next();
        expect(PLAY + "harvest_festival", "Alice received 2 wood, 1 wool, 1 ore.");
        next();
        send(PLAY + "merchant_charter");
        // Merchant Charter lowers wood to 2:1 for the rest of this turn.
        expect(A + "bank wood grain", "Traded 2 wood for 1 grain.");
        next();
        // Tile 5, 0 shares no edge with Alice's tiles until Road Convoy is played.
        expect("Alice tp 88 64 8\n" + A + "claim", "must share an edge");
        send(PLAY + "road_convoy");
        expect(A + "claim", "Claimed tile 5, 0");
        next();
        expect("Alice tp 8 64 200\n" + PLAY + "saboteur", "Alice moved the bandit to tile 0, 12.");
        next();
        expect(PLAY + "trade_pact bob", "Trade Pact with Bob until Alice's next turn.");
        // During the pact Bob trades wood at 3:1; after Alice's next turn it is back at 4:1.
        expect("Bob /cartan harbor", "wood 3:1");
        next();
        expect("Bob /cartan harbor", "wood 4:1");
        expect(PLAY + "embargo grain", "Embargo on grain until their next turn.");
        toBob();
        // Bob's guild hall on grain produces nothing under the embargo; Harvest Festival feeds no Harvest Contract.
        send("Bob tp 24 64 40", "Bob /cartan contract accept harvest");
        // Only the brick is paid out; the grain part is blocked by the embargo, so the contract
        // stays at 0/8.
        expect("Bob /cartan card play harvest_festival", "Bob received 1 brick.");
        expect("Bob /cartan contract", "(0/8)");
        toAlice();
        // Splitting on "Fortify" gives one more piece than there are copies, so the difference of
        // one shows a single card was used.
        int held = send(A + "cards").split("Fortify").length;
        expect(PLAY + "fortify", "Fortify: until your next turn");
        assertEquals(held - 1, send(A + "cards").split("Fortify").length);
        toBob();
        send("Bob tp 8 64 8");
        // Fortify still holds on Bob's turn, so Saboteur cannot target Alice's tiles.
        expect("Bob /cartan card play saboteur", "Alice's tiles can't be targeted.");
        toAlice();
        send(A + "contract accept civic");
        // Public Works builds a Monument stage, which also finishes the Civic Contract.
        expect(PLAY + "public_works", "Monument: stage 1/3 built.", "Contract complete: Civic Contract.");
        next();
        // Bob stands on tile 0, 25, away from every claim, for the attack checks.
        send("Bob tp 8 64 400");
        expect("Alice attack Bob", "damage allowed");
        expect(PLAY + "diplomat Bob", "Alice played Diplomat with Bob");
        expect("Alice attack Bob", "damage cancelled");
        next();
        send(A + "team create T", "Bob /cartan team join T", A + "team approve Bob", A + "team election start");
        expect(PLAY + "election_campaign Carol", "Carol is not a member of T.");
        expect(PLAY + "election_campaign Bob", "Election Campaign: one more vote for Bob.");
        // The campaign vote alone elects Bob, with one vote.
        expect(A + "team election close", "Bob won the election with 1 vote(s)");
    }

    @Test
    void contracts() throws Exception {
        foundedGame();
        roll("Alice");
        send("Alice tp 8 64 8");
        expect(A + "contracts", "No active Contract.", "city_builder: City Builder — Build 1 city. Reward: 1 crown.");
        expect(A + "contract accept bogus", "Unknown Contract 'bogus'.");
        expect(A + "contract accept city", "Accepted City Builder");
        expect(A + "contract accept trade", "You already have an active Contract: City Builder.");
        expect(A + "contract", "Active Contract: City Builder — Build 1 city (0/1).");
        fund("Alice", "wood", "brick", "wool", "grain", "ore");
        // The City finishes City Builder and pays its crown.
        expect(A + "city", "Contract complete: City Builder. You earned a crown (1 in all).");
        send(A + "contract accept settler", "Alice tp 40 64 8", A + "claim");
        expect(A + "contract", "(1/2)");
        expect("Alice tp 56 64 8\nAlice /cartan claim", "crown (2 in all)");
        send(A + "contract accept trader", A + "bank wood ore");
        expect(A + "bank wood ore", "crown (3 in all)");
        send("Alice tp 8 64 8", A + "capital establish", A + "project start monument", A + "contract accept civic");
        expect(A + "project contribute", "crown (4 in all)");
        expect("Bob /cartan contract accept", "Accepted ");
        send(A + "contract accept harvest");
        // Harvest progress depends on the dice, so whole rounds pass until it leaves 0/8, for at
        // most 40 rounds.
        for (int turn = 0; turn < 40 && send(A + "contract").contains("(0/8)"); turn++) {
            next();
        }
        assertFalse(send(A + "contract").contains("(0/8)"));
    }

    @Test
    void merchantAndEndTravel() throws Exception {
        // Game options shrink the thresholds: one crown and merchant level 2 open the End, two
        // deliveries reach level 2, each delivery pays 1 crown, and a delivery lapses after 30
        // seconds.
        foundedGame("end_travel_crowns_required=1", "end_travel_merchant_level_required=2", "merchant_level_2_contracts_required=2",
                "merchant_contract_loot=crown:1@1", "merchant_contract_expiry_seconds=30", "real_resource_items=true");
        send("Alice tp 24 64 8");
        expect(A + "merchant", "Merchant level 1, 0 deliveries. No active delivery");
        expect(A + "merchant deliver", "You have no active delivery.");
        expect(A + "merchant accept", "A merchant cargo takes 4 of one resource");
        fund("Alice", "ore", 10);
        send(destination(expect(A + "merchant accept", "Merchant delivery: carry 4 ore to tile"), 8, 24));
        // The 4 ore cargo leaves the vault, so 10 becomes 6.
        expect(A + "resources", " 6 ore.");
        String tp = destination(expect(A + "merchant reroll", "New destination: tile"), 0, 48);
        send("Alice select 1", "Alice useitem", "client Alice");
        // "Alice tp " is nine characters, so the substring is the destination's "x 64 z", which
        // the compass must point to.
        expect("compass", "compass: minecraft:overworld " + tp.substring(9));
        expect(A + "merchant deliver", "This is not the destination.");
        expect(tp + "\n" + A + "merchant deliver", "Delivered! Reward: 1 crown(s). Merchant level 1.");
        // One delivery gives the crown but still only level 1.
        expect(A + "travel end", "needs 1 crowns and Merchant Level 2; you have 1 crowns and level 1.");

        send("Alice tp 24 64 8", A + "merchant accept");
        // 600 ticks are 30 seconds at 20 ticks each, the configured expiry.
        expect("tick 600", "[Alice] Your merchant delivery expired and its cargo is gone.");
        // The expired cargo is gone, so nothing is left to store.
        expect(A + "inventory push", "Stored 0 resource items");
        fund("Alice", "ore", 10);
        // The cargo is used into the vault; plain ore takes its place.
        send("Alice select 0", "Alice useitem", "Alice give cynonex:ore 4", destination(send(A + "merchant accept"), 8, 24));
        // Delivery needs the cargo items themselves; plain ore from give does not count.
        expect(A + "merchant deliver", "You must carry the whole cargo of 4 ore.");
        expect(A + "inventory push", "Stored 4 resource items");
        // Lets that delivery lapse as well before a fresh one is accepted.
        send("tick 600", "Alice tp 24 64 8");
        send(destination(send(A + "merchant accept"), 8, 24));
        expect(A + "merchant deliver", "Merchant level 2.");
        // At level 2 the cargo grows to 8 ore and the destination lies 12 to 32 tiles away.
        destination(expect("Alice tp 24 64 8\n" + A + "merchant accept", "carry 8 ore"), 12, 32);
        expect(A + "travel end", "You travel to the End.");
        expect(A + "map", "The board is the Overworld.");
        expect("Alice /cartan", "Crowns: 2.");
        // The bundle holds the 8 ore cargo until the delivery expires, then it is empty.
        expect("Alice select 0\nAlice bundle\ntick 600\nAlice bundle", "= bundle: 8 cynonex:ore", "its cargo is gone.", "= bundle: empty");
    }
}
