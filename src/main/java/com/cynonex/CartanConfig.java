/*
 * Reads the mod's settings from cynonex.properties in the Fabric config directory into static
 * fields, which the rest of the mod reads through static getters. load() first makes sure the file
 * exists: it writes a full set of defaults on a fresh install, or adds any missing keys to an
 * existing file. It then parses every value with its own fallback and bounds and logs the result.
 * Helpers turn integers, block identifier lists, game mode names and weighted merchant loot
 * strings into checked values, and the two merchant level lookups bundle the per-level settings
 * into a MerchantLevel record. Getters return Java defaults (false, zero, null or empty) until
 * load() has run, and each later call to load() replaces every setting.
 */
package com.cynonex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1934;

/** CynoNex configuration, stored in config/cynonex.properties. */
public final class CartanConfig {
    /** The standard configuration file that server owners can edit by hand. */
    private static final Path FILE =
        FabricLoader.getInstance().getConfigDir().resolve("cynonex.properties");

    /**
     * Each setting field below is assigned only by load(). Until then the booleans and ints are
     * false or zero, the game modes are null, and the lists and set are empty.
     */
    private static boolean realResourceItems;
    private static boolean restrictCartanItemMovement;
    private static boolean restrictMiningToOwnedOrTeamChunks;
    private static boolean allowPlayersToSkipTurns;
    private static boolean timedProductionRounds;
    /**
     * Kept in seconds and never below 30 after load(); timedProductionIntervalTicks() converts it
     * to ticks.
     */
    private static int timedProductionIntervalSeconds;
    private static boolean onlyShowProductionToReceivers;
    private static int endTravelCrownsRequired;
    private static int endTravelMerchantLevelRequired;
    private static int mobileOutpostActivationSeconds;
    private static int mobileOutpostRelocationCooldownSeconds;
    private static int mobileOutpostEnemyBufferChunks;
    // Files still holding the older snow-only default are upgraded to the
    // current default, which adds the sculk blocks.
    private static final String LEGACY_DEFAULT_BLOCK_BREAK_OVERRIDES =
        "minecraft:snow,minecraft:snow_block,minecraft:powder_snow";
    /**
     * Written for missing keys and used whenever the key is absent at parse time; entries must
     * pass the namespace:path pattern in identifierList to take effect.
     */
    private static final String DEFAULT_BLOCK_BREAK_OVERRIDES =
        "minecraft:snow,minecraft:snow_block,minecraft:powder_snow,minecraft:sculk,"
            + "minecraft:sculk_vein,minecraft:sculk_catalyst,minecraft:sculk_shrieker,"
            + "minecraft:sculk_sensor,minecraft:calibrated_sculk_sensor";
    /**
     * Replaced by an immutable, lowercase set of namespaced ids on each load().
     */
    private static Set<String> blockBreakOverrides = Set.of();
    private static class_1934 startCartanGameMode;
    private static class_1934 cartanGameMode;
    /**
     * Each comma-separated entry is reward:amount@weight, where the weight is optional and
     * defaults to 1; see parseMerchantLoot.
     */
    private static final String DEFAULT_MERCHANT_CONTRACT_LOOT =
        "wood:8@4,brick:8@4,wool:8@4,grain:8@4,ore:4@4,council_card:1@1,crown:1@1";
    private static final String DEFAULT_MERCHANT_LEVEL_2_LOOT =
        "wood:12@4,brick:12@4,wool:12@4,grain:12@4,ore:6@4,council_card:1@2,crown:1@2";
    private static final String DEFAULT_MERCHANT_LEVEL_3_LOOT =
        "wood:16@4,brick:16@4,wool:16@4,grain:16@4,ore:8@4,council_card:2@2,crown:2@2";
    /**
     * Never empty after load(), because parseMerchantLoot falls back to the built-in default
     * string when nothing valid is configured.
     */
    private static List<MerchantLootEntry> merchantContractLoot = List.of();
    private static List<MerchantLootEntry> merchantLevel2Loot = List.of();
    private static List<MerchantLootEntry> merchantLevel3Loot = List.of();
    /**
     * After load(), each max distance is at least its matching min distance, and each min distance
     * is at least 1.
     */
    private static int merchantContractMinDistanceChunks;
    private static int merchantContractMaxDistanceChunks;
    private static int merchantContractExpirySeconds;
    /**
     * After load(), the level 3 threshold is always at least one more than the level 2 threshold,
     * so the two levels never share a contract count.
     */
    private static int merchantLevel2ContractsRequired;
    private static int merchantLevel3ContractsRequired;
    private static int merchantLevel2CargoMultiplier;
    private static int merchantLevel3CargoMultiplier;
    private static int merchantLevel2MinDistanceChunks;
    private static int merchantLevel2MaxDistanceChunks;
    private static int merchantLevel3MinDistanceChunks;
    private static int merchantLevel3MaxDistanceChunks;
    /**
     * Clamped to zero or more; a negative configured value becomes 0.
     */
    private static int offlineProductionGraceSeconds;

