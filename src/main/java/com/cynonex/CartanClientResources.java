/*
 * Keeps the most recent resources payload, replaced whole on each update; before one arrives it
 * reports zero counts and placeholder card and contract text.
 */
package com.cynonex;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
final class CartanClientResources {
	private static CartanResourcesPayload current = new CartanResourcesPayload(0, 0, 0, 0, 0, "No Council cards", "No active Contract");

	private CartanClientResources() {
	}

	static void update(CartanResourcesPayload payload) {
		current = payload;
	}

	static CartanResourcesPayload current() {
		return current;
	}
}
