/*
 * Holds the latest map payload as a static snapshot, starting as (0, 0, empty list) until the
 * first update replaces it.
 */
package com.cynonex;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
final class CartanClientMap {
	private static CartanMapPayload current = new CartanMapPayload(0, 0, List.of());

	private CartanClientMap() {
	}

	static void update(CartanMapPayload payload) {
		current = payload;
	}

	static CartanMapPayload current() {
		return current;
	}
}
