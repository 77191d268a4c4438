/*
 * Runs a turn-based board game on the Overworld in which every chunk is a tile. A tile's resource
 * comes from its biome, and its dice token and harbor come from a fixed hash of its coordinates.
 * Command handlers return 1 or 0 and report back through ok and fail. Most turn actions go through
 * actor, which checks that the game is running, that it is the caller's turn and, when asked, that
 * the dice were rolled. All state lives in this object's maps (seats by player UUID, tiles by
 * chunk, teams by lowercased name) plus a shared turn index, the roll and bandit flags and a tick
 * counter that tick advances. The protection hooks and item hooks read and change that same tile,
 * outpost and vault data.
 */
package com.cynonex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * The whole board game: seats and turns, the chunk tiles and their claims, the vaults, cards,
 * contracts, merchant deliveries, Great Projects, outposts, teams and the protection rules.
 */
final class CartanGame {
    /**
     * Dice tokens a tile can show. token picks one by hash, so each chunk keeps the same token on
     * every board. 7 is absent because a 7 moves the bandit instead of producing. 2 and 12 appear
     * once and the others twice, so 6, for example, has a 2/18 share.
     */
    private static final int[] TOKENS = {2, 3, 3, 4, 4, 5, 5, 6, 6, 8, 8, 9, 9, 10, 10, 11, 11, 12};
    /**
     * Costs are indexed by ResourceType ordinal, five slots to match the vault, and pay checks and
     * takes them. A claim after founding costs one unit of each of the first four resources and
     * none of the fifth.
     */
    private static final int[] CLAIM_COST = {1, 1, 1, 1, 0};
    /**
     * Same ordinal layout as CLAIM_COST. Here and in CARD_COST, the zeros in the first two slots
     * mean those resources are never asked for.
     */
    private static final int[] CAPITAL_COST = {0, 0, 1, 2, 3};
    private static final int[] CARD_COST = {0, 0, 1, 1, 1};
    /**
     * Printed by help in this order, one chat message per entry.
     */
    private static final String[] HELP = {
        "/cartan — your seat, vault and whose turn it is",
        "/cartan join <red|blue|green|yellow|purple|orange|#RRGGBB|auto> — take a seat or change colour",
        "/cartan leave — give up your seat and tiles",
        "/cartan start — (operator) deal a new board",
        "/cartan reset — (operator) clear the whole game",
        "/cartan roll — roll the dice",
        "/cartan end — end your turn",
        "/cartan skip — skip the current turn; /cartan skip vote — vote to skip it",
        "/cartan bandit — move the bandit to your tile after a 7, or see where it is",
        "/cartan claim — claim the tile you stand on",
        "/cartan city — upgrade your settlement to a City",
        "/cartan settlement [city|trading_post <resource>|fortress|guild_hall] — inspect or specialize",
        "/cartan capital [establish] — your Capital",
        "/cartan project [start <name>|contribute] — Great Projects",
        "/cartan bank <give> <receive> — trade with the bank",
        "/cartan harbor — the harbor here and your bank rates",
        "/cartan card buy|play <card> [target] — Council cards; /cartan cards — your hand",
        "/cartan contracts; /cartan contract accept [type] — Contracts",
        "/cartan merchant [accept|deliver|reroll] — merchant deliveries",
        "/cartan travel end — travel to the End",
        "/cartan outpost [deploy|relocate|pack] — your Caravan Outpost",
        "/cartan team [create|join <name>|requests|approve|deny <player>|leave|treasury|election] — teams",
        "/cartan trust|untrust <player> — who may build in your tiles",
        "/cartan empire <name> — name your empire",
        "/cartan resources — your vault; /cartan inventory push|fetch <resource> <amount>|auto — resource items",
        "/cartan map — the tile you stand on; /cartan worldmap — the map around you",
        "/cartan labels — toggle labels for unclaimed tiles",
        "/cartan tracker — a Tracker Compass"
    };

    /**
     * One source for dice, timed rolls, bandit theft, card draws, random contracts, merchant
     * destinations and loot draws.
     */
    private final Random random = new Random();
    /**
     * A LinkedHashMap, so start copies seats into turnOrder in the order players first joined.
     */
    private final Map<UUID, Seat> seats = new LinkedHashMap<>();
    /**
     * Claimed tiles only. A chunk with no entry is unclaimed, and its resource is then read from
     * the biome each time it is asked for.
     */
    private final Map<class_1923, Tile> tiles = new HashMap<>();
    /**
     * Seat UUIDs in play order. turn indexes into this list; leave and nextTurn keep that index
     * inside its bounds.
     */
    private final List<UUID> turnOrder = new ArrayList<>();
    /**
     * Keyed by lowercased name, so names that differ only in case collide; Team.name keeps the
     * spelling that was typed.
     */
    private final Map<String, Team> teams = new LinkedHashMap<>();
    /**
     * Last known display name of every player seen, used wherever only a UUID is at hand. reset
     * does not clear it.
     */
    private final Map<UUID, String> names = new HashMap<>();
    /**
     * Maps an owner's UUID to the players that owner lets build and mine in their tiles.
     */
    private final Map<UUID, Set<UUID>> trusted = new HashMap<>();
    /**
     * Players who turned off the labels shown when entering unclaimed tiles.
     */
    private final Set<UUID> labelsOff = new HashSet<>();
    /**
     * Seats whose picked-up resource items go straight into the vault.
     */
    private final Set<UUID> autoStore = new HashSet<>();
    /**
     * Seats that voted to skip the current turn. beginTurn clears it, so votes never carry over to
     * the next turn.
     */
    private final Set<UUID> skipVotes = new HashSet<>();
    private boolean started;
    /**
     * Whether the current seat has rolled this turn. beginTurn resets it.
     */
    private boolean rolled;
    /**
     * Set by a rolled 7. end is refused until the current seat moves the bandit.
     */
    private boolean banditPending;
    private int turn;
    /**
     * Null until the bandit is first moved; start clears it again.
     */
    private class_1923 bandit;
    /**
     * Server tick count. Delivery expiry, outpost activation and cooldown, and the offline grace
     * period are all measured against it.
     */
    private long ticks;
    /**
     * Depth of open player container interactions. While it is above zero,
     * ejectForbiddenStorageResources does nothing.
     */
    private int containerInteractions;

    /**
     * Tile upgrades. flag is the bit that flags writes into map payloads. cost is a five-slot,
     * vault-ordered price that specialize passes to pay. SETTLEMENT is the state of every new
     * claim; it has no flag and costs nothing.
     */
    private enum Building {
        SETTLEMENT("Settlement", 0, 0, 0, 0, 0, 0),
        CITY("City", 0x2, 0, 0, 0, 2, 3),
        TRADING_POST("Trading Post", 0x40, 1, 0, 2, 0, 0),
        FORTRESS("Fortress", 0x80, 0, 2, 0, 0, 1),
        GUILD_HALL("Guild Hall", 0x100, 0, 1, 1, 0, 1);

        private final String label;
        private final int flag;
        private final int[] cost;

        Building(String label, int flag, int... cost) {
            this.label = label;
            this.flag = flag;
            this.cost = cost;
        }
    }

    /**
     * A claim. owner and resource are fixed when the tile is claimed, so a tile keeps its resource
     * even if the biome would now read differently. tradeResource is set only for a Trading Post.
     */
    private static final class Tile {
        private final UUID owner;
        private final ResourceType resource;
        private Building building = Building.SETTLEMENT;
        private ResourceType tradeResource;

        private Tile(UUID owner, ResourceType resource) {
            this.owner = owner;
            this.resource = resource;
        }
    }

    /**
     * Per-player game state. pioneer, roadConvoy, merchantCharter and cardPlayed last one turn,
     * and nextTurn clears them. tradePact, diplomat, embargo and fortify last until this seat's
     * next turn, and clearLastingEffects clears them.
     */
    private static final class Seat {
        private final UUID id;
        private String name;
        private CartanColor color;
        private String empire;
        private final int[] vault = new int[5];
        private int crowns;
        /**
         * Free founding claims still to place. start and a late join set it to 2, and roll is
         * refused while it is above zero.
         */
        private int founding;
        /**
         * online and offlineSince let produce skip an owner who has been away longer than the
         * configured grace period.
         */
        private boolean online = true;
        private long offlineSince;
        private final List<ActionCard> hand = new ArrayList<>();
        private boolean cardPlayed;
        private boolean pioneer;
        private boolean roadConvoy;
        private boolean merchantCharter;
        private boolean fortify;
        private UUID tradePact;
        private UUID diplomat;
        private ResourceType embargo;
        private ContractType contract;
        private int contractProgress;
        private int deliveries;
        private Delivery delivery;
        private class_1923 outpost;
        /**
         * Tick of the last outpost deploy. Long.MIN_VALUE means never deployed, and the cooldown
         * displays test for it before using the value.
         */
        private long deployedAt = Long.MIN_VALUE;
        private class_1923 capital;
        private GreatProjectType project;
        private int projectStage;
        private class_1923 projectAnchor;
        /**
         * Finished projects mapped to the chunk where each was built; flags marks those chunks on
         * the map.
         */
        private final Map<GreatProjectType, class_1923> completed = new EnumMap<>(GreatProjectType.class);
        /**
         * Chunk the player stood in when last checked, so tick sends a tile label only when the
         * player crosses into a new chunk.
         */
        private class_1923 lastChunk;

        private Seat(UUID id, String name, CartanColor color) {
            this.id = id;
            this.name = name;
            this.color = color;
        }
    }

    /**
     * An accepted merchant run. cargoId ties the delivery to the item stack marked at acceptance.
     * level is the merchant level at acceptance and is used later for loot and rerolls. expires is
     * an absolute tick.
     */
    private record Delivery(UUID cargoId, ResourceType resource, int amount, int level, class_1923 destination, long expires) {}

    /**
     * The founder starts as leader and sole member. requests holds pending join asks in the order
     * they arrived.
     */
    private static final class Team {
        private final String name;
        private UUID leader;
        private final Set<UUID> members = new LinkedHashSet<>();
        private final Set<UUID> requests = new LinkedHashSet<>();
        private final int[] treasury = new int[5];
        private Election election;

        private Team(String name, UUID leader) {
            this.name = name;
            this.leader = leader;
            members.add(leader);
        }
    }

    /**
     * ballots maps each voter to one candidate, so voting again replaces the earlier ballot.
     * campaign holds extra votes added by Election Campaign cards, which closeElection adds on top
     * of the ballots.
     */
    private static final class Election {
        private final UUID starter;
        private final Map<UUID, UUID> ballots = new HashMap<>();
        private final Map<UUID, Integer> campaign = new HashMap<>();

        private Election(UUID starter) {
            this.starter = starter;
        }
    }

    /**
     * Counts the caller's claims by scanning every tile, then reports seat, empire, whose turn it
     * is, vault, crowns and founding claims left.
     */
    int status(class_3222 player) {
        Seat seat = seats.get(player.method_5667());
        if (seat == null) {
            return ok(player, "You have no seat. Join with /cartan join <color>." + turnLine());
        }
        long claims = tiles.values().stream().filter(tile -> tile.owner.equals(seat.id)).count();
        return ok(player, "Seat: " + seat.color.label() + ", empire: " + empire(seat) + "." + turnLine()
                + " Vault: " + amounts(seat.vault, true) + ". Crowns: " + seat.crowns + ". Claims: " + claims
                + ". Founding claims left: " + seat.founding + ".");
    }

    int help(class_3222 player) {
        for (String line : HELP) {
            tell(player, line);
        }
        return 1;
    }

