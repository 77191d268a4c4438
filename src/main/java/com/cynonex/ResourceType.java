package com.cynonex;

import java.util.Locale;
import java.util.Optional;

/** The five board resources; GreatProjectType's columns and the map's resource codes follow the ordinal. */
enum ResourceType {
    WOOD("Wood"),
    BRICK("Brick"),
    WOOL("Wool"),
    GRAIN("Grain"),
    ORE("Ore");

    private final String label;

    ResourceType(String label) {
        this.label = label;
    }

    String label() {
        return label;
    }

    static Optional<ResourceType> parse(String value) {
        try {
            return Optional.of(ResourceType.valueOf(value.trim().toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
