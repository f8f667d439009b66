// Stand-in for Minecraft's server-side player, written from the mod's callers: health, hunger,
// absorption, air, position and look, velocity, status effects, a seeded random and messages.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public static final int MAX_AIR = 300;
    private static final double EYE_HEIGHT = 1.62;

    private final UUID uuid;
    private final String name;
    private final MinecraftServer server;
    private final class_1702 hunger = new class_1702();
    private final class_5819 random;
    private final class_2985 advancements = new class_2985(this);
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private float health = 20.0f;
    private float absorption;
    private int air = MAX_AIR;
    private boolean inWater;
    private class_243 position = new class_243(0, 0, 0);
    private float yaw;
    private float pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    public boolean field_6037;

    public class_3222(MinecraftServer server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.random = new class_5819(uuid.getLeastSignificantBits());
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public void method_43496(class_2561 message) {
        server.log("[to " + name + "] " + message.getString());
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public class_3218 method_51469() {
        return server.method_30002();
    }

    public class_2985 getAdvancementTracker() {
        return advancements;
    }

    public class_1293 method_6112(class_1291 effect) {
        return effects.get(effect);
    }

    /**
     * Replaces any existing instance outright and returns true; Minecraft merges with a current
     * effect of the same type.
     */
    public boolean method_6092(class_1293 instance) {
        effects.put(instance.getEffect(), instance);
        return true;
    }

    public class_5819 method_6051() {
        return random;
    }

    public boolean method_5799() {
        return inWater;
    }

    public void setInWater(boolean inWater) {
        this.inWater = inWater;
    }

    public int method_5669() {
        return air;
    }

    public int method_5748() {
        return MAX_AIR;
    }

    public void method_5855(int air) {
        this.air = air;
    }

    public class_1702 method_7344() {
        return hunger;
    }

    /**
     * Only zeroes health and logs, with none of Minecraft's death handling.
     */
    public void method_5768() {
        if (method_5805()) {
            health = 0;
            server.log(name + " died");
        }
    }

    /**
     * Ignores the armor, effects and hurt cooldown that Minecraft applies; absorption soaks the
     * damage first, then health takes the rest, floored at 0.
     */
    public boolean method_5643(class_1282 source, float amount) {
        if (!method_5805()) {
            return false;
        }
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        health = Math.max(0, health - (amount - absorbed));
        if (health == 0) {
            server.log(name + " was slain" + (source.attacker() instanceof class_3222 attacker ? " by " + attacker.name : ""));
        }
        return true;
    }

    public class_8109 method_48923() {
        return new class_8109();
    }

    public float method_6067() {
        return absorption;
    }

    public void method_6073(float absorption) {
        this.absorption = Math.max(0, absorption);
    }

    public boolean method_5805() {
        return health > 0;
    }

    public class_243 method_19538() {
        return position;
    }

    public class_243 method_33571() {
        // The eye height stays at the standing 1.62; Minecraft lowers it when sneaking, swimming
        // or sleeping.
        return position.method_1019(new class_243(0, EYE_HEIGHT, 0));
    }

    /** The unit vector of where the player looks: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down. */
    public class_243 method_5720() {
        double pitchRadians = Math.toRadians(pitch);
        double yawRadians = Math.toRadians(-yaw);
        return new class_243(Math.sin(yawRadians) * Math.cos(pitchRadians), -Math.sin(pitchRadians), Math.cos(yawRadians) * Math.cos(pitchRadians));
    }

    public void teleport(double x, double y, double z, float yaw, float pitch) {
        this.position = new class_243(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public float method_5739(class_3222 other) {
        return (float) position.method_1022(other.position);
    }

    public void method_5762(double x, double y, double z) {
        velocity = velocity.method_1019(new class_243(x, y, z));
    }

    /** One game tick: effects run down; under water air drops by one, with drowning damage at -20; out of it air refills. */
    public void tick() {
        effects.values().removeIf(effect -> !effect.tick());
        if (inWater) {
            if (--air <= -20) {
                air = 0;
                method_5643(new class_1282(null), 2.0f);
            }
        } else {
            air = Math.min(air + 4, MAX_AIR);
        }
    }

    public String status() {
        return name + ": health " + health + ", food " + hunger.method_7586() + ", saturation " + hunger.getSaturation()
                + ", absorption " + absorption + ", air " + air + "/" + MAX_AIR + ", position " + position
                + ", velocity " + velocity + ", effects " + effects.values();
    }
}
