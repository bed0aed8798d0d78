// Stand-in of Minecraft's PersistentStateManager: one cached state per id, loaded from and saved to data/<id>.dat.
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
    private final Map<String, class_18> states = new HashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier, String id) {
        class_18 state = states.get(id);
        if (state == null) {
            Path file = directory.resolve(id + ".dat");
            if (Files.exists(file)) {
                // Files here are plain uncompressed compound data, read and written as such;
                // Minecraft's manager keeps them gzip-compressed with the state under a "data"
                // key.
                try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
                    state = readFunction.apply(class_2487.read(in));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            } else {
                state = supplier.get();
            }
            states.put(id, state);
        }
        return (T) state;
    }

    public void method_125() {
        try {
            Files.createDirectories(directory);
            for (Map.Entry<String, class_18> e : states.entrySet()) {
                if (!e.getValue().isDirty()) continue;
                try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(directory.resolve(e.getKey() + ".dat")))) {
                    e.getValue().method_75(new class_2487()).write(out);
                }
                e.getValue().setDirty(false);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
