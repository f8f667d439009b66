// Stand-in for Minecraft's packet buffer, written from the mod's callers: ints and length-prefixed
// UTF-8 strings over a Netty ByteBuf, read back in the order they were written.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteBuf buffer;

    public class_2540(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public class_2540 writeInt(int value) {
        buffer.writeInt(value);
        return this;
    }

    public int readInt() {
        return buffer.readInt();
    }

    /**
     * The length goes as a four-byte int here; Minecraft prefixes a VarInt.
     */
    public class_2540 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        buffer.writeInt(bytes.length);
        buffer.writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        byte[] bytes = new byte[buffer.readInt()];
        buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
