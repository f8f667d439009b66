// Stand-in for Minecraft's client-side connection, handed to client packet receivers; the mod uses none of it.
package net.minecraft;

public final class class_634 {
}