    /**
     * Handles both first seating and colour changes. An existing seat only gets its new colour; it
     * gains no founding claims and no turn slot.
     */
    int join(class_3222 player, String color) {
        UUID id = player.method_5667();
        Optional<CartanColor> parsed;
        // auto takes the lowest automatic ordinal that no other seat holds. If ordinals 0 and 1
        // are taken, the loop stops at 2.
        if ("auto".equalsIgnoreCase(color)) {
            int ordinal = 0;
            while (colorHolder(CartanColor.automatic(ordinal), id) != null) {
                ordinal++;
            }
            parsed = Optional.of(CartanColor.automatic(ordinal));
        } else {
            parsed = CartanColor.parse(color);
        }
        if (parsed.isEmpty()) {
            return fail(player, "Unknown color '" + color + "'. Use red, blue, green, yellow, purple, orange, #RRGGBB or auto.");
        }
        // colorHolder ignores the caller's own seat, so picking one's current colour again
        // succeeds.
        Seat holder = colorHolder(parsed.get(), id);
        if (holder != null) {
            return fail(player, parsed.get().label() + " is already taken by " + holder.name + ".");
        }
        String name = player.method_5477().getString();
        names.put(id, name);
        Seat seat = seats.get(id);
        // The 1,000 cap applies only to new seats; a seated player can still change colour when
        // the table is full.
        if (seat == null && seats.size() >= 1000) {
            return fail(player, "All 1,000 seats are taken.");
        }
        player.method_7336(CartanConfig.cartanGameMode());
        if (seat != null) {
            seat.color = parsed.get();
            return ok(player, "Your color is now " + seat.color.label() + ".");
        }
        seat = new Seat(id, name, parsed.get());
        seats.put(id, seat);
        // A player joining a running game goes to the end of turnOrder with two founding claims.
        // Before start, founding stays 0 until start sets it.
        if (started) {
            seat.founding = 2;
            turnOrder.add(id);
        }
        broadcast(player.method_5682(), name + " joined CynoNex as " + seat.color.label() + "."
                + (started ? " They get two founding claims on their turn." : ""));
        return 1;
    }

    /**
     * Removes the seat and every tile it owns, then repairs the turn index so it still points at
     * the seat whose turn it was.
     */
    int leave(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        seats.remove(seat.id);
        tiles.values().removeIf(tile -> tile.owner.equals(seat.id));
        skipVotes.remove(seat.id);
        player.method_7336(CartanConfig.startCartanGameMode());
        MinecraftServer server = player.method_5682();
        broadcast(server, seat.name + " left CynoNex.");
        // With order [A, B, C] and C's turn (index 2), A leaving gives [B, C] and turn 1, still C.
        // If the leaver held the turn, the next seat slides into its index and beginTurn starts
        // that seat's turn. If the leaver was last in order, turn wraps to 0.
        int index = turnOrder.indexOf(seat.id);
        if (index >= 0) {
            boolean current = index == turn;
            turnOrder.remove(index);
            if (index < turn) {
                turn--;
            }
            if (turn >= turnOrder.size()) {
                turn = 0;
            }
            if (current && started && !turnOrder.isEmpty()) {
                beginTurn(server);
            }
        }
        return 1;
    }

    /**
     * Deals a new board. It clears all tiles and the bandit, and resets each seat's vault, hand,
     * contract, projects and Capital, giving two founding claims. Crowns, delivery counts, active
     * deliveries, outposts, empires and colours are kept. turnOrder is rebuilt from seats in join
     * order, and the first seat's turn begins.
     */
    int start(class_2168 source) {
        if (seats.isEmpty()) {
            source.method_9213(class_2561.method_43470("Nobody has joined yet: /cartan join <color>."));
            return 0;
        }
        tiles.clear();
        bandit = null;
        for (Seat seat : seats.values()) {
            Arrays.fill(seat.vault, 0);
            seat.hand.clear();
            seat.contract = null;
            seat.contractProgress = 0;
            seat.project = null;
            seat.projectStage = 0;
            seat.projectAnchor = null;
            seat.completed.clear();
            seat.capital = null;
            seat.founding = 2;
            seat.pioneer = seat.roadConvoy = seat.merchantCharter = seat.cardPlayed = false;
            clearLastingEffects(seat);
        }
        turnOrder.clear();
        turnOrder.addAll(seats.keySet());
        turn = 0;
        started = true;
        broadcast(source.method_9211(), "A new CynoNex board is dealt. Every seat has two free founding claims.");
        beginTurn(source.method_9211());
        return 1;
    }

    /**
     * Removes every seat, tile, team and trust list and stops the game. names, labelsOff,
     * autoStore and the tick counter are left unchanged.
     */
    int reset(MinecraftServer server) {
        seats.clear();
        tiles.clear();
        turnOrder.clear();
        teams.clear();
        trusted.clear();
        skipVotes.clear();
        started = rolled = banditPending = false;
        turn = 0;
        bandit = null;
        broadcast(server, "The CynoNex game was reset.");
        return 1;
    }

    int toggleUnclaimedLabels(class_3222 player) {
        // Flips the player's membership. If listed, remove succeeds and the && stops, so off is
        // false. If not listed, remove fails and add returns true, so off is true.
        boolean off = !labelsOff.remove(player.method_5667()) && labelsOff.add(player.method_5667());
        return ok(player, "Labels for unclaimed tiles are now " + (off ? "off." : "on."));
    }

    /**
     * Skips the current turn for operators at permission level 2, or for any seated player when
     * the config allows it.
     */
    int skip(class_2168 source) {
        class_3222 player = source.method_44023();
        boolean seated = player != null && seats.containsKey(player.method_5667());
        if (!source.method_9259(2) && !(seated && CartanConfig.allowPlayersToSkipTurns())) {
            source.method_9213(class_2561.method_43470("Only operators can skip a turn. Use /cartan skip vote instead."));
            return 0;
        }
        if (!started || turnOrder.isEmpty()) {
            source.method_9213(class_2561.method_43470("No CynoNex game is running."));
            return 0;
        }
        broadcast(source.method_9211(), seats.get(current()).name + "'s turn was skipped.");
        nextTurn(source.method_9211());
        return 1;
    }

    int voteSkip(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        if (!started || turnOrder.isEmpty()) {
            return fail(player, "No CynoNex game is running.");
        }
        if (seat.id.equals(current())) {
            return fail(player, "You can't vote to skip your own turn. Use /cartan end.");
        }
        if (!skipVotes.add(seat.id)) {
            return fail(player, "You already voted to skip this turn.");
        }
        // Voters are the online seats other than the one whose turn it is.
        long online = seats.values().stream().filter(other -> other.online && !other.id.equals(current())).count();
        MinecraftServer server = player.method_5682();
        broadcast(server, seat.name + " voted to skip " + seats.get(current()).name + "'s turn (" + skipVotes.size() + "/" + online + ").");
        // A strict majority is needed. With 3 such seats online, 2 votes give 4 > 3 and pass. With
        // 4 online, 2 votes give 4 > 4 and fail.
        if (skipVotes.size() * 2 > online) {
            broadcast(server, "The vote passed: " + seats.get(current()).name + "'s turn is skipped.");
            nextTurn(server);
        }
        return 1;
    }

    /**
     * Rolls two six-sided dice for the current seat, once per turn and only after its founding
     * claims are placed.
     */
    int roll(class_3222 player) {
        Seat seat = actor(player, false);
        if (seat == null) {
            return 0;
        }
        if (seat.founding > 0) {
            return fail(player, "Place your " + seat.founding + " founding claim(s) with /cartan claim before rolling.");
        }
        if (rolled) {
            return fail(player, "You already rolled this turn.");
        }
        // Set before production runs, so a second roll in the same turn is refused.
        rolled = true;
        int first = 1 + random.nextInt(6);
        int second = 1 + random.nextInt(6);
        int sum = first + second;
        MinecraftServer server = player.method_5682();
        broadcast(server, seat.name + " rolled " + first + " + " + second + " = " + sum + ".");
        // A 7 produces nothing; the bandit must be moved before end will succeed.
        if (sum == 7) {
            banditPending = true;
            broadcast(server, "Nothing is produced. " + seat.name + " must move the bandit: stand on a tile and use /cartan bandit.");
        } else {
            produce(server, sum, null, true);
        }
        return 1;
    }

    /**
     * For anyone except the current seat with a pending move, this only reports where the bandit
     * is. The pending flag clears only when moveBandit succeeds.
     */
    int bandit(class_3222 player) {
        Seat seat = seats.get(player.method_5667());
        if (!banditPending || seat == null || !seat.id.equals(current())) {
            return ok(player, bandit == null ? "The bandit has not been placed yet." : "The bandit is on tile " + coordinates(bandit) + ".");
        }
        if (moveBandit(player, seat) == 0) {
            return 0;
        }
        banditPending = false;
        return 1;
    }

    /**
     * Ending a turn needs a roll this turn and no outstanding bandit move.
     */
    int end(class_3222 player) {
        Seat seat = actor(player, false);
        if (seat == null) {
            return 0;
        }
        if (!rolled) {
            return fail(player, "Roll the dice before ending your turn.");
        }
        if (banditPending) {
            return fail(player, "Move the bandit first: stand on a tile and use /cartan bandit.");
        }
        nextTurn(player.method_5682());
        return 1;
    }

    /**
     * Called once per server tick. It advances ticks, fires timed production rolls, announces
     * outposts turning active, expires deliveries and sends tile labels to players who changed
     * chunk.
     */
    void tick(MinecraftServer server) {
        ticks++;
        if (started && !turnOrder.isEmpty() && CartanConfig.timedProductionRounds()
                && ticks % CartanConfig.timedProductionIntervalTicks() == 0) {
            // 2 plus two values in 0..5 gives the same 2..12 spread as two dice. A 7 here produces
            // nothing but, unlike roll, sets no bandit move.
            int sum = 2 + random.nextInt(6) + random.nextInt(6);
            broadcast(server, "Timed production roll: " + sum + (sum == 7 ? ". Nothing is produced." : "."));
            if (sum != 7) {
                produce(server, sum, null, true);
            }
        }
        for (Seat seat : seats.values()) {
            // Equality rather than >= makes the activation message fire once, on the tick the
            // outpost turns active.
            if (seat.outpost != null && ticks - seat.deployedAt == CartanConfig.mobileOutpostActivationTicks()) {
                tell(server, seat.id, "Your Caravan Outpost at " + coordinates(seat.outpost) + " is now active.");
            }
            // If the player is online, the marked cargo is removed from their inventory. If
            // offline, the delivery still ends and the items are left where they are.
            if (seat.delivery != null && ticks >= seat.delivery.expires()) {
                class_3222 player = server.method_3760().method_14602(seat.id);
                if (player != null) {
                    takeCargo(player, seat.delivery, new ArrayList<>());
                }
                seat.delivery = null;
                tell(server, seat.id, "Your merchant delivery expired and its cargo is gone.");
            }
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            Seat seat = seats.get(player.method_5667());
            if (seat == null || !isOverworld(player.method_37908())) {
                continue;
            }
            class_1923 chunk = chunk(player);
            // Players still in the chunk they were in last time are skipped, so each chunk
            // crossing sends one label.
            if (chunk.equals(seat.lastChunk)) {
                continue;
            }
            seat.lastChunk = chunk;
            Tile tile = tiles.get(chunk);
            // labelsOff hides only unclaimed tiles. Claimed tiles are always shown, tinted with
            // the owner's colour.
            if (tile == null && labelsOff.contains(seat.id)) {
                continue;
            }
            class_5250 label = class_2561.method_43470(describe(player.method_37908(), chunk));
            if (tile != null) {
                label.method_27694(style -> style.method_27703(seats.get(tile.owner).color.textColor()));
            }
            player.method_7353(label, true);
        }
    }

    /**
     * Records the current name. A player never seen before who has no seat gets the pre-join game
     * mode. A seated player is marked online and sent the vault payload.
     */
    void playerJoined(class_3222 player) {
        UUID id = player.method_5667();
        Seat seat = seats.get(id);
        if (names.put(id, player.method_5477().getString()) == null && seat == null) {
            player.method_7336(CartanConfig.startCartanGameMode());
        }
        if (seat != null) {
            seat.online = true;
            sendResources(player, seat);
        }
    }

    /**
     * Stamps the tick of going offline, which produce compares against the grace period.
     */
    void playerLeft(class_3222 player) {
        Seat seat = seats.get(player.method_5667());
        if (seat != null) {
            seat.online = false;
            seat.offlineSince = ticks;
        }
    }

