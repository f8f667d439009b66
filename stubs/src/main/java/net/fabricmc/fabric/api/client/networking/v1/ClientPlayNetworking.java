// Stand-in for Fabric API's client networking: packets go to the server as the client's own player,
// and packets for that player go to the receiver registered for their channel.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_2960 channel, class_2540 buf) {
        class_3222 player = class_310.method_1551().field_1724;
        // With no player the packet is dropped; Fabric API throws IllegalStateException when not
        // in game.
        if (player != null) {
            ServerPlayNetworking.receive(player, channel, buf);
        }
    }

    /** A packet the server sent to player: dropped unless player is this client's own. */
    public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (client != null && client.field_1724 == player && handler != null) {
            handler.receive(client, new class_634(), buf, null);
        }
    }

    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