    private CartanConfig() {}

    /** Loads the configuration, preserving safe defaults if the file is invalid. */
    public static void load() {
        Properties values = new Properties();
        try {
            // Fresh installs get a full file so an administrator can discover the switches.
            Files.createDirectories(FILE.getParent());
            if (Files.exists(FILE)) {
                try (InputStream input = Files.newInputStream(FILE)) {
                    values.load(input);
                }
            } else {
                // These defaults must stay in step with the fallbacks passed to getProperty and
                // the helper calls further down, so a fresh file and a missing key parse to the
                // same values.
                values.setProperty("real_resource_items", "false");
                values.setProperty("restrict_cynonex_item_movement", "true");
                values.setProperty("restrict_mining_to_owned_or_team_chunks", "false");
                values.setProperty("allow_players_to_skip_turns", "false");
                values.setProperty("timed_production_rounds", "false");
                values.setProperty("timed_production_interval_seconds", "300");
                values.setProperty("only_show_production_to_receivers", "false");
                values.setProperty("end_travel_crowns_required", "3");
                values.setProperty("end_travel_merchant_level_required", "2");
                values.setProperty("mobile_outpost_activation_seconds", "60");
                values.setProperty("mobile_outpost_relocation_cooldown_seconds", "600");
                values.setProperty("mobile_outpost_enemy_buffer_chunks", "1");
                values.setProperty("block_break_overrides", DEFAULT_BLOCK_BREAK_OVERRIDES);
                values.setProperty("start-cartan-gamemode", "spectator");
                values.setProperty("cartan-gamemode", "survival");
                values.setProperty("merchant_contract_loot", DEFAULT_MERCHANT_CONTRACT_LOOT);
                values.setProperty("merchant_contract_min_distance_chunks", "8");
                values.setProperty("merchant_contract_max_distance_chunks", "24");
                values.setProperty("merchant_contract_expiry_seconds", "600");
                values.setProperty("merchant_level_2_contracts_required", "3");
                values.setProperty("merchant_level_3_contracts_required", "6");
                values.setProperty("merchant_level_2_cargo_multiplier", "2");
                values.setProperty("merchant_level_3_cargo_multiplier", "3");
                values.setProperty("merchant_level_2_min_distance_chunks", "12");
                values.setProperty("merchant_level_2_max_distance_chunks", "32");
                values.setProperty("merchant_level_3_min_distance_chunks", "16");
                values.setProperty("merchant_level_3_max_distance_chunks", "40");
                values.setProperty("merchant_level_2_loot", DEFAULT_MERCHANT_LEVEL_2_LOOT);
                values.setProperty("merchant_level_3_loot", DEFAULT_MERCHANT_LEVEL_3_LOOT);
                values.setProperty("offline_production_grace_seconds", "900");
                // Properties.store escapes the header text and writes each line as a comment.
                try (OutputStream output = Files.newOutputStream(FILE)) {
                    values.store(output,
                        "CynoNex configuration\n"
                            + "Set real_resource_items=true to use physical CynoNex resource items.\n"
                            + "Set restrict_mining_to_owned_or_team_chunks=true to restrict block breaking to a player's own or team claims.\n"
                            + "Set allow_players_to_skip_turns=true to let normal players use /cartan skip without a vote.");
                }
            }
            // An existing file without this key is saved at once with a short header. The
            // fresh-install branch already set it, so that path skips this write.
            if (!values.containsKey("restrict_mining_to_owned_or_team_chunks")) {
                values.setProperty("restrict_mining_to_owned_or_team_chunks", "false");
                try (OutputStream output = Files.newOutputStream(FILE)) {
                    values.store(output, "CynoNex configuration");
                }
            }
            // Collects every missing key added below so the file is rewritten at most once more,
            // and only if something was actually added.
            boolean changed = false;
            if (!values.containsKey("restrict_cynonex_item_movement")) {
                values.setProperty("restrict_cynonex_item_movement", "true");
                changed = true;
            }
            if (!values.containsKey("allow_players_to_skip_turns")) {
                values.setProperty("allow_players_to_skip_turns", "false");
                changed = true;
            }
            if (!values.containsKey("timed_production_rounds")) {
                values.setProperty("timed_production_rounds", "false");
                changed = true;
            }
            if (!values.containsKey("timed_production_interval_seconds")) {
                values.setProperty("timed_production_interval_seconds", "300");
                changed = true;
            }
            if (!values.containsKey("only_show_production_to_receivers")) {
                values.setProperty("only_show_production_to_receivers", "false");
                changed = true;
            }
            if (!values.containsKey("end_travel_crowns_required")) {
                values.setProperty("end_travel_crowns_required", "3");
                changed = true;
            }
            if (!values.containsKey("end_travel_merchant_level_required")) {
                values.setProperty("end_travel_merchant_level_required", "2");
                changed = true;
            }
            if (!values.containsKey("mobile_outpost_activation_seconds")) {
                values.setProperty("mobile_outpost_activation_seconds", "60");
                changed = true;
            }
            if (!values.containsKey("mobile_outpost_relocation_cooldown_seconds")) {
                values.setProperty("mobile_outpost_relocation_cooldown_seconds", "600");
                changed = true;
            }
            if (!values.containsKey("mobile_outpost_enemy_buffer_chunks")) {
                values.setProperty("mobile_outpost_enemy_buffer_chunks", "1");
                changed = true;
            }
            if (!values.containsKey("block_break_overrides")) {
                values.setProperty("block_break_overrides", DEFAULT_BLOCK_BREAK_OVERRIDES);
                changed = true;
            } else if (LEGACY_DEFAULT_BLOCK_BREAK_OVERRIDES.equals(
                values.getProperty("block_break_overrides"))) {
                values.setProperty("block_break_overrides", DEFAULT_BLOCK_BREAK_OVERRIDES);
                changed = true;
            }
            if (!values.containsKey("start-cartan-gamemode")) {
                values.setProperty("start-cartan-gamemode", "spectator");
                changed = true;
            }
            if (!values.containsKey("cartan-gamemode")) {
                values.setProperty("cartan-gamemode", "survival");
                changed = true;
            }
            if (!values.containsKey("merchant_contract_loot")) {
                values.setProperty("merchant_contract_loot", DEFAULT_MERCHANT_CONTRACT_LOOT);
                changed = true;
            }
            if (!values.containsKey("merchant_contract_min_distance_chunks")) {
                values.setProperty("merchant_contract_min_distance_chunks", "8");
                changed = true;
            }
            if (!values.containsKey("merchant_contract_max_distance_chunks")) {
                values.setProperty("merchant_contract_max_distance_chunks", "24");
                changed = true;
            }
            if (!values.containsKey("merchant_contract_expiry_seconds")) {
                values.setProperty("merchant_contract_expiry_seconds", "600");
                changed = true;
            }
            if (!values.containsKey("merchant_level_2_contracts_required")) {
                values.setProperty("merchant_level_2_contracts_required", "3");
                changed = true;
            }
            if (!values.containsKey("merchant_level_3_contracts_required")) {
                values.setProperty("merchant_level_3_contracts_required", "6");
                changed = true;
            }
            if (!values.containsKey("merchant_level_2_cargo_multiplier")) {
                values.setProperty("merchant_level_2_cargo_multiplier", "2");
                changed = true;
            }
            if (!values.containsKey("merchant_level_3_cargo_multiplier")) {
                values.setProperty("merchant_level_3_cargo_multiplier", "3");
                changed = true;
            }
            if (!values.containsKey("merchant_level_2_min_distance_chunks")) {
                values.setProperty("merchant_level_2_min_distance_chunks", "12");
                changed = true;
            }
            if (!values.containsKey("merchant_level_2_max_distance_chunks")) {
                values.setProperty("merchant_level_2_max_distance_chunks", "32");
                changed = true;
            }
            if (!values.containsKey("merchant_level_3_min_distance_chunks")) {
                values.setProperty("merchant_level_3_min_distance_chunks", "16");
                changed = true;
            }
            if (!values.containsKey("merchant_level_3_max_distance_chunks")) {
                values.setProperty("merchant_level_3_max_distance_chunks", "40");
                changed = true;
            }
            if (!values.containsKey("merchant_level_2_loot")) {
                values.setProperty("merchant_level_2_loot", DEFAULT_MERCHANT_LEVEL_2_LOOT);
                changed = true;
            }
            if (!values.containsKey("merchant_level_3_loot")) {
                values.setProperty("merchant_level_3_loot", DEFAULT_MERCHANT_LEVEL_3_LOOT);
                changed = true;
            }
            if (!values.containsKey("offline_production_grace_seconds")) {
                values.setProperty("offline_production_grace_seconds", "900");
                changed = true;
            }
            // Rewriting regenerates the whole file from values, so comment lines from a
            // hand-edited file are not kept.
            if (changed) {
                try (OutputStream output = Files.newOutputStream(FILE)) {
                    values.store(output, "CynoNex configuration");
                }
            }
        } catch (IOException error) {
            // On failure, values holds whatever was read before the error. Parsing below still
            // runs, and each getProperty default fills in any missing keys.
            CynoNex.LOGGER.warn("Could not load CynoNex config at {}. Using defaults.", FILE, error);
        }
        // Boolean.parseBoolean yields true only for "true" in any case. Any other text, including
        // a typo such as "ture", yields false, even for keys whose default is true.
        realResourceItems = Boolean.parseBoolean(values.getProperty("real_resource_items", "false"));
        restrictCartanItemMovement = Boolean.parseBoolean(
            values.getProperty("restrict_cynonex_item_movement", "true"));
        restrictMiningToOwnedOrTeamChunks = Boolean.parseBoolean(
            values.getProperty("restrict_mining_to_owned_or_team_chunks", "false"));
        allowPlayersToSkipTurns = Boolean.parseBoolean(
            values.getProperty("allow_players_to_skip_turns", "false"));
        timedProductionRounds = Boolean.parseBoolean(
            values.getProperty("timed_production_rounds", "false"));
        try {
            // Example: "10" becomes 30, "600" stays 600, and "abc" falls back to 300 through the
            // catch.
            timedProductionIntervalSeconds = Math.max(30, Integer.parseInt(
                values.getProperty("timed_production_interval_seconds", "300")));
        } catch (NumberFormatException ignored) {
            timedProductionIntervalSeconds = 300;
        }
        onlyShowProductionToReceivers = Boolean.parseBoolean(
            values.getProperty("only_show_production_to_receivers", "false"));
        endTravelCrownsRequired = nonNegativeInteger(
            values, "end_travel_crowns_required", 3);
        // Example: "5" becomes 3, "0" is raised to 1 by positiveInteger, and unparsable text gives
        // 2.
        endTravelMerchantLevelRequired = Math.clamp(positiveInteger(
            values, "end_travel_merchant_level_required", 2, 1), 1, 3);
        mobileOutpostActivationSeconds = nonNegativeInteger(
            values, "mobile_outpost_activation_seconds", 60);
        mobileOutpostRelocationCooldownSeconds = nonNegativeInteger(
            values, "mobile_outpost_relocation_cooldown_seconds", 600);
        mobileOutpostEnemyBufferChunks = nonNegativeInteger(
            values, "mobile_outpost_enemy_buffer_chunks", 1
        );
        blockBreakOverrides = identifierList(values.getProperty(
            "block_break_overrides",
            DEFAULT_BLOCK_BREAK_OVERRIDES));
        // A blank or unknown name falls back to the given constant, with a warning from gameMode.
        startCartanGameMode = gameMode(values, "start-cartan-gamemode",
            class_1934.field_9219);
        cartanGameMode = gameMode(values, "cartan-gamemode", class_1934.field_9215);
        merchantContractLoot = parseMerchantLoot(values.getProperty(
            "merchant_contract_loot", DEFAULT_MERCHANT_CONTRACT_LOOT),
            "merchant_contract_loot",
            DEFAULT_MERCHANT_CONTRACT_LOOT);
        merchantLevel2Loot = parseMerchantLoot(values.getProperty(
            "merchant_level_2_loot", DEFAULT_MERCHANT_LEVEL_2_LOOT),
            "merchant_level_2_loot",
            DEFAULT_MERCHANT_LEVEL_2_LOOT);
        merchantLevel3Loot = parseMerchantLoot(values.getProperty(
            "merchant_level_3_loot", DEFAULT_MERCHANT_LEVEL_3_LOOT),
            "merchant_level_3_loot",
            DEFAULT_MERCHANT_LEVEL_3_LOOT);
        // Min distances are parsed before their max distances because each max uses the parsed min
        // as its lower bound.
        merchantContractMinDistanceChunks = positiveInteger(
            values, "merchant_contract_min_distance_chunks", 8, 1);
        // The outer max is still needed because positiveInteger returns its fallback without
        // clamping. Example: min 30 with an unparsable max returns 24, and the outer max raises it
        // to 30. A parsed "5" becomes 30 inside positiveInteger.
        merchantContractMaxDistanceChunks = Math.max(merchantContractMinDistanceChunks,
            positiveInteger(values, "merchant_contract_max_distance_chunks", 24,
                merchantContractMinDistanceChunks));
        // Expiry is at least 30 seconds: "10" becomes 30.
        merchantContractExpirySeconds = positiveInteger(
            values, "merchant_contract_expiry_seconds", 600, 30);
        merchantLevel2ContractsRequired = positiveInteger(
            values, "merchant_level_2_contracts_required", 3, 1);
        // With the level 2 threshold at 3, a configured "2" becomes 4. If the level 2 threshold is
        // 10 and the value is unparsable, the fallback 6 is raised to 11 by the outer max.
        merchantLevel3ContractsRequired = Math.max(merchantLevel2ContractsRequired + 1,
            positiveInteger(values, "merchant_level_3_contracts_required", 6,
                merchantLevel2ContractsRequired + 1));
        merchantLevel2CargoMultiplier = positiveInteger(
            values, "merchant_level_2_cargo_multiplier", 2, 1);
        merchantLevel3CargoMultiplier = positiveInteger(
            values, "merchant_level_3_cargo_multiplier", 3, 1);
        merchantLevel2MinDistanceChunks = positiveInteger(
            values, "merchant_level_2_min_distance_chunks", 12, 1);
        merchantLevel2MaxDistanceChunks = Math.max(merchantLevel2MinDistanceChunks,
            positiveInteger(values, "merchant_level_2_max_distance_chunks", 32,
                merchantLevel2MinDistanceChunks));
        merchantLevel3MinDistanceChunks = positiveInteger(
            values, "merchant_level_3_min_distance_chunks", 16, 1);
        merchantLevel3MaxDistanceChunks = Math.max(merchantLevel3MinDistanceChunks,
            positiveInteger(values, "merchant_level_3_max_distance_chunks", 40,
                merchantLevel3MinDistanceChunks));
        // Example: "-5" becomes 0, and "abc" becomes 900.
        offlineProductionGraceSeconds = nonNegativeInteger(
            values, "offline_production_grace_seconds", 900);
        CynoNex.LOGGER.info(
            "CynoNex real resource items: {}, resource movement restricted: {}, mining restricted to owned/team claims: {}, break overrides: {}, player turn skips allowed: {}, timed production: {} every {}s, production messages only to recipients: {}, End travel: {} crowns and Merchant Level {}, first-join gamemode: {}, Cartan gamemode: {}, offline production grace: {}s, merchant levels: L1 {} loot entries over {}-{} chunks, L2 after {} deliveries ({}x cargo, {} loot entries over {}-{} chunks), L3 after {} deliveries ({}x cargo, {} loot entries over {}-{} chunks), expiry: {}s",
            realResourceItems, restrictCartanItemMovement, restrictMiningToOwnedOrTeamChunks,
            blockBreakOverrides, allowPlayersToSkipTurns, timedProductionRounds,
            timedProductionIntervalSeconds, onlyShowProductionToReceivers,
            endTravelCrownsRequired, endTravelMerchantLevelRequired,
            startCartanGameMode.method_8381(), cartanGameMode.method_8381(),
            offlineProductionGraceSeconds, merchantContractLoot.size(),
            merchantContractMinDistanceChunks, merchantContractMaxDistanceChunks,
            merchantLevel2ContractsRequired, merchantLevel2CargoMultiplier,
            merchantLevel2Loot.size(), merchantLevel2MinDistanceChunks,
            merchantLevel2MaxDistanceChunks, merchantLevel3ContractsRequired,
            merchantLevel3CargoMultiplier, merchantLevel3Loot.size(),
            merchantLevel3MinDistanceChunks, merchantLevel3MaxDistanceChunks,
            merchantContractExpirySeconds);
        CynoNex.LOGGER.info(
            "CynoNex Caravan Outposts: activation {}s, relocation cooldown {}s, enemy buffer {} chunks",
            mobileOutpostActivationSeconds,
            mobileOutpostRelocationCooldownSeconds,
            mobileOutpostEnemyBufferChunks
        );
    }