    /**
     * Without a seat, an empty payload is still sent, so the client's vault display is cleared.
     */
    int resources(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            ServerPlayNetworking.send(player, new CartanResourcesPayload(0, 0, 0, 0, 0, "No Council cards", "No active Contract"));
            return 0;
        }
        sendResources(player, seat);
        return ok(player, "Vault: " + amounts(seat.vault, true) + ". Crowns: " + seat.crowns + ".");
    }

    /**
     * Builds an 11 by 11 grid centred on the player's chunk, z rows outside and x columns inside,
     * from -5 to +5. Each entry carries the resource ordinal, token, owner colour (or -1 when
     * unclaimed) and the bits from flags.
     */
    int sendMap(class_3222 player) {
        if (!isOverworld(player.method_37908())) {
            return fail(player, "The board is the Overworld.");
        }
        class_1923 center = chunk(player);
        List<CartanMapPayload.MapTile> mapTiles = new ArrayList<>();
        for (int dz = -5; dz <= 5; dz++) {
            for (int dx = -5; dx <= 5; dx++) {
                class_1923 chunk = new class_1923(center.field_9181 + dx, center.field_9180 + dz);
                Tile tile = tiles.get(chunk);
                ResourceType resource = resource(player.method_37908(), chunk);
                mapTiles.add(new CartanMapPayload.MapTile(chunk.field_9181, chunk.field_9180, (byte) resource.ordinal(),
                        (byte) token(chunk), tile == null ? -1 : seats.get(tile.owner).color.rgb(), flags(chunk, tile, resource)));
            }
        }
        ServerPlayNetworking.send(player, new CartanMapPayload(center.field_9181, center.field_9180, mapTiles));
        return ok(player, "Sent the map around tile " + coordinates(center) + ".");
    }

    int map(class_3222 player) {
        if (!isOverworld(player.method_37908())) {
            return fail(player, "The board is the Overworld.");
        }
        class_1923 chunk = chunk(player);
        return ok(player, "Tile " + coordinates(chunk) + ": " + describe(player.method_37908(), chunk) + ".");
    }

    /**
     * Claims the player's chunk for the current seat. Founding claims need no roll, no shared edge
     * and no payment. Later claims need a roll, an edge shared with one of the seat's own tiles
     * unless Road Convoy is active, and CLAIM_COST unless Pioneer is active.
     */
    int claim(class_3222 player) {
        Seat seat = actor(player, false);
        if (seat == null) {
            return 0;
        }
        boolean founding = seat.founding > 0;
        if (!founding && !rolled) {
            return fail(player, "Roll the dice first.");
        }
        if (!isOverworld(player.method_37908())) {
            return fail(player, "Only Overworld tiles can be claimed.");
        }
        class_1923 chunk = chunk(player);
        if (tiles.containsKey(chunk)) {
            return fail(player, "This tile is already claimed by " + seats.get(tiles.get(chunk).owner).name + ".");
        }
        for (Seat other : seats.values()) {
            // Another seat's outpost blocks the claim whether or not it is active yet; the
            // caller's own outpost does not.
            if (other != seat && chunk.equals(other.outpost)) {
                return fail(player, other.name + "'s Caravan Outpost stands on this tile.");
            }
        }
        if (!founding) {
            if (!seat.roadConvoy && !bordersOwnTile(seat, chunk)) {
                return fail(player, "A new claim must share an edge with one of your tiles.");
            }
            if (!seat.pioneer && !pay(player, seat, CLAIM_COST)) {
                return 0;
            }
            // Any non-founding claim uses up both Pioneer and Road Convoy, even when only one of
            // them was needed.
            seat.pioneer = false;
            seat.roadConvoy = false;
        }
        // The resource is fixed here from the biome; later biome reads for this chunk go through
        // the stored tile.
        Tile tile = new Tile(seat.id, resource(player.method_37908(), chunk));
        tiles.put(chunk, tile);
        tell(player, "Claimed tile " + coordinates(chunk) + ": " + tile.resource.label() + " " + token(chunk) + ".");
        // Only founding claims count down; the last one grants 1 each of wood, brick, wool and
        // grain. Non-founding claims count toward a Settler contract instead.
        if (founding && --seat.founding == 0) {
            for (ResourceType resource : new ResourceType[] {ResourceType.WOOD, ResourceType.BRICK, ResourceType.WOOL, ResourceType.GRAIN}) {
                seat.vault[resource.ordinal()]++;
            }
            tell(player, "Your founding is complete: you receive 1 wood, 1 brick, 1 wool and 1 grain. Roll with /cartan roll.");
        } else if (!founding) {
            progress(player.method_5682(), seat, ContractType.SETTLER, 1);
        }
        return 1;
    }

    int city(class_3222 player) {
        return specialize(player, Building.CITY, null);
    }

    /**
     * The resource is parsed first because a Trading Post is tied to one resource, which bankRate
     * then trades at 2:1.
     */
    int tradingPost(class_3222 player, String resource) {
        Optional<ResourceType> parsed = ResourceType.parse(resource);
        if (parsed.isEmpty()) {
            return fail(player, "Unknown resource '" + resource + "'. Use wood, brick, wool, grain or ore.");
        }
        return specialize(player, Building.TRADING_POST, parsed.get());
    }

    int fortress(class_3222 player) {
        return specialize(player, Building.FORTRESS, null);
    }

    int guildHall(class_3222 player) {
        return specialize(player, Building.GUILD_HALL, null);
    }

    /**
     * Anyone may inspect any claimed tile. The yield shown is 2 for a City and 1 otherwise, as in
     * produce.
     */
    int settlementInfo(class_3222 player) {
        Tile tile = isOverworld(player.method_37908()) ? tiles.get(chunk(player)) : null;
        if (tile == null) {
            return fail(player, "There is no settlement on this tile.");
        }
        class_1923 chunk = chunk(player);
        return ok(player, seats.get(tile.owner).name + "'s " + buildingLabel(tile, chunk) + " on " + tile.resource.label() + " "
                + token(chunk) + ": yields " + (tile.building == Building.CITY ? 2 : 1) + " "
                + tile.resource.label().toLowerCase(Locale.ROOT) + " on a roll of " + token(chunk)
                + (chunk.equals(bandit) ? ", but the bandit blocks it." : "."));
    }

    /**
     * projectStage counts finished stages from 0, so it is shown plus one as the stage now being
     * built.
     */
    int capitalStatus(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        String text = seat.capital == null
                ? "No Capital yet. Stand on one of your Cities and pay " + amounts(CAPITAL_COST, false) + " with /cartan capital establish."
                : "Capital at " + coordinates(seat.capital) + ".";
        if (seat.project != null) {
            text += " Building " + seat.project.label() + ": stage " + (seat.projectStage + 1) + "/" + GreatProjectType.STAGES
                    + " costs " + seat.project.costLabel(seat.projectStage) + ", at " + coordinates(seat.projectAnchor) + ".";
        }
        StringJoiner completed = new StringJoiner(", ");
        seat.completed.keySet().forEach(project -> completed.add(project.label()));
        return ok(player, text + " Completed projects: " + (completed.length() == 0 ? "none" : completed) + ".");
    }

    /**
     * A seat has at most one Capital, placed on one of its own Cities after rolling. It is stored
     * by chunk, and buildingLabel then names that tile "Capital".
     */
    int establishCapital(class_3222 player) {
        Seat seat = actor(player, true);
        if (seat == null) {
            return 0;
        }
        if (seat.capital != null) {
            return fail(player, "You already have a Capital at " + coordinates(seat.capital) + ".");
        }
        Tile tile = ownTile(player, seat);
        if (tile == null) {
            return 0;
        }
        if (tile.building != Building.CITY) {
            return fail(player, "A Capital must be established on one of your Cities.");
        }
        if (!pay(player, seat, CAPITAL_COST)) {
            return 0;
        }
        seat.capital = chunk(player);
        broadcast(player.method_5682(), seat.name + " established a Capital at " + coordinates(seat.capital) + ".");
        return 1;
    }

    /**
     * Lists every project with its state. Stage and next cost appear only for the one project now
     * in progress.
     */
    int greatProjects(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        for (GreatProjectType project : GreatProjectType.values()) {
            tell(player, project.label() + ": " + (seat.completed.containsKey(project) ? "completed"
                    : project == seat.project ? "stage " + (seat.projectStage + 1) + "/" + GreatProjectType.STAGES + ", next " + project.costLabel(seat.projectStage)
                    : "not started (needs " + requirement(project) + ")"));
        }
        return 1;
    }

    /**
     * Needs a Capital, no project already in progress and this project not yet completed. It then
     * checks that the tile fits the project. The player's chunk becomes the anchor where every
     * stage must be paid.
     */
    int startGreatProject(class_3222 player, String name) {
        Seat seat = actor(player, true);
        if (seat == null) {
            return 0;
        }
        Optional<GreatProjectType> parsed = GreatProjectType.parse(name);
        if (parsed.isEmpty()) {
            return fail(player, "Unknown Great Project '" + name + "'.");
        }
        GreatProjectType project = parsed.get();
        if (seat.capital == null) {
            return fail(player, "Establish a Capital first.");
        }
        if (seat.project != null) {
            return fail(player, "Finish " + seat.project.label() + " first.");
        }
        if (seat.completed.containsKey(project)) {
            return fail(player, project.label() + " is already completed.");
        }
        Tile tile = ownTile(player, seat);
        if (tile == null) {
            return 0;
        }
        class_1923 chunk = chunk(player);
        boolean fits = switch (project) {
            case GRAND_MARKET -> tile.building == Building.TRADING_POST;
            case CITADEL -> tile.building == Building.FORTRESS;
            case UNIVERSITY -> tile.building == Building.GUILD_HALL;
            // Monument must start on the Capital chunk itself. Harbor Network needs any own tile
            // where harbor finds a harbor.
            case MONUMENT -> chunk.equals(seat.capital);
            case HARBOR_NETWORK -> harbor(tile.resource, chunk).exists();
        };
        if (!fits) {
            return fail(player, project.label() + " must be started on " + requirement(project) + ".");
        }
        seat.project = project;
        seat.projectStage = 0;
        seat.projectAnchor = chunk;
        return ok(player, "Started " + project.label() + " at " + coordinates(chunk) + ". Stage 1 costs " + project.costLabel(0) + ".");
    }

    /**
     * Builds the current stage's cost resource by resource and pays it only while standing on the
     * anchor. pay takes nothing if any resource is short.
     */
    int contributeGreatProject(class_3222 player) {
        Seat seat = actor(player, true);
        if (seat == null) {
            return 0;
        }
        if (seat.project == null) {
            return fail(player, "You have no active Great Project.");
        }
        if (!isOverworld(player.method_37908()) || !chunk(player).equals(seat.projectAnchor)) {
            return fail(player, "Stand at the project's anchor, tile " + coordinates(seat.projectAnchor) + ".");
        }
        int[] cost = new int[5];
        for (ResourceType resource : ResourceType.values()) {
            cost[resource.ordinal()] = seat.project.cost(seat.projectStage, resource);
        }
        return pay(player, seat, cost) ? advanceProject(player.method_5682(), seat) : 0;
    }

    /**
     * Trades rate units of one resource for one unit of another. The rate comes from bankRate, and
     * each trade counts 1 toward a Trader contract.
     */
    int bank(class_3222 player, String give, String receive) {
        Seat seat = actor(player, true);
        if (seat == null) {
            return 0;
        }
        Optional<ResourceType> given = ResourceType.parse(give);
        Optional<ResourceType> received = ResourceType.parse(receive);
        if (given.isEmpty() || received.isEmpty()) {
            return fail(player, "Unknown resource. Use wood, brick, wool, grain or ore.");
        }
        if (given.get() == received.get()) {
            return fail(player, "Choose two different resources.");
        }
        int rate = bankRate(seat, given.get());
        if (seat.vault[given.get().ordinal()] < rate) {
            return fail(player, "The bank wants " + rate + " " + give.toLowerCase(Locale.ROOT) + " for 1 " + receive.toLowerCase(Locale.ROOT) + ".");
        }
        seat.vault[given.get().ordinal()] -= rate;
        seat.vault[received.get().ordinal()]++;
        tell(player, "Traded " + rate + " " + given.get().label().toLowerCase(Locale.ROOT) + " for 1 " + received.get().label().toLowerCase(Locale.ROOT) + ".");
        progress(player.method_5682(), seat, ContractType.TRADER, 1);
        return 1;
    }

    /**
     * Shows the harbor under the player, if any, and for seated players the current bank rate for
     * each resource.
     */
    int harbor(class_3222 player) {
        String here = "No harbor here.";
        if (isOverworld(player.method_37908())) {
            HarborType harbor = harbor(resource(player.method_37908(), chunk(player)), chunk(player));
            here = harbor.exists() ? "Harbor here: " + harbor.label() + "." : here;
        }
        Seat seat = seats.get(player.method_5667());
        if (seat == null) {
            return ok(player, here);
        }
        StringJoiner rates = new StringJoiner(", ");
        for (ResourceType resource : ResourceType.values()) {
            rates.add(resource.label().toLowerCase(Locale.ROOT) + " " + bankRate(seat, resource) + ":1");
        }
        return ok(player, here + " Your bank rates: " + rates + ".");
    }

    /**
     * Needs an own City or Guild Hall; a Capital sits on a City, so it is covered. Cards are drawn
     * uniformly with replacement, so duplicates are possible. A completed University draws two
     * cards per purchase.
     */
    int buyActionCard(class_3222 player) {
        Seat seat = actor(player, true);
        if (seat == null) {
            return 0;
        }
        if (tiles.values().stream().noneMatch(tile -> tile.owner.equals(seat.id)
                && (tile.building == Building.CITY || tile.building == Building.GUILD_HALL))) {
            return fail(player, "Council cards need one of your Cities, your Capital or a Guild Hall.");
        }
        if (!pay(player, seat, CARD_COST)) {
            return 0;
        }
        StringJoiner drawn = new StringJoiner(", ");
        for (int count = seat.completed.containsKey(GreatProjectType.UNIVERSITY) ? 2 : 1; count > 0; count--) {
            drawn.add(drawCard(seat).label());
        }
        return ok(player, "You drew: " + drawn + ".");
    }

    int actionCards(class_3222 player) {
        Seat seat = seated(player);
        return seat == null ? 0 : ok(player, "Council cards: " + handLabel(seat) + ".");
    }

    /**
     * One card per turn. The switch yields 1 when the card took effect and 0 when it failed. The
     * card leaves the hand and cardPlayed is set only on 1, so a failed play costs nothing.
     */
    int playActionCard(class_3222 player, String name, String target) {
        Seat seat = actor(player, false);
        if (seat == null) {
            return 0;
        }
        Optional<ActionCard> parsed = ActionCard.parse(name);
        if (parsed.isEmpty()) {
            return fail(player, "Unknown Council card '" + name + "'.");
        }
        ActionCard card = parsed.get();
        if (!seat.hand.contains(card)) {
            return fail(player, "You don't hold " + card.label() + ".");
        }
        if (seat.cardPlayed) {
            return fail(player, "You already played a Council card this turn.");
        }
        MinecraftServer server = player.method_5682();
        int played = switch (card) {
            case SURVEYOR -> surveyor(player);
            case PIONEER -> {
                seat.pioneer = true;
                yield ok(player, "Pioneer: your next claim this turn is free.");
            }
            case HARVEST_FESTIVAL -> {
                // Token 0 with an owner filter makes produce pay out every tile of this seat. The
                // bandit, embargoes and offline grace still apply, and false keeps this from
                // counting toward a Harvester contract.
                produce(server, 0, seat.id, false);
                yield ok(player, "Harvest Festival: each of your tiles produced once.");
            }
            case MERCHANT_CHARTER -> {
                seat.merchantCharter = true;
                yield ok(player, "Merchant Charter: you trade with the bank at 2:1 this turn.");
            }
            case ROAD_CONVOY -> {
                seat.roadConvoy = true;
                yield ok(player, "Road Convoy: your next claim this turn needs no shared edge.");
            }
            // Saboteur uses the same move and theft as after a 7 but leaves banditPending
            // untouched.
            case SABOTEUR -> moveBandit(player, seat);
            // Both cards store the target's UUID on the player's seat. clearLastingEffects wipes
            // it when this seat's next turn begins. Diplomat feeds truce; Trade Pact feeds
            // bankRate for both seats.
            case TRADE_PACT, DIPLOMAT -> {
                Seat other = target == null ? null : seatNamed(target);
                if (other == null || other == seat) {
                    yield fail(player, card.label() + " needs another seated player: /cartan card play " + card.commandName() + " <player>.");
                }
                if (card == ActionCard.TRADE_PACT) {
                    seat.tradePact = other.id;
                } else {
                    seat.diplomat = other.id;
                }
                broadcast(server, seat.name + " played " + card.label() + " with " + other.name + " until " + seat.name + "'s next turn.");
                yield 1;
            }
            case EMBARGO -> {
                Optional<ResourceType> resource = target == null ? Optional.empty() : ResourceType.parse(target);
                if (resource.isEmpty()) {
                    yield fail(player, "Embargo needs a resource: /cartan card play embargo <resource>.");
                }
                // An embargo stops every other seat's tiles of that resource from producing. The
                // embargoing seat's own tiles still produce.
                seat.embargo = resource.get();
                broadcast(server, seat.name + " placed an Embargo on " + resource.get().label().toLowerCase(Locale.ROOT) + " until their next turn.");
                yield 1;
            }
            case FORTIFY -> {
                seat.fortify = true;
                yield ok(player, "Fortify: until your next turn your tiles can't be targeted.");
            }
            // Public Works advances the active project one stage without payment.
            case PUBLIC_WORKS -> seat.project == null ? fail(player, "Public Works needs an active Great Project.") : advanceProject(server, seat);
            case ELECTION_CAMPAIGN -> campaign(player, target);
        };
        if (played == 0) {
            return 0;
        }
        seat.hand.remove(card);
        seat.cardPlayed = true;
        return 1;
    }

    /**
     * Shows the active contract with its progress, then every contract type with its objective.
     */
    int contracts(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        tell(player, seat.contract == null ? "No active Contract." : "Active Contract: " + seat.contract.label() + " — "
                + seat.contract.objective() + " (" + seat.contractProgress + "/" + seat.contract.target() + ").");
        for (ContractType type : ContractType.values()) {
            tell(player, type.name().toLowerCase(Locale.ROOT) + ": " + type.label() + " — " + type.objective() + ". Reward: 1 crown.");
        }
        return 1;
    }

    int acceptContract(class_3222 player) {
        // Picks a contract type uniformly at random.
        return acceptContract(player, ContractType.values()[random.nextInt(ContractType.values().length)]);
    }

    int acceptContract(class_3222 player, String type) {
        Optional<ContractType> parsed = ContractType.parse(type);
        return parsed.isEmpty() ? fail(player, "Unknown Contract '" + type + "'.") : acceptContract(player, parsed.get());
    }

    /**
     * Reports the merchant level derived from completed deliveries. For an active delivery it also
     * shows the straight-line distance in chunks and the whole seconds left: 250 ticks left shows
     * as 12 s.
     */
    int merchantContract(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        String text = "Merchant level " + CartanConfig.merchantLevelForCompletedContracts(seat.deliveries).number() + ", "
                + seat.deliveries + " deliveries. ";
        if (seat.delivery == null) {
            return ok(player, text + "No active delivery: /cartan merchant accept.");
        }
        class_1923 here = chunk(player);
        class_1923 destination = seat.delivery.destination();
        long distance = Math.round(Math.hypot(destination.field_9181 - here.field_9181, destination.field_9180 - here.field_9180));
        return ok(player, text + "Deliver " + seat.delivery.amount() + " " + seat.delivery.resource().label().toLowerCase(Locale.ROOT)
                + " to tile " + coordinates(destination) + ", " + distance + " tiles away, " + (seat.delivery.expires() - ticks) / 20 + " s left.");
    }

    /**
     * Starts a delivery. It picks the resource the vault holds most of, moves 4 times the level's
     * cargo multiplier in units from the vault into one marked item stack, and gives a Merchant
     * Compass if the inventory holds none.
     */
    int acceptMerchantContract(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        if (seat.delivery != null) {
            return fail(player, "You already have an active delivery to " + coordinates(seat.delivery.destination()) + ".");
        }
        CartanConfig.MerchantLevel level = CartanConfig.merchantLevelForCompletedContracts(seat.deliveries);
        ResourceType resource = ResourceType.WOOD;
        // Strict > keeps the earlier resource on ties, starting from wood. With equal counts of
        // everything, wood is chosen.
        for (ResourceType candidate : ResourceType.values()) {
            if (seat.vault[candidate.ordinal()] > seat.vault[resource.ordinal()]) {
                resource = candidate;
            }
        }
        // At a multiplier of 2 the cargo is 8 units, and the vault must hold at least 8 of the
        // chosen resource.
        int amount = 4 * level.cargoMultiplier();
        if (seat.vault[resource.ordinal()] < amount) {
            return fail(player, "A merchant cargo takes " + amount + " of one resource; your vault holds at most "
                    + seat.vault[resource.ordinal()] + " " + resource.label().toLowerCase(Locale.ROOT) + ".");
        }
        seat.vault[resource.ordinal()] -= amount;
        UUID cargoId = UUID.randomUUID();
        class_1799 cargo = new class_1799(CartanItems.forResource(resource), amount);
        // Marking the stack with the seat and cargoId lets takeCargo later find exactly this cargo
        // and no other stacks of the same item.
        CartanItems.markMerchantCargo(cargo, seat.id, cargoId);
        give(player, cargo);
        boolean holdsCompass = false;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            holdsCompass |= player.method_31548().method_5438(slot).method_31574(CartanItems.MERCHANT_COMPASS);
        }
        if (!holdsCompass) {
            give(player, new class_1799(CartanItems.MERCHANT_COMPASS, 1));
        }
        // Expiry is an absolute tick: the configured seconds times 20, added to the current tick.
        seat.delivery = new Delivery(cargoId, resource, amount, level.number(), destination(player, level),
                ticks + CartanConfig.merchantContractExpirySeconds() * 20L);
        return ok(player, "Merchant delivery: carry " + amount + " " + resource.label().toLowerCase(Locale.ROOT) + " to tile "
                + coordinates(seat.delivery.destination()) + " within " + CartanConfig.merchantContractExpirySeconds() + " s.");
    }

    /**
     * Completes a delivery at its destination chunk if the player carries the whole cargo. Any
     * partial cargo taken out is handed back, and the delivery stays open.
     */
    int deliverMerchantContract(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        Delivery delivery = seat.delivery;
        if (delivery == null) {
            return fail(player, "You have no active delivery.");
        }
        if (!isOverworld(player.method_37908()) || !chunk(player).equals(delivery.destination())) {
            return fail(player, "This is not the destination. Deliver at tile " + coordinates(delivery.destination()) + ".");
        }
        List<class_1799> taken = new ArrayList<>();
        if (takeCargo(player, delivery, taken) < delivery.amount()) {
            taken.forEach(stack -> give(player, stack));
            return fail(player, "You must carry the whole cargo of " + delivery.amount() + " "
                    + delivery.resource().label().toLowerCase(Locale.ROOT) + ".");
        }
        seat.delivery = null;
        seat.deliveries++;
        // Loot comes from the level the delivery was accepted at, not the level reached once this
        // delivery counts.
        List<CartanConfig.MerchantLootEntry> loot = CartanConfig.merchantLevelForNumber(delivery.level()).loot();
        // Weighted draw: with weights 3 and 1 the total is 4 and draw is 0..3. Draws 0, 1 and 2 go
        // below 0 after subtracting 3 and pick the first entry; 3 falls through to the second. The
        // weights must sum to a positive number, as nextInt rejects 0.
        int draw = random.nextInt(loot.stream().mapToInt(CartanConfig.MerchantLootEntry::weight).sum());
        CartanConfig.MerchantLootEntry reward = loot.get(0);
        for (CartanConfig.MerchantLootEntry entry : loot) {
            if ((draw -= entry.weight()) < 0) {
                reward = entry;
                break;
            }
        }
        String rewardLabel = switch (reward.type()) {
            case RESOURCE -> {
                seat.vault[reward.resource().ordinal()] += reward.amount();
                yield reward.amount() + " " + reward.resource().label().toLowerCase(Locale.ROOT);
            }
            case COUNCIL_CARD -> {
                StringJoiner cards = new StringJoiner(", ");
                for (int count = 0; count < reward.amount(); count++) {
                    cards.add(drawCard(seat).label());
                }
                yield "Council card(s) " + cards;
            }
            case CROWN -> {
                seat.crowns += reward.amount();
                yield reward.amount() + " crown(s)";
            }
        };
        return ok(player, "Delivered! Reward: " + rewardLabel + ". Merchant level "
                + CartanConfig.merchantLevelForCompletedContracts(seat.deliveries).number() + ".");
    }

    /**
     * Keeps cargo, amount, level and expiry and only draws a new destination, measured from where
     * the player stands now.
     */
    int rerollMerchantDestination(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        Delivery delivery = seat.delivery;
        if (delivery == null) {
            return fail(player, "You have no active delivery.");
        }
        seat.delivery = new Delivery(delivery.cargoId(), delivery.resource(), delivery.amount(), delivery.level(),
                destination(player, CartanConfig.merchantLevelForNumber(delivery.level())), delivery.expires());
        return ok(player, "New destination: tile " + coordinates(seat.delivery.destination()) + ".");
    }

    /**
     * Empty when the player has no seat or no active delivery.
     */
    Optional<class_1923> merchantDestination(class_3222 player) {
        Seat seat = seats.get(player.method_5667());
        return seat == null || seat.delivery == null ? Optional.empty() : Optional.of(seat.delivery.destination());
    }

    /**
     * Requires both the configured crown count and the configured merchant level. It then moves
     * the player to the block in class_3218.field_25144 in world class_1937.field_25181, with the
     * +0.5 offsets centring the player on that block.
     */
    int travelToEnd(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        int level = CartanConfig.merchantLevelForCompletedContracts(seat.deliveries).number();
        if (seat.crowns < CartanConfig.endTravelCrownsRequired() || level < CartanConfig.endTravelMerchantLevelRequired()) {
            return fail(player, "Travel to the End needs " + CartanConfig.endTravelCrownsRequired() + " crowns and Merchant Level "
                    + CartanConfig.endTravelMerchantLevelRequired() + "; you have " + seat.crowns + " crowns and level " + level + ".");
        }
        class_2338 platform = class_3218.field_25144;
        player.method_14251(player.method_5682().method_3847(class_1937.field_25181),
                platform.method_10263() + 0.5, platform.method_10264(), platform.method_10260() + 0.5, 0.0F, 0.0F);
        return ok(player, "You travel to the End.");
    }

    /**
     * Both countdowns round up to whole seconds with (ticks + 19) / 20: 21 ticks show as 2 s, 20
     * ticks as 1 s.
     */
    int mobileOutpostStatus(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        long cooldown = seat.deployedAt + CartanConfig.mobileOutpostRelocationCooldownTicks() - ticks;
        String text = seat.outpost == null ? "You have no Caravan Outpost: /cartan outpost deploy."
                : "Caravan Outpost at " + coordinates(seat.outpost) + ": " + (active(seat) ? "active."
                : "active in " + (seat.deployedAt + CartanConfig.mobileOutpostActivationTicks() - ticks + 19) / 20 + " s.");
        // The deployedAt test keeps a never-deployed outpost from showing a cooldown.
        return ok(player, text + (seat.deployedAt != Long.MIN_VALUE && cooldown > 0 ? " Relocation cooldown: " + (cooldown + 19) / 20 + " s." : ""));
    }

    /**
     * An outpost must stand on an unclaimed Overworld chunk with no enemy tile or enemy outpost
     * within the buffer. Distance is the larger of the x and z differences; the player's own and
     * team mates' land does not count.
     */
    int deployMobileOutpost(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        if (!isOverworld(player.method_37908())) {
            return fail(player, "Caravan Outposts can only be deployed in the Overworld.");
        }
        class_1923 chunk = chunk(player);
        if (tiles.containsKey(chunk)) {
            return fail(player, "Caravan Outposts need an unclaimed tile.");
        }
        int buffer = CartanConfig.mobileOutpostEnemyBufferChunks();
        for (Map.Entry<class_1923, Tile> entry : tiles.entrySet()) {
            if (near(entry.getKey(), chunk, buffer) && isEnemy(seat.id, entry.getValue().owner)) {
                return fail(player, "Too close to " + seats.get(entry.getValue().owner).name + "'s land.");
            }
        }
        for (Seat other : seats.values()) {
            if (other.outpost != null && near(other.outpost, chunk, buffer) && isEnemy(seat.id, other.id)) {
                return fail(player, "Too close to " + other.name + "'s Caravan Outpost.");
            }
        }
        // The cooldown runs from the last deploy. Redeploying moves the seat's single outpost and
        // restarts both its activation and its cooldown.
        long cooldown = seat.deployedAt + CartanConfig.mobileOutpostRelocationCooldownTicks() - ticks;
        if (seat.deployedAt != Long.MIN_VALUE && cooldown > 0) {
            return fail(player, "Your Caravan Outpost can move again in " + (cooldown + 19) / 20 + " s.");
        }
        seat.outpost = chunk;
        seat.deployedAt = ticks;
        return ok(player, "Caravan Outpost deployed at " + coordinates(chunk) + "; it becomes active in "
                + CartanConfig.mobileOutpostActivationTicks() / 20 + " s.");
    }

    /**
     * Packing clears the outpost but leaves deployedAt, so the relocation cooldown still applies
     * to the next deploy.
     */
    int packMobileOutpost(class_3222 player) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        if (seat.outpost == null) {
            return fail(player, "You have no Caravan Outpost.");
        }
        seat.outpost = null;
        return ok(player, "Caravan Outpost packed.");
    }

    /**
     * Shows the caller's team with member names, leader, treasury and whether an election is open.
     */
    int teamInfo(class_3222 player) {
        Team team = teamOf(player.method_5667());
        if (team == null) {
            return ok(player, "You are not in a team: /cartan team create <name> or /cartan team join <name>.");
        }
        StringJoiner members = new StringJoiner(", ");
        team.members.forEach(member -> members.add(name(member)));
        return ok(player, "Team " + team.name + ": leader " + name(team.leader) + ", members " + members
                + ", treasury " + amounts(team.treasury, true) + (team.election != null ? ". An election is open." : "."));
    }

    /**
     * Team names are unique ignoring case. The founder becomes leader and sole member.
     */
    int createTeam(class_3222 player, String name) {
        if (teamOf(player.method_5667()) != null) {
            return fail(player, "Leave your team first.");
        }
        if (teams.containsKey(name.toLowerCase(Locale.ROOT))) {
            return fail(player, "The team name " + name + " is taken.");
        }
        teams.put(name.toLowerCase(Locale.ROOT), new Team(name, player.method_5667()));
        return ok(player, "You founded team " + name + " and lead it.");
    }

    /**
     * Only records a request and tells the leader if online. Asking again adds nothing, because
     * requests is a set.
     */
    int joinTeam(class_3222 player, String name) {
        Team team = teams.get(name.toLowerCase(Locale.ROOT));
        if (teamOf(player.method_5667()) != null) {
            return fail(player, "Leave your team first.");
        }
        if (team == null) {
            return fail(player, "There is no team named " + name + ".");
        }
        team.requests.add(player.method_5667());
        tell(player.method_5682(), team.leader, player.method_5477().getString() + " asks to join " + team.name
                + ": /cartan team approve|deny " + player.method_5477().getString());
        return ok(player, "Asked to join " + team.name + ". Its leader decides.");
    }

    /**
     * Leader only; lists pending requesters by last known name.
     */
    int teamRequests(class_3222 player) {
        Team team = ledTeam(player);
        if (team == null) {
            return 0;
        }
        StringJoiner requests = new StringJoiner(", ");
        team.requests.forEach(request -> requests.add(name(request)));
        return ok(player, "Join requests: " + (requests.length() == 0 ? "none" : requests) + ".");
    }

    int approveTeamRequest(class_3222 player, String name) {
        return settleRequest(player, name, true);
    }

    int denyTeamRequest(class_3222 player, String name) {
        return settleRequest(player, name, false);
    }

    int teamTreasury(class_3222 player) {
        Team team = teamOf(player.method_5667());
        return team == null ? fail(player, "You are not in a team.") : ok(player, "Team " + team.name + " treasury: " + amounts(team.treasury, true) + ".");
    }

    /**
     * Any member may deposit. withdrawTeamTreasury goes through ledTeam, so only the leader may
     * withdraw.
     */
    int depositTeamTreasury(class_3222 player, String resource, int amount) {
        Team team = teamOf(player.method_5667());
        return team == null ? fail(player, "You are not in a team.") : moveTreasury(player, team, resource, amount, true);
    }

    int withdrawTeamTreasury(class_3222 player, String resource, int amount) {
        Team team = ledTeam(player);
        return team == null ? 0 : moveTreasury(player, team, resource, amount, false);
    }

    /**
     * The last member leaving dissolves the team. A leaving leader is replaced by the earliest
     * remaining member in join order. The leaver's ballot is dropped from an open election.
     */
    int leaveTeam(class_3222 player) {
        UUID id = player.method_5667();
        Team team = teamOf(id);
        if (team == null) {
            return fail(player, "You are not in a team.");
        }
        team.members.remove(id);
        if (team.election != null) {
            team.election.ballots.remove(id);
        }
        if (team.members.isEmpty()) {
            teams.remove(team.name.toLowerCase(Locale.ROOT));
            return ok(player, "You left " + team.name + "; the team has ended.");
        }
        if (team.leader.equals(id)) {
            team.leader = team.members.iterator().next();
            tellTeam(player.method_5682(), team, name(team.leader) + " now leads " + team.name + ".");
        }
        return ok(player, "You left " + team.name + ".");
    }

    /**
     * Any member may open an election when none is open. Only its starter or the leader may close
     * it.
     */
    int startElection(class_3222 player) {
        Team team = teamOf(player.method_5667());
        if (team == null) {
            return fail(player, "You are not in a team.");
        }
        if (team.election != null) {
            return fail(player, "An election is already open.");
        }
        team.election = new Election(player.method_5667());
        tellTeam(player.method_5682(), team, player.method_5477().getString() + " opened an election for the lead of "
                + team.name + ": /cartan team election vote <candidate>.");
        return 1;
    }

    /**
     * The candidate must be a current member; the voter's earlier ballot is replaced.
     */
    int vote(class_3222 player, class_3222 candidate) {
        Team team = teamOf(player.method_5667());
        if (team == null || team.election == null) {
            return fail(player, "Your team has no open election.");
        }
        if (!team.members.contains(candidate.method_5667())) {
            return fail(player, candidate.method_5477().getString() + " is not a member of " + team.name + ".");
        }
        team.election.ballots.put(player.method_5667(), candidate.method_5667());
        return ok(player, "You voted for " + candidate.method_5477().getString() + ".");
    }

    /**
     * Adds ballots to campaign votes and closes the election. The single top candidate becomes
     * leader; a tie, or no votes for any current member, keeps the old leader.
     */
    int closeElection(class_3222 player) {
        Team team = teamOf(player.method_5667());
        if (team == null || team.election == null) {
            return fail(player, "Your team has no open election.");
        }
        if (!player.method_5667().equals(team.election.starter) && !player.method_5667().equals(team.leader)) {
            return fail(player, "Only the election's starter or the leader can close it.");
        }
        Map<UUID, Integer> votes = new HashMap<>(team.election.campaign);
        team.election.ballots.values().forEach(candidate -> votes.merge(candidate, 1, Integer::sum));
        team.election = null;
        UUID winner = null;
        int most = 0;
        boolean tie = false;
        // Only candidates still in the team count. tie records whether the current maximum is
        // shared: with A at 2 and B at 2, B sets tie, and a later C at 3 clears it. The order of
        // HashMap iteration does not change the outcome.
        for (Map.Entry<UUID, Integer> entry : votes.entrySet()) {
            if (team.members.contains(entry.getKey()) && entry.getValue() >= most) {
                tie = entry.getValue() == most;
                most = entry.getValue();
                winner = entry.getKey();
            }
        }
        if (winner == null || tie) {
            tellTeam(player.method_5682(), team, "The election ended without a single winner; " + name(team.leader) + " keeps the lead.");
        } else {
            team.leader = winner;
            tellTeam(player.method_5682(), team, name(winner) + " won the election with " + most + " vote(s) and now leads " + team.name + ".");
        }
        return 1;
    }

    /**
     * Trust is one-way and kept per owner. Untrusting someone who was never trusted changes
     * nothing.
     */
    int setTrust(class_3222 player, class_3222 target, boolean trust) {
        if (target.method_5667().equals(player.method_5667())) {
            return fail(player, "You always have access to your own tiles.");
        }
        Set<UUID> set = trusted.computeIfAbsent(player.method_5667(), id -> new HashSet<>());
        if (trust) {
            set.add(target.method_5667());
        } else {
            set.remove(target.method_5667());
        }
        return ok(player, target.method_5477().getString() + (trust ? " may now build and mine in your tiles." : " may no longer build or mine in your tiles."));
    }

    /**
     * The name is trimmed first and must then be 1 to 32 characters long.
     */
    int setEmpire(class_3222 player, String name) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        String trimmed = name.trim();
        if (trimmed.isEmpty() || trimmed.length() > 32) {
            return fail(player, "An empire name has 1 to 32 characters.");
        }
        seat.empire = trimmed;
        return ok(player, "Your tiles now show the empire " + trimmed + ".");
    }

    /**
     * Override blocks, matched by their registry id string, may always be mined. On unowned land,
     * mining is allowed unless the config restricts it to owned or team chunks and the world is
     * the Overworld. On a claimed tile or active outpost, mining needs hasAccess.
     */
    boolean canMine(class_3222 player, class_1937 world, class_2338 pos, class_2680 state) {
        if (CartanConfig.isBlockBreakOverride(class_7923.field_41175.method_10221(state.method_26204()).toString())) {
            return true;
        }
        UUID owner = landOwner(world, pos, true);
        if (owner == null ? !CartanConfig.restrictMiningToOwnedOrTeamChunks() || !isOverworld(world) : hasAccess(player.method_5667(), owner)) {
            return true;
        }
        player.method_7353(class_2561.method_43470(owner == null ? "You may only mine in your own or your team's tiles." : "This land belongs to " + name(owner) + "."), true);
        return false;
    }

    /**
     * Building is refused only on a claimed tile or active outpost whose owner has not given the
     * player access.
     */
    boolean canBuild(class_3222 player, class_2338 pos) {
        UUID owner = landOwner(player.method_37908(), pos, true);
        if (owner == null || hasAccess(player.method_5667(), owner)) {
            return true;
        }
        player.method_7353(class_2561.method_43470("This land belongs to " + name(owner) + "."), true);
        return false;
    }

    /**
     * Combat is off between team mates or under a Diplomat truce. It is also off when the target
     * stands on a claimed tile owned by themself or a team mate. Outposts do not count here.
     */
    boolean isPvpDisabled(class_3222 attacker, class_3222 target) {
        UUID owner = landOwner(target.method_37908(), target.method_24515(), false);
        return !canRaid(attacker, target) || owner != null && (owner.equals(target.method_5667()) || sameTeam(owner, target.method_5667()));
    }

    boolean canRaid(class_3222 raider, class_3222 target) {
        return !sameTeam(raider.method_5667(), target.method_5667()) && !truce(raider.method_5667(), target.method_5667());
    }

    /**
     * Raid protection covers claimed tiles only; isClaimProtected below also counts active
     * outposts.
     */
    boolean isRaidProtected(class_1937 world, class_2338 pos) {
        return landOwner(world, pos, false) != null;
    }

    boolean isClaimProtected(class_1937 world, class_2338 pos) {
        return landOwner(world, pos, true) != null;
    }

    /**
     * Picks the nearest other player in the same world who is not a team mate, carries raidable
     * resources and is not standing on a claimed tile. Returns null if nobody qualifies.
     */
    class_3222 findTrackerTarget(class_3222 player) {
        class_3222 nearest = null;
        for (class_3222 other : player.method_5682().method_3760().method_14571()) {
            if (other != player && other.method_37908() == player.method_37908() && !sameTeam(player.method_5667(), other.method_5667())
                    && CartanItems.carriesRaidableCartanResources(other) && !isRaidProtected(other.method_37908(), other.method_24515())
                    && (nearest == null || player.method_5858(other) < player.method_5858(nearest))) {
                nearest = other;
            }
        }
        return nearest;
    }

    /**
     * Adds the amount with no upper bound and returns it, or returns 0 when the player has no
     * seat.
     */
    int depositResource(class_3222 player, ResourceType resource, int amount) {
        Seat seat = seats.get(player.method_5667());
        if (seat == null) {
            return 0;
        }
        seat.vault[resource.ordinal()] += amount;
        player.method_7353(class_2561.method_43470("Stored " + amount + " " + resource.label().toLowerCase(Locale.ROOT) + " in your vault."), true);
        return amount;
    }

    int pushInventory(class_3222 player) {
        Seat seat = itemSeat(player);
        return seat == null ? 0 : ok(player, "Stored " + storeInventory(player, seat) + " resource items in your vault.");
    }

    /**
     * Takes from the vault and gives items in stacks of at most 64: 150 becomes stacks of 64, 64
     * and 22.
     */
    int fetchInventory(class_3222 player, String resource, int amount) {
        Seat seat = itemSeat(player);
        if (seat == null) {
            return 0;
        }
        Optional<ResourceType> parsed = ResourceType.parse(resource);
        if (parsed.isEmpty()) {
            return fail(player, "Unknown resource '" + resource + "'.");
        }
        int index = parsed.get().ordinal();
        if (seat.vault[index] < amount) {
            return fail(player, "Your vault holds only " + seat.vault[index] + " " + parsed.get().label().toLowerCase(Locale.ROOT) + ".");
        }
        seat.vault[index] -= amount;
        for (int left = amount; left > 0; left -= 64) {
            give(player, new class_1799(CartanItems.forResource(parsed.get()), Math.min(64, left)));
        }
        return ok(player, "Fetched " + amount + " " + parsed.get().label().toLowerCase(Locale.ROOT) + " from your vault.");
    }

    int toggleAutoStoreInventory(class_3222 player) {
        Seat seat = itemSeat(player);
        if (seat == null) {
            return 0;
        }
        // add succeeds when auto-store was off, turning it on. Otherwise remove succeeds and !true
        // gives false, turning it off.
        boolean on = autoStore.add(seat.id) || !autoStore.remove(seat.id);
        return ok(player, "Picked-up resource items now go " + (on ? "straight into your vault." : "into your inventory."));
    }

    /**
     * Returns true after crediting the whole stack's count to the vault. Returns false when real
     * resource items are off, the player has no seat, auto-store is off or the item is not a
     * resource.
     */
    boolean autoStorePickup(class_3222 player, class_1799 stack) {
        Seat seat = seats.get(player.method_5667());
        Optional<ResourceType> resource = CartanItems.resourceFor(stack.method_7909());
        if (!CartanConfig.realResourceItems() || seat == null || !autoStore.contains(seat.id) || resource.isEmpty()) {
            return false;
        }
        depositResource(player, resource.get(), stack.method_7947());
        return true;
    }

    void autoStoreInventoryNow(class_3222 player) {
        Seat seat = seats.get(player.method_5667());
        if (CartanConfig.realResourceItems() && seat != null && autoStore.contains(seat.id)) {
            storeInventory(player, seat);
        }
    }

    /**
     * Must be paired with endPlayerContainerInteraction; an unpaired call leaves ejection switched
     * off.
     */
    void beginPlayerContainerInteraction() {
        containerInteractions++;
    }

    void endPlayerContainerInteraction() {
        containerInteractions--;
    }

    /**
     * Collects each non-player inventory behind the menu's slots once, by identity, since many
     * slots share one container. Resource items in those inventories are then returned to the
     * player.
     */
    void returnStoredContainerResources(class_3222 player, class_1703 menu) {
        if (!CartanConfig.realResourceItems() || !CartanConfig.restrictCartanItemMovement()) {
            return;
        }
        Set<class_1263> inventories = Collections.newSetFromMap(new IdentityHashMap<>());
        for (class_1735 slot : menu.field_7761) {
            if (slot.field_7871 != player.method_31548()) {
                inventories.add(slot.field_7871);
            }
        }
        int returned = 0;
        for (class_1263 inventory : inventories) {
            returned += CartanItems.returnCartanResources(player, inventory);
        }
        if (returned > 0) {
            tell(player, "CynoNex resources can't be stored in containers: " + returned + " returned to you.");
        }
    }

    /**
     * Drops every resource item found in a storage block at the block's centre, one block up.
     * Nothing happens while a player container interaction is counted.
     */
    void ejectForbiddenStorageResources(class_2586 storage) {
        class_1937 world = storage.method_10997();
        if (!CartanConfig.realResourceItems() || !CartanConfig.restrictCartanItemMovement() || containerInteractions > 0
                || world == null || !(storage instanceof class_1263 inventory)) {
            return;
        }
        class_2338 pos = storage.method_11016();
        // Counted as an interaction so that the slot writes below don't eject again.
        containerInteractions++;
        try {
            CartanItems.removeCartanResources(inventory, stack ->
                    class_1264.method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, stack));
        } finally {
            containerInteractions--;
        }
    }

    /**
     * deposit picks the direction: vault to treasury, or treasury to vault. The source is checked
     * for enough of the resource before anything moves.
     */
    private int moveTreasury(class_3222 player, Team team, String resource, int amount, boolean deposit) {
        Seat seat = seated(player);
        Optional<ResourceType> parsed = ResourceType.parse(resource);
        if (seat == null || parsed.isEmpty()) {
            return seat == null ? 0 : fail(player, "Unknown resource '" + resource + "'.");
        }
        int index = parsed.get().ordinal();
        int[] from = deposit ? seat.vault : team.treasury;
        String name = parsed.get().label().toLowerCase(Locale.ROOT);
        if (from[index] < amount) {
            return fail(player, (deposit ? "Your vault" : "The treasury") + " holds only " + from[index] + " " + name + ".");
        }
        from[index] -= amount;
        (deposit ? team.treasury : seat.vault)[index] += amount;
        return ok(player, (deposit ? "Deposited " : "Withdrew ") + amount + " " + name + (deposit ? " into" : " from") + " the " + team.name + " treasury.");
    }

    /**
     * One contract at a time; progress starts again at 0.
     */
    private int acceptContract(class_3222 player, ContractType type) {
        Seat seat = seated(player);
        if (seat == null) {
            return 0;
        }
        if (seat.contract != null) {
            return fail(player, "You already have an active Contract: " + seat.contract.label() + ".");
        }
        seat.contract = type;
        seat.contractProgress = 0;
        return ok(player, "Accepted " + type.label() + ": " + type.objective() + ". Reward: 1 crown.");
    }

    /**
     * Every upgrade starts from a plain Settlement and can't be changed afterwards, so a City can
     * never become a Fortress. Only City upgrades count toward a City Builder contract.
     */
    private int specialize(class_3222 player, Building building, ResourceType tradeResource) {
        Seat seat = actor(player, true);
        Tile tile = seat == null ? null : ownTile(player, seat);
        if (tile == null) {
            return 0;
        }
        if (tile.building != Building.SETTLEMENT) {
            return fail(player, "This settlement is already a " + buildingLabel(tile, chunk(player)) + "; specializations are permanent.");
        }
        if (!pay(player, seat, building.cost)) {
            return 0;
        }
        tile.building = building;
        tile.tradeResource = tradeResource;
        tell(player, "Your settlement at " + coordinates(chunk(player)) + " is now a " + buildingLabel(tile, chunk(player)) + ".");
        if (building == Building.CITY) {
            progress(player.method_5682(), seat, ContractType.CITY_BUILDER, 1);
        }
        return 1;
    }

    /**
     * Advances the project one stage. Reaching STAGES records the project as completed at its
     * anchor, clears the active project and, for Monument, adds 2 crowns. Every stage, final or
     * not, counts 1 toward a Civic Builder contract.
     */
    private int advanceProject(MinecraftServer server, Seat seat) {
        GreatProjectType project = seat.project;
        seat.projectStage++;
        if (seat.projectStage < GreatProjectType.STAGES) {
            tell(server, seat.id, project.label() + ": stage " + seat.projectStage + "/" + GreatProjectType.STAGES
                    + " built. Next stage costs " + project.costLabel(seat.projectStage) + ".");
        } else {
            seat.completed.put(project, seat.projectAnchor);
            seat.project = null;
            seat.projectAnchor = null;
            if (project == GreatProjectType.MONUMENT) {
                seat.crowns += 2;
            }
            broadcast(server, seat.name + " completed the " + project.label() + "!");
        }
        progress(server, seat, ContractType.CIVIC_BUILDER, 1);
        return 1;
    }

    /**
     * Moves the bandit to the player's chunk, claimed or not. This is refused if the bandit is
     * already there, the tile is a Fortress, or its owner has Fortify active or a completed
     * Citadel.
     */
    private int moveBandit(class_3222 player, Seat seat) {
        if (!isOverworld(player.method_37908())) {
            return fail(player, "The bandit stays on the Overworld's tiles.");
        }
        class_1923 chunk = chunk(player);
        Tile tile = tiles.get(chunk);
        Seat owner = tile == null ? null : seats.get(tile.owner);
        if (chunk.equals(bandit)) {
            return fail(player, "The bandit is already on this tile. Stand on another one.");
        }
        if (tile != null && tile.building == Building.FORTRESS) {
            return fail(player, "A Fortress keeps the bandit out.");
        }
        if (owner != null && (owner.fortify || owner.completed.containsKey(GreatProjectType.CITADEL))) {
            return fail(player, owner.name + "'s tiles can't be targeted.");
        }
        bandit = chunk;
        MinecraftServer server = player.method_5682();
        broadcast(server, seat.name + " moved the bandit to tile " + coordinates(chunk) + ".");
        // Moving onto one's own tile or unclaimed land steals nothing. Theft picks one unit
        // weighted by counts, because each unit is one list entry: a vault of 3 wood and 1 ore
        // loses wood with chance 3/4.
        if (owner != null && owner != seat) {
            List<ResourceType> held = new ArrayList<>();
            for (ResourceType resource : ResourceType.values()) {
                for (int count = 0; count < owner.vault[resource.ordinal()]; count++) {
                    held.add(resource);
                }
            }
            if (held.isEmpty()) {
                broadcast(server, owner.name + " had nothing to steal.");
            } else {
                ResourceType stolen = held.get(random.nextInt(held.size()));
                owner.vault[stolen.ordinal()]--;
                seat.vault[stolen.ordinal()]++;
                broadcast(server, seat.name + " stole 1 " + stolen.label().toLowerCase(Locale.ROOT) + " from " + owner.name + ".");
            }
        }
        return 1;
    }

    /**
     * Lists the unclaimed tiles in the 5 by 5 square around the player, with resource and token.
     */
    private int surveyor(class_3222 player) {
        if (!isOverworld(player.method_37908())) {
            return fail(player, "Survey the Overworld's tiles.");
        }
        class_1923 center = chunk(player);
        StringJoiner found = new StringJoiner("; ");
        for (int dz = -2; dz <= 2; dz++) {
            for (int dx = -2; dx <= 2; dx++) {
                class_1923 chunk = new class_1923(center.field_9181 + dx, center.field_9180 + dz);
                if (!tiles.containsKey(chunk)) {
                    found.add(coordinates(chunk) + " " + resource(player.method_37908(), chunk).label() + " " + token(chunk));
                }
            }
        }
        return ok(player, "Surveyor, unclaimed tiles nearby: " + (found.length() == 0 ? "none" : found) + ".");
    }

    /**
     * With no target, the player campaigns for themself. Otherwise the target is matched against
     * member names ignoring case, and the last match wins.
     */
    private int campaign(class_3222 player, String target) {
        Team team = teamOf(player.method_5667());
        if (team == null || team.election == null) {
            return fail(player, "Your team has no open election.");
        }
        UUID candidate = target == null ? player.method_5667() : null;
        for (UUID member : team.members) {
            if (target != null && name(member).equalsIgnoreCase(target)) {
                candidate = member;
            }
        }
        if (candidate == null) {
            return fail(player, target + " is not a member of " + team.name + ".");
        }
        team.election.campaign.merge(candidate, 1, Integer::sum);
        return ok(player, "Election Campaign: one more vote for " + name(candidate) + ".");
    }

    /**
     * Matches the request by the requester's last known name ignoring case, then removes it
     * whether approved or denied. Approval is refused if the requester has meanwhile joined
     * another team.
     */
    private int settleRequest(class_3222 player, String name, boolean approve) {
        Team team = ledTeam(player);
        if (team == null) {
            return 0;
        }
        UUID requester = null;
        for (UUID request : team.requests) {
            if (name(request).equalsIgnoreCase(name)) {
                requester = request;
            }
        }
        if (requester == null) {
            return fail(player, "There is no request from " + name + ".");
        }
        team.requests.remove(requester);
        if (approve && teamOf(requester) != null) {
            return fail(player, name(requester) + " has joined another team.");
        }
        if (approve) {
            team.members.add(requester);
            tellTeam(player.method_5682(), team, name(requester) + " joined " + team.name + ".");
            return 1;
        }
        tell(player.method_5682(), requester, "Your request to join " + team.name + " was denied.");
        return ok(player, "Denied " + name(requester) + ".");
    }

    /**
     * Collects gains per owner first and applies them afterwards, so each owner gets one line per
     * production. With onlyOwner null, it pays the tiles whose token equals token. With an owner
     * given, it pays all of that owner's tiles and ignores token.
     */
    private void produce(MinecraftServer server, int token, UUID onlyOwner, boolean dice) {
        Map<UUID, int[]> gains = new LinkedHashMap<>();
        long grace = CartanConfig.offlineProductionGraceSeconds() * 20L;
        tiles.forEach((chunk, tile) -> {
            Seat owner = seats.get(tile.owner);
            if (onlyOwner == null ? token(chunk) != token : !onlyOwner.equals(tile.owner)) {
                return;
            }
            // A tile is skipped when it is under the bandit, when its owner has been offline
            // longer than the grace period, or when any other seat holds an embargo on its
            // resource.
            if (chunk.equals(bandit) || !owner.online && ticks - owner.offlineSince > grace
                    || seats.values().stream().anyMatch(other -> other != owner && other.embargo == tile.resource)) {
                return;
            }
            // A City yields 2; every other building yields 1.
            gains.computeIfAbsent(owner.id, id -> new int[5])[tile.resource.ordinal()] += tile.building == Building.CITY ? 2 : 1;
        });
        boolean quiet = CartanConfig.onlyShowProductionToReceivers();
        if (gains.isEmpty() && !quiet) {
            broadcast(server, "No tile produced anything.");
        }
        gains.forEach((id, gained) -> {
            Seat seat = seats.get(id);
            int total = 0;
            for (int index = 0; index < gained.length; index++) {
                seat.vault[index] += gained[index];
                total += gained[index];
            }
            String line = seat.name + " received " + amounts(gained, false) + ".";
            if (quiet) {
                tell(server, id, line);
            } else {
                broadcast(server, line);
            }
            // Only dice and timed rolls count toward a Harvester contract, by total units
            // received.
            if (dice) {
                progress(server, seat, ContractType.HARVESTER, total);
            }
        });
    }

    /**
     * Only a matching active contract gains progress. Reaching the target clears the contract and
     * pays 1 crown; any excess progress is dropped.
     */
    private void progress(MinecraftServer server, Seat seat, ContractType type, int amount) {
        if (seat.contract != type) {
            return;
        }
        seat.contractProgress += amount;
        if (seat.contractProgress >= type.target()) {
            seat.contract = null;
            seat.crowns++;
            tell(server, seat.id, "Contract complete: " + type.label() + ". You earned a crown (" + seat.crowns + " in all).");
        }
    }

    /**
     * Clears the previous seat's one-turn flags, then moves to the next online seat in order. If
     * no other seat is online, step reaches the list size, which lands on the same index, so the
     * same seat plays again.
     */
    private void nextTurn(MinecraftServer server) {
        Seat previous = seats.get(current());
        previous.pioneer = previous.roadConvoy = previous.merchantCharter = previous.cardPlayed = false;
        for (int step = 1; step <= turnOrder.size(); step++) {
            int index = (turn + step) % turnOrder.size();
            if (seats.get(turnOrder.get(index)).online || step == turnOrder.size()) {
                turn = index;
                break;
            }
        }
        beginTurn(server);
    }

    /**
     * Resets the roll, the bandit move and skip votes. It also ends the new seat's lasting card
     * effects, which run until that seat's next turn.
     */
    private void beginTurn(MinecraftServer server) {
        rolled = false;
        banditPending = false;
        skipVotes.clear();
        Seat seat = seats.get(current());
        clearLastingEffects(seat);
        broadcast(server, "It is " + seat.name + "'s turn. " + (seat.founding > 0
                ? "Place " + seat.founding + " founding claim(s) with /cartan claim." : "Roll with /cartan roll."));
    }

    private static void clearLastingEffects(Seat seat) {
        seat.tradePact = null;
        seat.diplomat = null;
        seat.embargo = null;
        seat.fortify = false;
    }

    private Seat seated(class_3222 player) {
        Seat seat = seats.get(player.method_5667());
        if (seat == null) {
            tell(player, "You have no seat. Join with /cartan join <color>.");
        }
        return seat;
    }

    /**
     * Checks in order: seated (seated has already told the player if not), game started, caller's
     * turn, and, with afterRoll, a roll this turn. Returns null on any failure.
     */
    private Seat actor(class_3222 player, boolean afterRoll) {
        Seat seat = seated(player);
        String error = seat == null ? null : !started ? "No CynoNex game is running." : !seat.id.equals(current())
                ? "It is not your turn; it is " + seats.get(current()).name + "'s." : afterRoll && !rolled ? "Roll the dice first." : null;
        if (error != null) {
            tell(player, error);
            return null;
        }
        return seat;
    }

    private Seat itemSeat(class_3222 player) {
        if (!CartanConfig.realResourceItems()) {
            tell(player, "Physical CynoNex resource items are disabled on this server (real_resource_items=false).");
            return null;
        }
        return seated(player);
    }

    /**
     * Returns the tile under the player only if it is in the Overworld and owned by this seat;
     * otherwise it tells the player and returns null.
     */
    private Tile ownTile(class_3222 player, Seat seat) {
        Tile tile = isOverworld(player.method_37908()) ? tiles.get(chunk(player)) : null;
        if (tile == null || !tile.owner.equals(seat.id)) {
            tell(player, "Stand on one of your own claimed tiles.");
            return null;
        }
        return tile;
    }

    private Team ledTeam(class_3222 player) {
        Team team = teamOf(player.method_5667());
        if (team == null || !team.leader.equals(player.method_5667())) {
            tell(player, "Only a team's leader can do that.");
            return null;
        }
        return team;
    }

    /**
     * Linear search. Create, join and approval each refuse a player who is already in a team.
     */
    private Team teamOf(UUID id) {
        return teams.values().stream().filter(team -> team.members.contains(id)).findFirst().orElse(null);
    }

    private boolean sameTeam(UUID first, UUID second) {
        Team team = teamOf(first);
        return team != null && team.members.contains(second);
    }

    /**
     * A truce holds if either seat's Diplomat names the other player.
     */
    private boolean truce(UUID first, UUID second) {
        Seat one = seats.get(first);
        Seat other = seats.get(second);
        return one != null && second.equals(one.diplomat) || other != null && first.equals(other.diplomat);
    }

    private boolean isEnemy(UUID seat, UUID other) {
        return !seat.equals(other) && !sameTeam(seat, other);
    }

    /**
     * Access means being the owner, being on the owner's trust list, or sharing a team with the
     * owner.
     */
    private boolean hasAccess(UUID player, UUID owner) {
        return owner.equals(player) || trusted.getOrDefault(owner, Set.of()).contains(player) || sameTeam(owner, player);
    }

    /**
     * Overworld only. A claimed tile decides first. With outposts true, an unclaimed chunk holding
     * an active outpost belongs to that outpost's seat.
     */
    private UUID landOwner(class_1937 world, class_2338 pos, boolean outposts) {
        if (!isOverworld(world)) {
            return null;
        }
        class_1923 chunk = new class_1923(pos);
        Tile tile = tiles.get(chunk);
        if (tile != null) {
            return tile.owner;
        }
        for (Seat seat : seats.values()) {
            if (outposts && chunk.equals(seat.outpost) && active(seat)) {
                return seat.id;
            }
        }
        return null;
    }

    /**
     * Compares elapsed ticks since deploy against the configured activation delay.
     */
    private boolean active(Seat seat) {
        return ticks - seat.deployedAt >= CartanConfig.mobileOutpostActivationTicks();
    }

    /**
     * Checks only the four edge neighbours; a diagonal tile does not count.
     */
    private boolean bordersOwnTile(Seat seat, class_1923 chunk) {
        int[][] sides = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] side : sides) {
            Tile tile = tiles.get(new class_1923(chunk.field_9181 + side[0], chunk.field_9180 + side[1]));
            if (tile != null && tile.owner.equals(seat.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts at 4:1 and takes the best rate from every own tile's harbor and Trading Post (3:1, or
     * 2:1 for its chosen resource). Grand Market or any Trade Pact then caps it at 3, and Harbor
     * Network or Merchant Charter at 2.
     */
    private int bankRate(Seat seat, ResourceType giving) {
        int rate = 4;
        for (Map.Entry<class_1923, Tile> entry : tiles.entrySet()) {
            Tile tile = entry.getValue();
            if (tile.owner.equals(seat.id)) {
                rate = Math.min(rate, harbor(tile.resource, entry.getKey()).rateFor(giving));
                rate = Math.min(rate, tile.building != Building.TRADING_POST ? 4 : tile.tradeResource == giving ? 2 : 3);
            }
        }
        // A pact applies when this seat played Trade Pact on anyone, or another seat played it on
        // this one.
        boolean pact = seat.tradePact != null || seats.values().stream().anyMatch(other -> seat.id.equals(other.tradePact));
        if (seat.completed.containsKey(GreatProjectType.GRAND_MARKET) || pact) {
            rate = Math.min(rate, 3);
        }
        if (seat.completed.containsKey(GreatProjectType.HARBOR_NETWORK) || seat.merchantCharter) {
            rate = Math.min(rate, 2);
        }
        return rate;
    }

    private Seat colorHolder(CartanColor color, UUID except) {
        return seats.values().stream().filter(seat -> !seat.id.equals(except) && seat.color.equals(color)).findFirst().orElse(null);
    }

    private Seat seatNamed(String name) {
        return seats.values().stream().filter(seat -> seat.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private ActionCard drawCard(Seat seat) {
        ActionCard card = ActionCard.values()[random.nextInt(ActionCard.values().length)];
        seat.hand.add(card);
        return card;
    }

    private class_1923 destination(class_3222 player, CartanConfig.MerchantLevel level) {
        // Distance is uniform over min..max inclusive: with 10 and 20, nextInt(11) adds 0..10.
        int distance = level.minDistanceChunks() + random.nextInt(level.maxDistanceChunks() - level.minDistanceChunks() + 1);
        double angle = random.nextDouble() * Math.PI * 2;
        class_1923 here = chunk(player);
        // Each axis is rounded separately, so the actual distance can differ slightly from the
        // drawn one. A distance of 10 at angle 0 gives exactly 10 chunks along x.
        return new class_1923(here.field_9181 + (int) Math.round(Math.cos(angle) * distance),
                here.field_9180 + (int) Math.round(Math.sin(angle) * distance));
    }

    /**
     * Removes the stacks marked with this player and cargoId, passes each removed stack to taken,
     * and returns the count CartanItems reports.
     */
    private static int takeCargo(class_3222 player, Delivery delivery, List<class_1799> taken) {
        return CartanItems.removeMerchantCargo(player.method_31548(),
                stack -> CartanItems.matchesMerchantCargo(stack, player.method_5667(), delivery.cargoId()), taken::add);
    }

    /**
     * Moves every resource item from the inventory into the vault by item type and returns the
     * count CartanItems reports.
     */
    private static int storeInventory(class_3222 player, Seat seat) {
        return CartanItems.removeCartanResources(player.method_31548(), stack ->
                seat.vault[CartanItems.resourceFor(stack.method_7909()).orElseThrow().ordinal()] += stack.method_7947());
    }

    /**
     * Falls back to method_7329 when method_7394 returns false and the stack is not empty.
     */
    private static void give(class_3222 player, class_1799 stack) {
        if (!player.method_31548().method_7394(stack) && !stack.method_7960()) {
            player.method_7329(stack, false, false);
        }
    }

    /**
     * Vault slots are sent in ordinal order, together with a hand label and a contract label with
     * progress.
     */
    private void sendResources(class_3222 player, Seat seat) {
        ServerPlayNetworking.send(player, new CartanResourcesPayload(seat.vault[0], seat.vault[1], seat.vault[2], seat.vault[3], seat.vault[4],
                seat.hand.isEmpty() ? "No Council cards" : handLabel(seat),
                seat.contract == null ? "No active Contract" : seat.contract.label() + " " + seat.contractProgress + "/" + seat.contract.target()));
    }

    /**
     * Bits set here: 0x4 for the bandit. Claimed tiles get 0x1, their building's flag, 0x200 for
     * the Capital, 0x400 for a completed project and 0x800 for the active project's anchor. 0x8
     * marks a harbor, 0x10 an outpost, and 0x20 is added while that outpost is still inactive.
     */
    private int flags(class_1923 chunk, Tile tile, ResourceType resource) {
        int flags = chunk.equals(bandit) ? 0x4 : 0;
        if (tile != null) {
            Seat owner = seats.get(tile.owner);
            flags |= 0x1 | tile.building.flag | (chunk.equals(owner.capital) ? 0x200 : 0)
                    | (owner.completed.containsValue(chunk) ? 0x400 : 0) | (chunk.equals(owner.projectAnchor) ? 0x800 : 0);
        }
        if (harbor(resource, chunk).exists()) {
            flags |= 0x8;
        }
        for (Seat seat : seats.values()) {
            if (chunk.equals(seat.outpost)) {
                flags |= active(seat) ? 0x10 : 0x30;
            }
        }
        return flags;
    }

    /**
     * Joins owner or "Unclaimed", resource, token, building, harbor and bandit into one label,
     * leaving out the parts that don't apply.
     */
    private String describe(class_1937 world, class_1923 chunk) {
        Tile tile = tiles.get(chunk);
        ResourceType resource = resource(world, chunk);
        HarborType harbor = harbor(resource, chunk);
        return (tile == null ? "Unclaimed" : empire(seats.get(tile.owner))) + " — " + resource.label() + " " + token(chunk)
                + (tile == null ? "" : " — " + buildingLabel(tile, chunk)) + (harbor.exists() ? " — " + harbor.label() : "")
                + (chunk.equals(bandit) ? " — Bandit" : "");
    }

    /**
     * The Capital chunk is always labelled "Capital", whatever building it holds; a Trading Post
     * adds its resource in parentheses.
     */
    private String buildingLabel(Tile tile, class_1923 chunk) {
        if (chunk.equals(seats.get(tile.owner).capital)) {
            return "Capital";
        }
        return tile.building.label + (tile.tradeResource == null ? "" : " (" + tile.tradeResource.label() + ")");
    }

    private static String requirement(GreatProjectType project) {
        return switch (project) {
            case GRAND_MARKET -> "a Trading Post";
            case CITADEL -> "a Fortress";
            case UNIVERSITY -> "a Guild Hall";
            case MONUMENT -> "your Capital";
            case HARBOR_NETWORK -> "one of your harbor tiles";
        };
    }

    /**
     * Claimed tiles return their stored resource. Otherwise the biome name is checked against
     * groups of parts in a fixed order, and the first match wins: a name holding both "windswept"
     * and "forest" yields wood, not ore. Anything unmatched yields grain.
     */
    private ResourceType resource(class_1937 world, class_1923 chunk) {
        Tile tile = tiles.get(chunk);
        if (tile != null) {
            return tile.resource;
        }
        String biome = world.method_23753(new class_2338(chunk.method_33940(), 64, chunk.method_33942()))
                .method_40230().map(key -> key.method_29177().method_12832()).orElse("");
        return matches(biome, "forest", "taiga", "jungle", "grove", "cherry") ? ResourceType.WOOD
                : matches(biome, "desert", "badlands", "savanna") ? ResourceType.BRICK
                : matches(biome, "swamp", "river", "ocean", "beach", "mangrove", "mushroom") ? ResourceType.WOOL
                : matches(biome, "peaks", "mountain", "hills", "stony", "windswept", "slopes", "gravelly") ? ResourceType.ORE
                : ResourceType.GRAIN;
    }

    private static boolean matches(String biome, String... parts) {
        for (String part : parts) {
            if (biome.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depends only on the chunk's coordinates, so a tile's token is the same before and after it
     * is claimed and across boards.
     */
    private static int token(class_1923 chunk) {
        return TOKENS[hash(chunk, 1) % TOKENS.length];
    }

    private static HarborType harbor(ResourceType resource, class_1923 chunk) {
        // Only wool tiles can have a harbor, and only when a second hash is divisible by 4. The
        // type is picked from HarborType indices 1 to 6, so index 0 is never picked here.
        return resource == ResourceType.WOOL && hash(chunk, 2) % 4 == 0 ? HarborType.values()[1 + hash(chunk, 3) % 6] : HarborType.NONE;
    }

    /**
     * Mixes x, z and a salt into an int, and the final mask clears the sign bit so callers can
     * apply % directly. Token, harbor presence and harbor type use different salts.
     */
    private static int hash(class_1923 chunk, int salt) {
        int hash = chunk.field_9181 * 73856093 ^ chunk.field_9180 * 19349663 ^ salt * 83492791;
        hash ^= hash >>> 13;
        hash *= 0x5BD1E995;
        hash ^= hash >>> 15;
        return hash & Integer.MAX_VALUE;
    }

    /**
     * True when both the x and z differences are within distance, which makes a square around the
     * chunk.
     */
    private static boolean near(class_1923 first, class_1923 second, int distance) {
        return Math.abs(first.field_9181 - second.field_9181) <= distance && Math.abs(first.field_9180 - second.field_9180) <= distance;
    }

    private static boolean isOverworld(class_1937 world) {
        return class_1937.field_25179.equals(world.method_27983());
    }

    private static class_1923 chunk(class_3222 player) {
        return new class_1923(player.method_24515());
    }

    private static String coordinates(class_1923 chunk) {
        return chunk.field_9181 + ", " + chunk.field_9180;
    }

    /**
     * Null when no one is in turn order.
     */
    private UUID current() {
        return turnOrder.isEmpty() ? null : turnOrder.get(turn);
    }

    private String turnLine() {
        return !started || turnOrder.isEmpty() ? " No game is running." : " It is " + seats.get(current()).name + "'s turn.";
    }

    /**
     * Falls back to the UUID string for players never seen.
     */
    private String name(UUID id) {
        return names.getOrDefault(id, id.toString());
    }

    private static String empire(Seat seat) {
        return seat.empire != null ? seat.empire : seat.name + "'s empire";
    }

    private static String handLabel(Seat seat) {
        StringJoiner hand = new StringJoiner(", ");
        seat.hand.forEach(card -> hand.add(card.label()));
        return seat.hand.isEmpty() ? "none" : hand.toString();
    }

    /**
     * zeros decides whether empty slots are listed. Returns "nothing" when no slot is listed.
     */
    private static String amounts(int[] amounts, boolean zeros) {
        StringJoiner joiner = new StringJoiner(", ");
        for (ResourceType resource : ResourceType.values()) {
            if (zeros || amounts[resource.ordinal()] > 0) {
                joiner.add(amounts[resource.ordinal()] + " " + resource.label().toLowerCase(Locale.ROOT));
            }
        }
        return joiner.length() == 0 ? "nothing" : joiner.toString();
    }

    /**
     * Checks every slot before taking any, so a short vault loses nothing. Against a cost needing
     * one unit each of two resources with the second missing, the first is left untouched too.
     */
    private static boolean pay(class_3222 player, Seat seat, int[] cost) {
        for (int index = 0; index < cost.length; index++) {
            if (seat.vault[index] < cost[index]) {
                tell(player, "Not enough resources: this costs " + amounts(cost, false) + "; your vault holds " + amounts(seat.vault, true) + ".");
                return false;
            }
        }
        for (int index = 0; index < cost.length; index++) {
            seat.vault[index] -= cost[index];
        }
        return true;
    }

    private void tellTeam(MinecraftServer server, Team team, String message) {
        team.members.forEach(member -> tell(server, member, message));
    }

    /**
     * Does nothing when the player is offline.
     */
    private static void tell(MinecraftServer server, UUID id, String message) {
        class_3222 player = server.method_3760().method_14602(id);
        if (player != null) {
            tell(player, message);
        }
    }

    private static void tell(class_3222 player, String message) {
        player.method_43496(class_2561.method_43470(message));
    }

    private static void broadcast(MinecraftServer server, String message) {
        server.method_3760().method_43514(class_2561.method_43470(message), false);
    }

    /**
     * 1 and 0 are the command results used throughout: ok reports success, fail reports refusal.
     */
    private static int ok(class_3222 player, String message) {
        tell(player, message);
        return 1;
    }

    private static int fail(class_3222 player, String message) {
        tell(player, message);
        return 0;
    }
}
