/*
 * Defines the fixed set of action cards, each with a display label and a lowercase command name
 * taken from its constant name, and maps user text back to a card.
 */
package com.cynonex;

import java.util.Locale;
import java.util.Optional;

enum ActionCard {
    SURVEYOR("Surveyor"),
    PIONEER("Pioneer"),
    HARVEST_FESTIVAL("Harvest Festival"),
    MERCHANT_CHARTER("Merchant Charter"),
    ROAD_CONVOY("Road Convoy"),
    SABOTEUR("Saboteur"),
    TRADE_PACT("Trade Pact"),
    EMBARGO("Embargo"),
    FORTIFY("Fortify"),
    PUBLIC_WORKS("Public Works"),
    DIPLOMAT("Diplomat"),
    ELECTION_CAMPAIGN("Election Campaign");

    private final String label;

    ActionCard(String label) {
        this.label = label;
    }

    String label() {
        return label;
    }

    String commandName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Trims, uppercases and turns hyphens into underscores, so " road-convoy " and the command
     * name "road_convoy" both give ROAD_CONVOY. Unmatched text gives empty, while a null value
     * throws from trim().
     */
    static Optional<ActionCard> parse(String value) {
        try {
            return Optional.of(ActionCard.valueOf(value.trim().toUpperCase(Locale.ROOT).replace('-', '_')));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
