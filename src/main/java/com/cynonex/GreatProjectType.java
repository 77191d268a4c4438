/*
 * Holds five great projects, each with a display label and a three-stage cost table whose rows are
 * stages and whose columns follow ResourceType ordinals. cost reads one cell, costLabel builds
 * readable text for a stage row through cost, and parse maps free-form input, including a few
 * short and British spellings, to a constant.
 */
package com.cynonex;

import java.util.Locale;
import java.util.Optional;

enum GreatProjectType {
    GRAND_MARKET("Grand Market", new int[][] {
            {2, 2, 0, 0, 0},
            {0, 0, 3, 3, 0},
            {0, 2, 0, 2, 2}
    }),
    CITADEL("Citadel", new int[][] {
            {2, 3, 0, 0, 0},
            {0, 3, 0, 0, 3},
            {2, 0, 0, 2, 4}
    }),
    UNIVERSITY("University", new int[][] {
            {2, 2, 0, 2, 0},
            {0, 0, 3, 2, 2},
            {0, 0, 3, 3, 3}
    }),
    MONUMENT("Monument", new int[][] {
            {2, 2, 0, 0, 0},
            {0, 0, 2, 2, 0},
            {1, 1, 1, 1, 3}
    }),
    HARBOR_NETWORK("Harbor Network", new int[][] {
            {2, 0, 2, 0, 0},
            {3, 2, 0, 2, 0},
            {2, 0, 3, 0, 3}
    });

    /**
     * Matches the three rows of every cost table, so valid stage indexes run from 0 to 2; any
     * other stage makes cost throw ArrayIndexOutOfBoundsException.
     */
    static final int STAGES = 3;

    private final String label;
    private final int[][] costs;

    GreatProjectType(String label, int[][] costs) {
        this.label = label;
        this.costs = costs;
    }

    String label() {
        return label;
    }

    int cost(int stage, ResourceType resourceType) {
        return costs[stage][resourceType.ordinal()];
    }

    String costLabel(int stage) {
        StringBuilder builder = new StringBuilder();

        // Skips zero amounts and puts ", " only between entries; for GRAND_MARKET stage 0 the only
        // non-zero cells are 2 at ordinals 0 and 1, giving two "2 <label>" entries with
        // lower-cased labels.
        for (ResourceType resourceType : ResourceType.values()) {
            int amount = cost(stage, resourceType);

            if (amount > 0) {
                if (!builder.isEmpty()) {
                    builder.append(", ");
                }

                builder.append(amount).append(" ").append(resourceType.label().toLowerCase(Locale.ROOT));
            }
        }

        return builder.toString();
    }

    static Optional<GreatProjectType> parse(String input) {
        // Hyphens and spaces become underscores after trimming and upper-casing, so "harbour
        // network" becomes HARBOUR_NETWORK and then HARBOR_NETWORK; names valueOf rejects give an
        // empty Optional, and a null input throws from trim.
        String normalized = input.trim().toUpperCase(Locale.ROOT).replace('-', '_').replace(' ', '_');

        if ("MARKET".equals(normalized)) {
            normalized = "GRAND_MARKET";
        }

        if ("HARBOR".equals(normalized) || "HARBOUR".equals(normalized)) {
            normalized = "HARBOR_NETWORK";
        } else if ("HARBOUR_NETWORK".equals(normalized)) {
            normalized = "HARBOR_NETWORK";
        }

        try {
            return Optional.of(GreatProjectType.valueOf(normalized));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
