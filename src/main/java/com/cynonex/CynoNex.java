/*
 * Wires the game into the server. On initialization it loads configuration, registers items and
 * the two server-to-client payload types, builds the /cartan command tree (also under /ctn), and
 * hooks tick, connection, block, entity and damage events. Every command handler and event hook
 * forwards to one shared static CartanGame held in GAME, so all game state lives there and is
 * shared by all players. The static methods after the command tree are thin bridges that let other
 * classes reach GAME. blockUseResult and the damage hook turn GAME's permission answers into the
 * values the Fabric events expect.
 */
package com.cynonex;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Optional;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point whose onInitialize the loader runs once. Every other member is static, so nothing
 * else depends on the instance.
 */
public final class CynoNex implements ModInitializer {
    /**
     * Used as the logger name here and as the namespace of CartanResourcesPayload's id, so
     * changing it also changes the payload id the receiving side must match.
     */
    public static final String MOD_ID = "cynonex";
    /**
     * Shared logger named by MOD_ID, public so other classes can log under the same name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * The single game instance behind every command, event hook and static bridge in this class.
     * It is created when the class loads, before onInitialize runs, and being final it is never
     * replaced.
     */
    private static final CartanGame GAME = new CartanGame();

    /**
     * Runs each registration once, in the order shown, and the hooks below all close over the same
     * GAME.
     */
    @Override
    public void onInitialize() {
        // Configuration is loaded first, so it is in place before items, payloads or any hook in
        // this method is registered.
        CartanConfig.load();
        CartanItems.initialize();
        // Registered for server-to-client play traffic only, pairing each TYPE id with its CODEC;
        // the receiving client must register the same id with a matching codec.
        PayloadTypeRegistry.playS2C().register(CartanResourcesPayload.TYPE, CartanResourcesPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CartanMapPayload.TYPE, CartanMapPayload.CODEC);

        // Each time this callback runs it calls command() anew, so /cartan and /ctn get identical
        // but separately built trees, and neither redirects to the other.
        CommandRegistrationCallback.EVENT.register((dispatcher, registries, environment) -> {
            dispatcher.register(command("cartan"));
            dispatcher.register(command("ctn"));
        });

        // GAME.tick receives the server after every server tick, so any per-tick work in
        // CartanGame runs on the server thread.
        ServerTickEvents.END_SERVER_TICK.register(GAME::tick);
        // Join and disconnect each pass the handler's field_14140 to GAME, one call per connection
        // event.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> GAME.playerJoined(handler.field_14140));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> GAME.playerLeft(handler.field_14140));
        // Fabric cancels the break when this returns false. Anything that is not a class_3222
        // passes unchecked; for a class_3222 the answer comes from GAME.canMine with the world,
        // position and block state.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) ->
                !(player instanceof class_3222 serverPlayer) || GAME.canMine(serverPlayer, world, pos, state));
        // Delegates to blockUseResult with the hit's block position and the clicked face as a
        // class_2382 offset, which that method adds to find the neighbouring position.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> blockUseResult(
                player,
                world,
                hit.method_17777(),
                hit.method_17780().method_10163()));
        // Unlike the block hook, this has no class_3222 check, so it runs for any class_1657 the
        // event reports. CartanItems.useRaidHook decides the result only when method_7325 is false
        // and the stack in the used hand matches RAID_HOOK; the stack is fetched again with
        // method_5998 for that call.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            if (!player.method_7325() && player.method_5998(hand).method_31574(CartanItems.RAID_HOOK)) {
                return CartanItems.useRaidHook(player.method_5998(hand), player, entity, hand);
            }
            // Any other interaction gets field_5811, the same value blockUseResult gives when both
            // build checks pass.
            return class_1269.field_5811;
        });

        // Fabric cancels the damage when this returns false. Only damage from one class_3222 to
        // another is checked. If method_5529 gives null or a non-player entity, the pattern match
        // fails and the damage is allowed.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((victim, source, amount) -> {
            if (victim instanceof class_3222 target) {
                class_1297 sourceEntity = source.method_5529();
                if (sourceEntity instanceof class_3222 attacker) {
                    // The result is negated: when GAME.isPvpDisabled reports true for this
                    // attacker and target, the hit is refused.
                    return !GAME.isPvpDisabled(attacker, target);
                }
            }
            return true;
        });

        LOGGER.info("CynoNex is ready. Chunk-biome tiles are now claimable.");
    }

    /**
     * This builds the whole command tree. The root with no subcommand shows status. Argument
     * ranges and types declared here are checked by Brigadier before any GAME method runs. For
     * example, an amount outside 1..2304 never reaches deposit, withdraw or fetch, so those
     * methods never see zero or a negative number. word() arguments cannot contain spaces or '#'.
     * The join colour and the empire name use greedyString(), which takes the rest of the line, so
     * each has to stay the last argument on its branch. start and reset are only offered to sources that pass
     * method_9259(2). They take the command source or the server rather than a player, so they
     * work without a player entity, and so does skip. Several branches are aliases that call the
     * same GAME method: deploy and relocate, "city" and "settlement city", "contracts" and
     * "contract", and "resources" and "inventory". "card play" has an optional target, and null is
     * passed when it is omitted. "contract accept" likewise runs with or without a type.
     */
    private static LiteralArgumentBuilder<class_2168> command(String name) {
        // Each then adds a child node. A literal with both executes and children runs its own
        // executes when typed alone, as the root, skip, outpost, settlement, capital, project,
        // team, treasury, contract, merchant and inventory do. join, empire, trust, untrust,
        // election, card, bank and travel have no executes, so they run only with a complete
        // child. The same literal can call different methods under different parents, for example
        // join, leave and start. team approve and deny take a plain word, not a class_2186
        // selector, so the name reaches GAME as typed.
        return class_2170.method_9247(name)
                .executes(context -> GAME.status(player(context)))
                .then(class_2170.method_9247("help").executes(context -> GAME.help(player(context))))
                .then(class_2170.method_9247("join").then(class_2170.method_9244("color", StringArgumentType.greedyString())
                        .executes(context -> GAME.join(player(context), StringArgumentType.getString(context, "color")))))
                .then(class_2170.method_9247("leave").executes(context -> GAME.leave(player(context))))
                .then(class_2170.method_9247("start").requires(source -> source.method_9259(2)).executes(context -> GAME.start(context.getSource())))
                .then(class_2170.method_9247("reset").requires(source -> source.method_9259(2)).executes(context -> GAME.reset(context.getSource().method_9211())))
                .then(class_2170.method_9247("labels").executes(context -> GAME.toggleUnclaimedLabels(player(context))))
                .then(class_2170.method_9247("skip").executes(context -> GAME.skip(context.getSource()))
                        .then(class_2170.method_9247("vote").executes(context -> GAME.voteSkip(player(context)))))
                .then(class_2170.method_9247("roll").executes(context -> GAME.roll(player(context))))
                .then(class_2170.method_9247("claim").executes(context -> GAME.claim(player(context))))
                .then(class_2170.method_9247("outpost").executes(context -> GAME.mobileOutpostStatus(player(context)))
                        .then(class_2170.method_9247("deploy").executes(context -> GAME.deployMobileOutpost(player(context))))
                        .then(class_2170.method_9247("relocate").executes(context -> GAME.deployMobileOutpost(player(context))))
                        .then(class_2170.method_9247("pack").executes(context -> GAME.packMobileOutpost(player(context)))))
                .then(class_2170.method_9247("city").executes(context -> GAME.city(player(context))))
                .then(class_2170.method_9247("settlement").executes(context -> GAME.settlementInfo(player(context)))
                        .then(class_2170.method_9247("city").executes(context -> GAME.city(player(context))))
                        .then(class_2170.method_9247("trading_post").then(class_2170.method_9244("resource", StringArgumentType.word())
                                .executes(context -> GAME.tradingPost(player(context), StringArgumentType.getString(context, "resource")))))
                        .then(class_2170.method_9247("fortress").executes(context -> GAME.fortress(player(context))))
                        .then(class_2170.method_9247("guild_hall").executes(context -> GAME.guildHall(player(context)))))
                .then(class_2170.method_9247("capital").executes(context -> GAME.capitalStatus(player(context)))
                        .then(class_2170.method_9247("establish").executes(context -> GAME.establishCapital(player(context)))))
                .then(class_2170.method_9247("project").executes(context -> GAME.greatProjects(player(context)))
                        .then(class_2170.method_9247("start").then(class_2170.method_9244("project", StringArgumentType.word())
                                .executes(context -> GAME.startGreatProject(player(context), StringArgumentType.getString(context, "project")))))
                        .then(class_2170.method_9247("contribute").executes(context -> GAME.contributeGreatProject(player(context)))))
                .then(class_2170.method_9247("empire").then(class_2170.method_9244("name", StringArgumentType.greedyString())
                        .executes(context -> GAME.setEmpire(player(context), StringArgumentType.getString(context, "name")))))
                .then(class_2170.method_9247("trust").then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(context -> GAME.setTrust(player(context), class_2186.method_9315(context, "player"), true))))
                .then(class_2170.method_9247("untrust").then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(context -> GAME.setTrust(player(context), class_2186.method_9315(context, "player"), false))))
                .then(class_2170.method_9247("team").executes(context -> GAME.teamInfo(player(context)))
                        .then(class_2170.method_9247("create").then(class_2170.method_9244("name", StringArgumentType.word())
                                .executes(context -> GAME.createTeam(player(context), StringArgumentType.getString(context, "name")))))
                        .then(class_2170.method_9247("join").then(class_2170.method_9244("name", StringArgumentType.word())
                                .executes(context -> GAME.joinTeam(player(context), StringArgumentType.getString(context, "name")))))
                        .then(class_2170.method_9247("requests").executes(context -> GAME.teamRequests(player(context))))
                        .then(class_2170.method_9247("approve").then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(context -> GAME.approveTeamRequest(player(context), StringArgumentType.getString(context, "player")))))
                        .then(class_2170.method_9247("deny").then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(context -> GAME.denyTeamRequest(player(context), StringArgumentType.getString(context, "player")))))
                        .then(class_2170.method_9247("treasury").executes(context -> GAME.teamTreasury(player(context)))
                                .then(class_2170.method_9247("deposit").then(class_2170.method_9244("resource", StringArgumentType.word())
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 2304))
                                                .executes(context -> GAME.depositTeamTreasury(
                                                        player(context),
                                                        StringArgumentType.getString(context, "resource"),
                                                        IntegerArgumentType.getInteger(context, "amount"))))))
                                .then(class_2170.method_9247("withdraw").then(class_2170.method_9244("resource", StringArgumentType.word())
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 2304))
                                                .executes(context -> GAME.withdrawTeamTreasury(
                                                        player(context),
                                                        StringArgumentType.getString(context, "resource"),
                                                        IntegerArgumentType.getInteger(context, "amount")))))))
                        .then(class_2170.method_9247("leave").executes(context -> GAME.leaveTeam(player(context))))
                        .then(class_2170.method_9247("election").then(class_2170.method_9247("start").executes(context -> GAME.startElection(player(context))))
                                .then(class_2170.method_9247("vote").then(class_2170.method_9244("candidate", class_2186.method_9305())
                                        .executes(context -> GAME.vote(player(context), class_2186.method_9315(context, "candidate")))))
                                .then(class_2170.method_9247("close").executes(context -> GAME.closeElection(player(context))))))
                .then(class_2170.method_9247("resources").executes(context -> GAME.resources(player(context))))
                .then(class_2170.method_9247("cards").executes(context -> GAME.actionCards(player(context))))
                .then(class_2170.method_9247("contracts").executes(context -> GAME.contracts(player(context))))
                .then(class_2170.method_9247("contract").executes(context -> GAME.contracts(player(context)))
                        .then(class_2170.method_9247("accept").executes(context -> GAME.acceptContract(player(context)))
                                .then(class_2170.method_9244("type", StringArgumentType.word())
                                        .executes(context -> GAME.acceptContract(player(context), StringArgumentType.getString(context, "type"))))))
                .then(class_2170.method_9247("merchant").executes(context -> GAME.merchantContract(player(context)))
                        .then(class_2170.method_9247("accept").executes(context -> GAME.acceptMerchantContract(player(context))))
                        .then(class_2170.method_9247("deliver").executes(context -> GAME.deliverMerchantContract(player(context))))
                        .then(class_2170.method_9247("reroll").executes(context -> GAME.rerollMerchantDestination(player(context)))))
                .then(class_2170.method_9247("harbor").executes(context -> GAME.harbor(player(context))))
                .then(class_2170.method_9247("worldmap").executes(context -> GAME.sendMap(player(context))))
                .then(class_2170.method_9247("tracker").executes(context -> giveTrackerCompass(player(context))))
                .then(class_2170.method_9247("card")
                        .then(class_2170.method_9247("buy").executes(context -> GAME.buyActionCard(player(context))))
                        .then(class_2170.method_9247("play").then(class_2170.method_9244("card", StringArgumentType.word())
                                .executes(context -> GAME.playActionCard(player(context), StringArgumentType.getString(context, "card"), null))
                                .then(class_2170.method_9244("target", StringArgumentType.word())
                                        .executes(context -> GAME.playActionCard(
                                                player(context),
                                                StringArgumentType.getString(context, "card"),
                                                StringArgumentType.getString(context, "target"))))))
                        )
                .then(class_2170.method_9247("inventory").executes(context -> GAME.resources(player(context)))
                        .then(class_2170.method_9247("push").executes(context -> GAME.pushInventory(player(context))))
                        .then(class_2170.method_9247("auto").executes(context -> GAME.toggleAutoStoreInventory(player(context))))
                        .then(class_2170.method_9247("fetch").then(class_2170.method_9244("resource", StringArgumentType.word())
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 2304))
                                        .executes(context -> GAME.fetchInventory(
                                                player(context),
                                                StringArgumentType.getString(context, "resource"),
                                                IntegerArgumentType.getInteger(context, "amount")))))))
                .then(class_2170.method_9247("bandit").executes(context -> GAME.bandit(player(context))))
                .then(class_2170.method_9247("bank").then(class_2170.method_9244("give", StringArgumentType.word())
                        .then(class_2170.method_9244("receive", StringArgumentType.word())
                                .executes(context -> GAME.bank(
                                        player(context),
                                        StringArgumentType.getString(context, "give"),
                                        StringArgumentType.getString(context, "receive"))))))
                .then(class_2170.method_9247("end").executes(context -> GAME.end(player(context))))
                .then(class_2170.method_9247("travel").then(class_2170.method_9247("end").executes(context -> GAME.travelToEnd(player(context)))))
                .then(class_2170.method_9247("map").executes(context -> GAME.map(player(context))));
    }

    /**
     * Resolves the executing player through method_9207. A CommandSyntaxException it throws
     * propagates out of the executes lambda, so Brigadier reports the error and the GAME method is
     * not called.
     */
    private static class_3222 player(CommandContext<class_2168> context) throws CommandSyntaxException {
        return context.getSource().method_9207();
    }

    /**
     * Package-private bridge to GAME. It and the other static forwarders below add no logic of
     * their own; each result is whatever GAME returns.
     */
    static int depositResource(class_3222 player, ResourceType resource, int amount) {
        return GAME.depositResource(player, resource, amount);
    }

    static class_3222 findTrackerTarget(class_3222 player) {
        return GAME.findTrackerTarget(player);
    }

    static Optional<class_1923> merchantDestination(class_3222 player) {
        return GAME.merchantDestination(player);
    }

    /**
     * Public, like the other bridges that take world, menu, storage or stack types, so code
     * outside the package can reach it. The package-private bridges are reachable only inside
     * com.cynonex.
     */
    public static boolean canRaid(class_3222 raider, class_3222 target) {
        return GAME.canRaid(raider, target);
    }

    public static boolean protectsFromRaids(class_1937 world, class_2338 pos) {
        return GAME.isRaidProtected(world, pos);
    }

    /**
     * begin and end are separate calls, and nothing here enforces that they are paired; a begin
     * without its end leaves whatever GAME recorded in place.
     */
    public static void beginPlayerContainerInteraction() {
        GAME.beginPlayerContainerInteraction();
    }

    public static void endPlayerContainerInteraction() {
        GAME.endPlayerContainerInteraction();
    }

    public static void returnStoredContainerResources(class_3222 player, class_1703 menu) {
        GAME.returnStoredContainerResources(player, menu);
    }

    public static void ejectForbiddenStorageResources(class_2586 storage) {
        GAME.ejectForbiddenStorageResources(storage);
    }

    public static boolean autoStorePickup(class_3222 player, class_1799 stack) {
        return GAME.autoStorePickup(player, stack);
    }

    static void autoStoreInventoryNow(class_3222 player) {
        GAME.autoStoreInventoryNow(player);
    }

    /**
     * Gives a fresh compass stack on every call, with no check for one already held, so repeated
     * use yields more compasses.
     */
    private static int giveTrackerCompass(class_3222 player) {
        class_1799 compass = new class_1799(CartanItems.TRACKER_COMPASS);
        // When method_7394 on the player's method_31548 returns false, the same stack goes to
        // method_7329 as the fallback path.
        if (!player.method_31548().method_7394(compass)) {
            player.method_7329(compass, false, false);
        }
        // The message is sent whichever path delivered the compass, and the command returns 1 in
        // both cases.
        player.method_43496(class_2561.method_43470("Received a CynoNex Tracker Compass. Hold and right-click it to find the nearest unprotected resource carrier."));
        return 1;
    }

    public static boolean protectsStructure(class_1937 world, class_2338 pos) {
        return GAME.isClaimProtected(world, pos);
    }

    // Both the clicked block and the neighbouring position on the clicked face must be buildable.
    private static class_1269 blockUseResult(class_1657 player, class_1937 world, class_2338 pos, class_2382 direction) {
        // Only server-side players are checked; any other class_1657 gets field_5811 without
        // consulting GAME.
        if (player instanceof class_3222 serverPlayer) {
            // For example, with pos (10, 64, -3) and a clicked face whose offset is (0, 1, 0),
            // placedAgainst is (10, 65, -3).
            class_2338 placedAgainst = pos.method_10081(direction);
            // The && short-circuits, so if the clicked block fails canBuild the neighbour is not
            // checked. field_5814 is returned when either check fails.
            return GAME.canBuild(serverPlayer, pos) && GAME.canBuild(serverPlayer, placedAgainst)
                    ? class_1269.field_5811 : class_1269.field_5814;
        }
        return class_1269.field_5811;
    }
}
