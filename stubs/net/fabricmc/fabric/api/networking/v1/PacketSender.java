// Stands in for Fabric API's PacketSender (passed to JOIN listeners; the project sends through ServerPlayNetworking).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
