// Stands in for Fabric API's KeyBindingHelper: registered bindings go to the host's key list.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import standin.play.Script;

public final class KeyBindingHelper {
	public static class_304 registerKeyBinding(class_304 binding) {
		Script.KEYS.add(binding);
		return binding;
	}
}