    /** @return whether gameplay resources are represented by physical items. */
    public static boolean realResourceItems() {
        return realResourceItems;
    }

    /** @return whether movement of CynoNex items is restricted. */
    public static boolean restrictCartanItemMovement() {
        return restrictCartanItemMovement;
    }

    public static boolean restrictMiningToOwnedOrTeamChunks() {
        return restrictMiningToOwnedOrTeamChunks;
    }

    public static boolean allowPlayersToSkipTurns() {
        return allowPlayersToSkipTurns;
    }

    public static boolean timedProductionRounds() {
        return timedProductionRounds;
    }

    /**
     * Uses 20 game ticks per second: the default 300 seconds gives 6000 ticks, and the 30-second
     * minimum gives 600.
     */
    public static int timedProductionIntervalTicks() {
        return timedProductionIntervalSeconds * 20;
    }

    public static boolean onlyShowProductionToReceivers() {
        return onlyShowProductionToReceivers;
    }

    public static int endTravelCrownsRequired() {
        return endTravelCrownsRequired;
    }

    public static int endTravelMerchantLevelRequired() {
        return endTravelMerchantLevelRequired;
    }

    /**
     * Example: 60 seconds gives 1200 ticks. A configured 0 gives 0 ticks.
     */
    public static int mobileOutpostActivationTicks() {
        return mobileOutpostActivationSeconds * 20;
    }

