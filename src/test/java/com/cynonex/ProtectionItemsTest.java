/*
 * Checks how claimed land and resource items are guarded: breaking and using blocks, player
 * damage, fire and explosions, the Raid Hook and Tracker Compass, and the inventory and container
 * rules for physical items. Most tests start from land, with settings that switch single rules.
 */
package com.cynonex;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class ProtectionItemsTest extends GameTest {
    /** Alice founds tiles 0,0 and 1,0 (vault 1 wood, 1 brick, 1 wool, 1 grain) and stands unclaimed at 100 64 100; Bob, Carol hold no seat. */
    private void land(String... settings) throws IOException {
        open(settings);
        send("connect Alice op", "connect Bob", "connect Carol", "Alice /cartan join red", "Alice /cartan start", "Alice /cartan claim",
                "Alice tp 24 64 8", "Alice /cartan claim", "Alice tp 100 64 100");
    }

    private void team(String member) {
        send("Alice /cartan team create Reds", member + " /cartan team join Reds", "Alice /cartan team approve " + member);
    }

    /** Each line with the one text it must print. */
    private void each(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            expect(pairs[i], pairs[i + 1]);
        }
    }

    @Test
    void miningNeedsAccessUnlessOverriddenOrOffTheBoard() throws IOException {
        // Oak logs may be broken anywhere, and mining is limited to the miner's own or team tiles.
        land("block_break_overrides=minecraft:oak_log", "restrict_mining_to_owned_or_team_chunks=true");
        send("Alice place 8 64 8 minecraft:oak_log", "Alice place 9 64 8 minecraft:stone", "Alice place 10 64 8 minecraft:stone",
                "Alice place 100 64 100 minecraft:stone", "Carol tp 0 64 0 nether", "Carol place 100 64 100 minecraft:stone");
        expect("Bob break 9 64 8", "[Bob actionbar] This land belongs to Alice.", "= break cancelled");
        // Block 100,100 is unclaimed, so the restriction stops Alice even at her own stone.
        expect("Alice break 100 64 100", "[Alice actionbar] You may only mine in your own or your team's tiles.", "= break cancelled");
        // All go through: the oak log override, Alice's own tile, Carol in the nether, and Bob
        // once trusted.
        each("Bob break 8 64 8", "= broke minecraft:oak_log", "Alice break 10 64 8", "= broke", "Carol break 100 64 100", "= broke",
                "Alice /cartan trust Bob\nBob break 9 64 8", "= broke");
    }

    @Test
    void useBlockNeedsAccessToClickedBlockAndFace() throws IOException {
        land();
        // Block z 0 lies in Alice's tile 0,0, so Bob may not click it.
        expect("Bob useblock 8 64 0 north", "[Bob actionbar] This land belongs to Alice.", "= FAIL");
        // From z -1 the south face points into Alice's z 0 and fails; from -2 it points at -1 and
        // passes.
        each("Bob useblock 8 64 -1 south", "= FAIL", "Bob useblock 8 64 -2 south", "= PASS", "Alice useblock 8 64 0 north", "= PASS",
                "Carol tp 8 64 8 nether\nCarol useblock 8 64 0 north", "= PASS",
                "Alice place 100 64 100 minecraft:stone\nBob break 100 64 100", "= broke");
        team("Bob");
        expect("Bob useblock 8 64 0 north", "= PASS");
    }

    @Test
    void pvpSparesTeammatesAndOwnOrTeamLandOnly() throws IOException {
        land("mobile_outpost_activation_seconds=0");
        // The outpost does not shield Alice from Bob, her own tile does, and Bob on her tile 1,0
        // is not shielded.
        each("Alice /cartan outpost deploy\nBob attack Alice", "= damage allowed", "Alice tp 8 64 8\nBob attack Alice", "= damage cancelled",
                "Bob tp 24 64 8\nAlice attack Bob", "= damage allowed");
        team("Carol");
        // As teammates Carol and Alice can't hurt each other anywhere, and team land shields Carol
        // from Bob.
        each("Alice tp 100 64 100\nCarol attack Alice", "= damage cancelled", "Carol tp 24 64 8\nBob attack Carol", "= damage cancelled");
    }

    @Test
    void raidHookSeizesLooseResourcesOutsideProtectedLand() throws IOException {
        land("real_resource_items=true");
        team("Carol");
        // Bob carries 3 wood, 1 ore and a stone onto Alice's tile.
        send("Carol give cynonex:wood 2", "Bob give cynonex:wood 3", "Bob give cynonex:ore 1", "Bob give minecraft:stone 1", "Bob bundle", "Bob tp 8 64 8");
        expect("Alice hook Carol", "teammates cannot raid one another.", "= FAIL");
        expect("Alice hook Bob", "raids cannot be used in protected territory.", "= FAIL");
        // The raider on protected land fails too, even with the target outside.
        expect("Bob tp 120 64 100\nAlice tp 24 64 8\nAlice hook Bob", "protected territory.", "= FAIL");
        // Off protected land the 3 wood and 1 ore are seized; auto mode sends them straight to
        // Alice's vault.
        expect("Alice tp 100 64 100\nAlice /cartan inventory auto\nAlice hook Bob", "[Alice actionbar] CynoNex Raid Hook: seized 4 resource items.",
                "[Bob actionbar] CynoNex Raid Hook: Alice seized your loose CynoNex resources!", "= SUCCESS");
        // Her vault grows from 1 wood, 0 ore to 4 wood, 1 ore; Bob keeps the stone, and his bundle
        // ends empty.
        each("Alice /cartan resources", "Vault: 4 wood, 1 brick, 1 wool, 1 grain, 1 ore.", "Bob pickup minecraft:stone 0",
                "holds 1 minecraft:stone", "Bob bundle", "= bundle: empty");
    }

    @Test
    void trackerCompassPointsAtNearestUnprotectedCarrier() throws IOException {
        land("real_resource_items=true");
        team("Carol");
        // Carol is a teammate and Bob carries nothing yet, so the first use finds no target.
        send("Carol tp 101 64 100", "Carol give cynonex:wood 2", "Bob tp 300 64 100");
        // Dave, nearer at unclaimed 200,100, is followed after 20 ticks; with both carriers in the
        // nether the compass points nowhere.
        each("Alice /cartan tracker", "Received a CynoNex Tracker Compass.",
                "Alice select 0\nAlice useitem", "[Alice actionbar] CynoNex Tracker: no unprotected resource carrier nearby.",
                // Dave is nearer, but on claimed land
                "Bob give cynonex:wood 2\nconnect Dave\nDave give cynonex:wood 1\nAlice useitem", "[Alice actionbar] CynoNex Tracker: pointing to Bob.",
                "client Alice\nDave tp 200 64 100\ntick 20\ncompass", "= compass: minecraft:overworld 200 64 100",
                "Bob tp 0 64 0 nether\nDave tp 0 64 0 nether\ntick 20\ncompass", "= compass: none");
    }

    @Test
    void fireAndExplosionsSpareClaimedLandAndActiveOutposts() throws IOException {
        land("mobile_outpost_activation_seconds=0");
        // Planks at x 31 sit on Alice's tile 1,0, those at x 33 in unclaimed chunk 2.
        send("Alice place 31 64 8 minecraft:oak_planks", "Alice place 33 64 8 minecraft:oak_planks", "Alice place 31 70 8 minecraft:stone",
                "Alice place 33 70 8 minecraft:stone", "Alice /cartan outpost deploy");
        assertFalse(expect("fire 32 64 8", "removed minecraft:oak_planks at 33 64 8", "= fire burns").contains("31 64 8"));
        // Fire goes out on Alice's tile and at the active outpost; the blast at 32,70 reaches both
        // stones but breaks only the unclaimed one.
        each("fire 20 64 8", "= fire put out", "fire 100 64 100", "= fire put out",
                "explode 32 70 8", "removed minecraft:stone at 33 70 8\n= explosion reached 2 blocks, destroyed 1");
    }

    @Test
    void resourceItemsDepositButInventoryCommandsNeedRealItems() throws IOException {
        land();
        // Even without real items, using them in hand deposits them (1 wood becomes 4); Bob,
        // seatless, keeps his 3.
        each("Alice give cynonex:wood 3\nAlice select 0\nAlice useitem", "[Alice actionbar] Stored 3 wood in your vault.",
                "Alice /cartan resources", "Vault: 4 wood,", "Bob give cynonex:wood 3\nBob useitem\nBob pickup cynonex:wood 0",
                "holds 3 cynonex:wood", "Alice hook Bob", "physical CynoNex resource items are disabled.");
        for (String command : new String[] {"push", "fetch wood 1", "auto"}) {
            expect("Alice /cartan inventory " + command, "disabled on this server (real_resource_items=false).");
        }
    }

    @Test
    void inventoryCommandsMoveResourcesBetweenItemsAndVault() throws IOException {
        land("real_resource_items=true");
        send("Alice give cynonex:wood 5", "Alice give cynonex:ore 2", "Alice give minecraft:stone 3");
        // Push stores 5 wood and 2 ore, not stone (6 wood); fetching 2 leaves 4, and picking up 4
        // in auto mode makes 8 while the fetched 2 stay carried.
        each("Alice /cartan inventory push", "Stored 7 resource items in your vault.",
                "Alice /cartan inventory fetch wood 7", "Your vault holds only 6 wood.",
                "Alice /cartan inventory fetch wood 2", "Fetched 2 wood from your vault.",
                "Alice /cartan inventory auto", "straight into your vault.",
                "Alice pickup cynonex:wood 4", "Stored 4 wood in your vault.\n= picked up; inventory holds 2 cynonex:wood",
                "Alice pickup minecraft:stone 1", "holds 4 minecraft:stone",
                "Alice /cartan inventory auto", "into your inventory.",
                "Alice pickup cynonex:wood 1", "holds 3 cynonex:wood",
                "Alice /cartan resources", "Vault: 8 wood, 1 brick, 1 wool, 1 grain, 2 ore.");
    }

    @Test
    void resourceItemsMayNotStayInContainers() throws IOException {
        land("real_resource_items=true");
        // returned within the click, not ejected by the chest's slot write
        assertFalse(expect("Alice chest cynonex:wood 3", "containers: 3 returned to you.", "= chest: empty; cursor: empty").contains("[drop]"));
        // Stone stays in the chest, the returned wood is in Alice's hand, and a hopper drops
        // resource items above its block.
        each("Alice chest minecraft:stone 2", "= chest: 2 minecraft:stone", "Alice pickup cynonex:wood 0", "holds 3 cynonex:wood",
                "hopper 50 64 50 cynonex:wood 3", "[drop] 3 cynonex:wood at 50.5 65 50.5\n= hopper: empty",
                "hopper 50 64 50 minecraft:stone 1", "= hopper: 1 minecraft:stone");
        // With restrict_cynonex_item_movement=false both containers keep the wood.
        land("real_resource_items=true", "restrict_cynonex_item_movement=false");
        expect("Alice chest cynonex:wood 3\nhopper 50 64 50 cynonex:wood 3", "chest: 3 cynonex:wood", "hopper: 3 cynonex:wood");
    }
}
