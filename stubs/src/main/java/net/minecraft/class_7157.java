// Stand-in for Minecraft's command registry access, handed to command registration; the mod uses none of it.
package net.minecraft;

public final class class_7157 {
}