    public static int mobileOutpostRelocationCooldownTicks() {
        return mobileOutpostRelocationCooldownSeconds * 20;
    }

    public static int mobileOutpostEnemyBufferChunks() {
        return mobileOutpostEnemyBufferChunks;
    }

    /**
     * The match is an exact string lookup against lowercase namespace:path ids, so callers must
     * pass an id in that form, such as minecraft:snow.
     */
    public static boolean isBlockBreakOverride(String blockId) {
        return blockBreakOverrides.contains(blockId);
    }

    /** @return the vanilla mode applied when a player first joins. */
    public static class_1934 startCartanGameMode() {
        return startCartanGameMode;
    }

    /** @return the configured Cartan game mode. */
    public static class_1934 cartanGameMode() {
        return cartanGameMode;
    }

    public static List<MerchantLootEntry> merchantContractLoot() {
        return merchantContractLoot;
    }

    public static int merchantContractMinDistanceChunks() {
        return merchantContractMinDistanceChunks;
    }

    public static int merchantContractMaxDistanceChunks() {
        return merchantContractMaxDistanceChunks;
    }

    public static int merchantContractExpirySeconds() {
        return merchantContractExpirySeconds;
    }

    /**
     * Level 3 is checked first because its threshold is always higher. With thresholds 3 and 6,
     * counts 0 to 2 give level 1, 3 to 5 give level 2, and 6 or more give level 3. Level 1 always
     * uses a cargo multiplier of 1.
     */
    public static MerchantLevel merchantLevelForCompletedContracts(int completedContracts) {
        if (completedContracts >= merchantLevel3ContractsRequired) {
            return new MerchantLevel(3, merchantLevel3CargoMultiplier,
                merchantLevel3MinDistanceChunks, merchantLevel3MaxDistanceChunks,
                merchantLevel3Loot);
        }
        if (completedContracts >= merchantLevel2ContractsRequired) {
            return new MerchantLevel(2, merchantLevel2CargoMultiplier,
                merchantLevel2MinDistanceChunks, merchantLevel2MaxDistanceChunks,
                merchantLevel2Loot);
        }
        return new MerchantLevel(1, 1, merchantContractMinDistanceChunks,
            merchantContractMaxDistanceChunks, merchantContractLoot);
    }

