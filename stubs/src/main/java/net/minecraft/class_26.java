// Stand-in for Minecraft's per-world saved-data store, written from the mod's callers: one instance
// per name, loaded from the world folder's data/NAME.dat when there is one; dirty ones are written on save.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Path directory;
    private final Map<String, class_18> loaded = new HashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> load, Supplier<T> create, String name) {
        return (T) loaded.computeIfAbsent(name, key -> {
            Path file = directory.resolve(key + ".dat");
            if (!Files.exists(file)) {
                return create.get();
            }
            try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
                return load.apply(class_2487.read(in));
            } catch (IOException e) {
                // Throws here, where Minecraft logs the read failure and creates new data.
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() throws IOException {
        Files.createDirectories(directory);
        for (Map.Entry<String, class_18> entry : loaded.entrySet()) {
            if (entry.getValue().isDirty()) {
                try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(directory.resolve(entry.getKey() + ".dat")))) {
                    // Writes the bare compound uncompressed; Minecraft gzips it, wrapped under a
                    // data key with a data version.
                    entry.getValue().method_75(new class_2487()).write(out);
                }
                entry.getValue().setDirty(false);
            }
        }
    }
}
