/*
 * Exercises Caravan Outposts and teams through player commands, checking the printed text: outpost
 * deployment rules, the unprotected activation window, relocation cooldown and packing, then join
 * requests, leadership hand-over, the team treasury, lead elections, and trust with empire names.
 */
package com.cynonex;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class OutpostsTeamsTest extends GameTest {
    /**
     * Each member's join request is approved at once, so members join in the order given.
     */
    private void team(String leader, String... members) {
        send(leader + " /cartan team create Red");
        for (String member : members) {
            send(member + " /cartan team join Red", leader + " /cartan team approve " + member);
        }
    }

    @Test
    void outposts() throws Exception {
        // tick 20 covers the 1 s activation; the 3 s cooldown is then checked second by second.
        foundedGame("mobile_outpost_activation_seconds=1", "mobile_outpost_relocation_cooldown_seconds=3");
        // Block 8,8 lies on Alice's tile 0,0, so the tile is not free.
        expect("Bob tp 8 64 8\nBob /cartan outpost deploy", "[Bob] Caravan Outposts need an unclaimed tile.");
        // Block x 40 is in chunk 2, unclaimed but beside Alice's tile 1,0, so the distance rule
        // refuses it.
        expect("Bob tp 40 64 8\nBob /cartan outpost deploy", "[Bob] Too close to Alice's land.");
        // Chunk 8 is 136 / 16; before activation Alice may still place and break stone there.
        expect("Bob tp 8 64 136\nBob /cartan outpost deploy\nAlice place 8 64 136 minecraft:stone\nAlice break 8 64 136\nBob /cartan outpost",
                "[Bob] Caravan Outpost deployed at 0, 8; it becomes active in 1 s.", "= broke minecraft:stone", "active in 1 s. Relocation cooldown: 3 s.");
        // After 20 ticks the outpost is active with 2 s of cooldown left, so the same break is
        // cancelled.
        expect("tick 20\nAlice place 8 64 136 minecraft:stone\nAlice break 8 64 136\nBob /cartan outpost",
                "[Bob] Your Caravan Outpost at 0, 8 is now active.", "= break cancelled", "[Bob] Caravan Outpost at 0, 8: active. Relocation cooldown: 2 s.");
        // Alice's chunk 0,7 neighbours Bob's outpost chunk 0,8.
        expect("Alice tp 8 64 120\nAlice /cartan outpost deploy", "[Alice] Too close to Bob's Caravan Outpost.");
        // Moving to z 168, chunk 10 (168 / 16 rounded down), is refused while 2 s of cooldown
        // remain.
        expect("Bob tp 8 64 168\nBob /cartan outpost relocate", "[Bob] Your Caravan Outpost can move again in 2 s.");
        // relocated after the cooldown: the old chunk is free again
        expect("tick 40\nBob /cartan outpost relocate\nBob /cartan outpost\ntick 20\nAlice break 8 64 136\nAlice place 8 64 168 minecraft:stone\nAlice break 8 64 168",
                "[Bob] Caravan Outpost at 0, 10: active in 1 s. Relocation cooldown: 3 s.", "= broke minecraft:stone", "= break cancelled");
        // Packing removes the outpost, so its chunk is open to breaking again.
        expect("Bob /cartan outpost pack\nAlice break 8 64 168\nBob /cartan outpost",
                "[Bob] Caravan Outpost packed.", "= broke minecraft:stone", "[Bob] You have no Caravan Outpost");
        team("Alice", "Bob");
        // As Alice's teammate, Bob may deploy beside her land; the nether is refused whatever the
        // tile.
        expect("tick 60\nBob tp 40 64 8\nBob /cartan outpost deploy\nAlice tp 8 64 136 nether\nAlice /cartan outpost deploy",
                "[Bob] Caravan Outpost deployed at 2, 0;", "[Alice] Caravan Outposts can only be deployed in the Overworld.");
        expect("client Bob\npress open_panel\ntick\nclick Map\nscreen", "[screen] ⌂\n");
    }

    @Test
    void teams() throws Exception {
        open();
        send("connect Alice", "connect Bob", "connect Carol");
        // Team names clash regardless of case, so red is taken by Red.
        expect("Alice /cartan team create Red\nBob /cartan team create red", "[Alice] You founded team Red and lead it.", "[Bob] The team name red is taken.");
        // Bob, only a requester, may not approve Carol, and both requests stay pending.
        expect("Bob /cartan team join Red\nCarol /cartan team join Red\nBob /cartan team approve Carol\nAlice /cartan team requests",
                "[Alice] Bob asks to join Red", "[Bob] Only a team's leader can do that.", "[Alice] Join requests: Bob, Carol.");
        expect("Alice /cartan team deny Carol\nAlice /cartan team approve Bob\nAlice /cartan team requests\nBob /cartan team create Blue",
                "[Carol] Your request to join Red was denied.", "[Bob] Bob joined Red.", "[Alice] Join requests: none.", "[Bob] Leave your team first.");
        // Alice leaving hands the lead to Bob, and the notice reaches Carol.
        expect("Carol /cartan team join Red\nAlice /cartan team approve Carol\nAlice /cartan team leave\nBob /cartan team",
                "[Carol] Bob now leads Red.", "[Bob] Team Red: leader Bob, members Bob, Carol, treasury 0 wood");
        // Red ends when its last member leaves, which frees the name for Alice.
        expect("Bob /cartan team leave\nCarol /cartan team leave\nAlice /cartan team create Red", "[Carol] You left Red; the team has ended.", "[Alice] You founded team Red");
    }

    @Test
    void treasury() throws Exception {
        open();
        send("connect Alice", "connect Bob", "Alice /cartan join red", "Bob /cartan join blue");
        team("Alice", "Bob");
        fund("Bob", "ore", 3);
        // After the 3-ore deposit Bob's vault is empty, and a plain member may not withdraw.
        expect("Bob /cartan team treasury deposit ore 3\nBob /cartan team treasury deposit ore 1\nBob /cartan team treasury withdraw ore 1",
                "[Bob] Your vault holds only 0 ore.", "[Bob] Deposited 3 ore into the Red treasury.", "[Bob] Only a team's leader can do that.");
        // Withdrawing 4 of 3 fails; withdrawing 2 leaves 1 ore in the treasury and 2 in Alice's
        // vault.
        expect("Alice /cartan team treasury withdraw ore 4\nAlice /cartan team treasury withdraw ore 2\nAlice /cartan team treasury\nAlice /cartan resources",
                "[Alice] The treasury holds only 3 ore.", "[Alice] Withdrew 2 ore from the Red treasury.", "[Alice] Team Red treasury: 0 wood, 0 brick, 0 wool, 0 grain, 1 ore.",
                "[Alice] Vault: 0 wood, 0 brick, 0 wool, 0 grain, 2 ore.");
    }

    @Test
    void elections() throws Exception {
        open();
        send("connect Alice", "connect Bob", "connect Carol", "connect Dave");
        team("Alice", "Bob", "Carol");
        // Any member may open an election, but only one may be open at a time, and votes must go
        // to members.
        expect("Bob /cartan team election start\nBob /cartan team election vote Dave\nBob /cartan team election start",
                "[Carol] Bob opened an election for the lead of Red", "[Bob] Dave is not a member of Red.", "[Bob] An election is already open.");
        // Carol changes her vote, so it counts once
        String out = expect("Alice /cartan team election vote Alice\nCarol /cartan team election vote Alice\nCarol /cartan team election vote Bob\n"
                + "Bob /cartan team election vote Bob\nCarol /cartan team election close\nBob /cartan team election close",
                "[Carol] Only the election's starter or the leader can close it.", "[Alice] Bob won the election with 2 vote(s) and now leads Red.");
        // Tally: Alice 1, Bob 2 (his own and Carol's final vote), so Bob wins outright.
        assertFalse(out.contains("keeps the lead"), out);
        // A 1-to-1 tie leaves no winner; Alice, the starter, may close it.
        expect("Alice /cartan team election start\nAlice /cartan team election vote Alice\nCarol /cartan team election vote Carol\nAlice /cartan team election close",
                "[Bob] The election ended without a single winner; Bob keeps the lead.");
    }

    @Test
    void trustAndEmpire() throws Exception {
        foundedGame();
        // Bob can break or use blocks on Alice's tile only once trusted; trusting herself is
        // refused.
        expect("Alice place 8 64 8 minecraft:stone\nBob break 8 64 8\nAlice /cartan trust Alice\nAlice /cartan trust Bob\nBob break 8 64 8\nBob useblock 8 64 8 up",
                "= break cancelled", "[Bob actionbar] This land belongs to Alice.", "[Alice] You always have access to your own tiles.",
                "[Alice] Bob may now build and mine in your tiles.", "= broke minecraft:stone", "= PASS");
        expect("Alice place 8 64 8 minecraft:stone\nAlice /cartan untrust Bob\nBob break 8 64 8\nBob useblock 8 64 8 up",
                "[Alice] Bob may no longer build or mine in your tiles.", "= break cancelled", "= FAIL");
        // 33 characters is one over the limit; the accepted name labels Alice's tiles on the map
        // and in the action bar.
        expect("Alice /cartan empire " + "x".repeat(33) + "\nAlice /cartan empire Iron Crown\nAlice tp 8 64 8\nAlice /cartan map\nBob tp 24 64 8\ntick",
                "[Alice] An empire name has 1 to 32 characters.", "[Alice] Your tiles now show the empire Iron Crown.",
                "[Alice] Tile 0, 0: Iron Crown — Wood", "[Bob actionbar] Iron Crown — Wool");
    }
}