    /**
     * Any number of 3 or more maps to level 3 and exactly 2 maps to level 2. Everything else,
     * including 0 and negative numbers, maps to level 1.
     */
    public static MerchantLevel merchantLevelForNumber(int level) {
        if (level >= 3) {
            return new MerchantLevel(3, merchantLevel3CargoMultiplier,
                merchantLevel3MinDistanceChunks, merchantLevel3MaxDistanceChunks,
                merchantLevel3Loot);
        }
        if (level == 2) {
            return new MerchantLevel(2, merchantLevel2CargoMultiplier,
                merchantLevel2MinDistanceChunks, merchantLevel2MaxDistanceChunks,
                merchantLevel2Loot);
        }
        return new MerchantLevel(1, 1, merchantContractMinDistanceChunks,
            merchantContractMaxDistanceChunks, merchantContractLoot);
    }

    public static int offlineProductionGraceSeconds() {
        return offlineProductionGraceSeconds;
    }

    /**
     * Parses the value or the fallback text, then raises it to at least minimum. Example with
     * fallback 8 and minimum 1: "0" gives 1, "12" gives 12, and "x" gives 8. An unparsable value
     * returns the fallback unclamped.
     */
    private static int positiveInteger(Properties values, String key, int fallback, int minimum) {
        try {
            return Math.max(minimum, Integer.parseInt(values.getProperty(key, Integer.toString(fallback))));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Same as positiveInteger with a fixed minimum of 0: "-3" gives 0, and unparsable text gives
     * the fallback.
     */
    private static int nonNegativeInteger(Properties values, String key, int fallback) {
        try {
            return Math.max(0, Integer.parseInt(values.getProperty(key, Integer.toString(fallback))));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Each entry is trimmed and lowercased, then kept only if it matches namespace:path. Example:
     * " Minecraft:Snow " is kept as "minecraft:snow", while "snow" with no namespace is logged and
     * dropped. Empty pieces from stray commas or an empty setting are dropped without a warning.
     * Duplicates collapse in the set.
     */
    private static Set<String> identifierList(String encoded) {
        Set<String> identifiers = new HashSet<>();
        for (String rawIdentifier : encoded.split(",")) {
            String identifier = rawIdentifier.trim().toLowerCase(Locale.ROOT);
            if (identifier.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")) {
                identifiers.add(identifier);
            } else if (!identifier.isEmpty()) {
                CynoNex.LOGGER.warn("Ignoring invalid block_break_overrides entry '{}'.",
                    rawIdentifier);
            }
        }
        return Set.copyOf(identifiers);
    }

    /**
     * The name is trimmed and lowercased before lookup. The lookup result is treated as unmatched
     * when it equals the fallback, and the warning is skipped when the fallback's own name was
     * configured. Example: " Survival " is read as "survival".
     */
    private static class_1934 gameMode(Properties values, String key, class_1934 fallback) {
        String configured = values.getProperty(key, fallback.method_8381())
            .trim().toLowerCase(Locale.ROOT);
        class_1934 mode = class_1934.method_8378(configured, fallback);
        if (mode == fallback && !configured.equals(fallback.method_8381())) {
            CynoNex.LOGGER.warn(
                "Invalid {} value '{}'; using {}.", key, configured, fallback.method_8381()
            );
        }
        return mode;
    }

    /**
     * Example: "wood:8@4" splits at '@' into "wood:8" and "4", then at ':' into "wood" and "8",
     * giving amount 8 and weight 4. "ore:4" with no '@' gets weight 1. Entries with a missing
     * colon, unparsable numbers, values below 1, or an unknown reward are logged and skipped.
     */
    private static List<MerchantLootEntry> parseMerchantLoot(String encoded,
        String setting, String defaults) {
        List<MerchantLootEntry> entries = new ArrayList<>();
        for (String rawEntry : encoded.split(",")) {
            // The limit of 2 keeps any later '@' inside the weight text, where it fails the
            // integer parse and the entry is skipped.
            String[] weighted = rawEntry.trim().split("@", 2);
            String[] reward = weighted[0].trim().split(":", 2);
            if (reward.length != 2) {
                CynoNex.LOGGER.warn("Ignoring invalid {} entry '{}'", setting, rawEntry);
                continue;
            }
            int amount;
            int weight;
            try {
                amount = Integer.parseInt(reward[1].trim());
                weight = weighted.length == 2 ? Integer.parseInt(weighted[1].trim()) : 1;
            } catch (NumberFormatException ignored) {
                CynoNex.LOGGER.warn("Ignoring invalid {} entry '{}'", setting, rawEntry);
                continue;
            }
            if (amount < 1 || weight < 1) {
                CynoNex.LOGGER.warn(
                    "Ignoring {} entry '{}' with a non-positive amount or weight",
                    setting, rawEntry);
                continue;
            }
            String type = reward[0].trim().toLowerCase(Locale.ROOT);
            // Council cards and crowns carry a null resource; "crowns" is accepted as a spelling
            // of "crown". Every other type name is looked up through ResourceType.parse.
            if ("council_card".equals(type)) {
                entries.add(new MerchantLootEntry(
                    MerchantLootType.COUNCIL_CARD, null, amount, weight));
            } else if ("crown".equals(type) || "crowns".equals(type)) {
                entries.add(new MerchantLootEntry(
                    MerchantLootType.CROWN, null, amount, weight));
            } else {
                ResourceType.parse(type).ifPresentOrElse(resource -> entries.add(
                        new MerchantLootEntry(MerchantLootType.RESOURCE, resource, amount, weight)),
                    () -> CynoNex.LOGGER.warn(
                        "Ignoring {} entry '{}' with an unknown reward", setting, rawEntry));
            }
        }
        // List.copyOf returns an immutable list, so callers of the loot getters cannot change the
        // configured entries.
        if (!entries.isEmpty()) {
            return List.copyOf(entries);
        }
        CynoNex.LOGGER.warn("{} had no valid entries; using defaults.", setting);
        // If the built-in defaults produce no entries, this throws instead of recursing forever.
        // Otherwise the single recursive call parses the defaults. An empty setting reaches this
        // fallback too, because its one empty piece has no colon.
        if (encoded.equals(defaults)) {
            throw new IllegalStateException("Invalid built-in default for " + setting);
        }
        return parseMerchantLoot(defaults, setting, defaults);
    }


    /** The kind of reward a merchant loot entry grants. */
    public enum MerchantLootType { RESOURCE, COUNCIL_CARD, CROWN }

    /**
     * resource is non-null only when type is RESOURCE; amount and weight are always at least 1
     * when built by parseMerchantLoot.
     */
    public record MerchantLootEntry(MerchantLootType type, ResourceType resource,
        int amount, int weight) {}

    /**
     * Built fresh on every lookup. number is 1 to 3, and loot is the immutable list held by the
     * config at that moment.
     */
    public record MerchantLevel(int number, int cargoMultiplier,
        int minDistanceChunks, int maxDistanceChunks, List<MerchantLootEntry> loot) {}

}
