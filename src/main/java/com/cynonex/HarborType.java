/*
 * Lists the harbor kinds with display labels, treats every kind except NONE as existing, and gives
 * the trade rate each kind offers.
 */
package com.cynonex;

enum HarborType {
    NONE("", null),
    GENERIC("Merchant Harbor (3:1)", null),
    WOOD("Wood Harbor (2:1 wood)", ResourceType.WOOD),
    BRICK("Brick Harbor (2:1 brick)", ResourceType.BRICK),
    WOOL("Wool Harbor (2:1 wool)", ResourceType.WOOL),
    GRAIN("Grain Harbor (2:1 grain)", ResourceType.GRAIN),
    ORE("Ore Harbor (2:1 ore)", ResourceType.ORE);

    private final String label;
    private final ResourceType specialty;

    HarborType(String label, ResourceType specialty) {
        this.label = label;
        this.specialty = specialty;
    }

    String label() {
        return label;
    }

    boolean exists() {
        return this != NONE;
    }

    int rateFor(ResourceType giving) {
        // GENERIC is checked first and gives 3; otherwise a matching specialty gives 2 and
        // anything else 4, so WOOD gives 2 for wood but 4 for ore.
        return this == GENERIC ? 3 : specialty == giving ? 2 : 4;
    }
}
