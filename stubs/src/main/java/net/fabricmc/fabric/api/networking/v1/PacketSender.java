// Stand-in for Fabric API's reply channel, handed to packet receivers; the mod uses none of it.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
