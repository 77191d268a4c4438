// Stands in for Fabric API's ServerPlayNetworking.send: the payload goes through its registered codec to the client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;
import standin.play.Script;

public final class ServerPlayNetworking {
	@SuppressWarnings("unchecked")
	public static void send(class_3222 player, class_8710 payload) {
		class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>)
				PayloadTypeRegistry.playS2C().codecs.get(payload.method_56479());
		if (codec == null) throw new IllegalArgumentException("Payload type not registered: " + payload.method_56479());
		class_9129 buffer = new class_9129();
		codec.encode(buffer, payload);
		class_8710 received = codec.decode(buffer);
		// Delivery happens at once, and only when the target is the host's client player; Fabric
		// sends over each player's connection.
		if (player == Script.clientPlayer()) ClientPlayNetworking.receive(received);
	}
}
