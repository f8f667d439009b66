// Stand-in for Minecraft's NBT compound, written from the mod's callers: ints, booleans, strings and
// nested compounds by key, saved in a small typed binary layout.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Values keep their Java types, so each getter reads only its own kind: a stored boolean reads as
 * 0 from the int getter, unlike Minecraft's compound, which converts between numeric tags.
 */
public class class_2487 {
    private static final int END = 0, BOOLEAN = 1, INT = 3, STRING = 8, COMPOUND = 10;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public boolean method_10577(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void method_10566(String key, class_2487 value) {
        values.put(key, value);
    }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 value ? value : new class_2487();
    }

    public Set<String> method_10541() {
        return values.keySet();
    }

    public void write(DataOutputStream out) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            out.writeByte(value instanceof Boolean ? BOOLEAN : value instanceof Integer ? INT : value instanceof String ? STRING : COMPOUND);
            out.writeUTF(entry.getKey());
            if (value instanceof Boolean flag) {
                out.writeBoolean(flag);
            } else if (value instanceof Integer number) {
                out.writeInt(number);
            } else if (value instanceof String text) {
                out.writeUTF(text);
            } else {
                ((class_2487) value).write(out);
            }
        }
        out.writeByte(END);
    }

    public static class_2487 read(DataInputStream in) throws IOException {
        class_2487 tag = new class_2487();
        for (int type = in.readByte(); type != END; type = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, switch (type) {
                case BOOLEAN -> in.readBoolean();
                case INT -> in.readInt();
                case STRING -> in.readUTF();
                case COMPOUND -> read(in);
                // Reads only four tag types, where Minecraft's reader handles every tag type.
                default -> throw new IOException("Unknown tag type " + type + " at " + key);
            });
        }
        return tag;
    }
}
