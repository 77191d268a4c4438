/*
 * Client entry point that registers three key bindings when the class loads, gives both compass
 * items an angle property, and stores each incoming map or resources payload in a static holder
 * for the UI to read. A handler at the end of every client tick drains queued key presses, opening
 * CartanScreen or sending the roll and end commands through runCartanCommand.
 */
package com.cynonex;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_5272;
import net.minecraft.class_7391;
import net.minecraft.class_9291;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public final class CartanClient implements ClientModInitializer {
	// 67 is the C key; -1 leaves the binding unassigned
	private static final class_304 OPEN_PANEL = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.cynonex.open_panel", 67, "key.categories.cynonex"));
	private static final class_304 ROLL_DICE = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.cynonex.roll", -1, "key.categories.cynonex"));
	private static final class_304 END_TURN = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.cynonex.end", -1, "key.categories.cynonex"));

	@Override
	public void onInitializeClient() {
		// Both compasses share the minecraft:angle property id, but each gets its own provider
		// from compassAngle().
		class_2960 angle = class_2960.method_60655("minecraft", "angle");
		class_5272.method_27879(CartanItems.TRACKER_COMPASS, angle, compassAngle());
		class_5272.method_27879(CartanItems.MERCHANT_COMPASS, angle, compassAngle());
		// Each received payload replaces the whole cached snapshot; nothing is merged with earlier
		// data.
		ClientPlayNetworking.registerGlobalReceiver(CartanResourcesPayload.TYPE, (payload, context) -> CartanClientResources.update(payload));
		ClientPlayNetworking.registerGlobalReceiver(CartanMapPayload.TYPE, (payload, context) -> CartanClientMap.update(payload));
		ClientTickEvents.END_CLIENT_TICK.register((class_310 client) -> {
			while (OPEN_PANEL.method_1436()) if (client.field_1724 != null) class_310.method_1551().method_1507(new CartanScreen());
			while (ROLL_DICE.method_1436()) runCartanCommand(client, "cartan roll");
			while (END_TURN.method_1436()) runCartanCommand(client, "cartan end");
		});
	}

	// Points the compass at the lodestone target stored on the stack, if there is one.
	private static class_7391 compassAngle() {
		// Returns null when the stack has no field_49614 component or the tracker holds no target.
		return new class_7391((level, stack, entity) -> {
			class_9291 tracker = stack.method_57824(class_9334.field_49614);
			return tracker == null ? null : tracker.comp_2402().orElse(null);
		});
	}

	/**
	 * The command is sent only when no screen is open in field_1755 and both the player and its
	 * field_3944 exist; otherwise the press is dropped without any message.
	 */
	private static void runCartanCommand(class_310 client, String command) {
		if (client.field_1755 == null && client.field_1724 != null && client.field_1724.field_3944 != null) client.field_1724.field_3944.method_45730(command);
	}
}
