// Stand-in of Fabric Loader: reads every fabric.mod.json on the class path, lists each mod's entrypoints,
// and creates and initializes the "main" ones once per JVM, when the first server starts.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ModInitializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.transformer.MixinAgent;

/**
 * Fabric Loader applies mixins through its own class loader; this stub needs a Java agent and
 * checks it before loading.
 */
public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("FabricLoader");
    private static final Map<String, Map<String, List<String>>> MODS = new LinkedHashMap<>();
    private static final List<ModInitializer> INITIALIZERS = new ArrayList<>();

    private ModLoader() {
    }

    /** Loads and initializes the mods on the first call; later calls do nothing. */
    public static synchronized void initialize() {
        if (!MODS.isEmpty()) return;
        for (String target : MixinAgent.configuredTargets()) {
            try {
                Class.forName(target);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Mixin target " + target + " not found", e);
            }
        }
        if (!MixinAgent.active() || !MixinAgent.appliedTargets().containsAll(MixinAgent.configuredTargets())) {
            throw new IllegalStateException("Mixins not applied: start the JVM with -javaagent:<stand-in jar>");
        }
        LOGGER.info("Mixins applied: {}", MixinAgent.appliedMixins());
        try {
            Enumeration<URL> files = ModLoader.class.getClassLoader().getResources("fabric.mod.json");
            for (URL url : Collections.list(files)) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    Map<String, List<String>> entrypoints = new LinkedHashMap<>();
                    if (json.has("entrypoints")) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
                            List<String> classes = new ArrayList<>();
                            // Entries must be class-name strings; Fabric also allows objects with
                            // value and adapter keys, which throw here.
                            e.getValue().getAsJsonArray().forEach(c -> classes.add(c.getAsString()));
                            entrypoints.put(e.getKey(), classes);
                        }
                    }
                    // A repeated id replaces the earlier mod, where Fabric Loader stops on
                    // duplicate mod ids.
                    MODS.put(json.get("id").getAsString(), entrypoints);
                    LOGGER.info("Found mod {} with entrypoints {}", json.get("id").getAsString(), entrypoints);
                }
            }
            for (Map<String, List<String>> entrypoints : MODS.values()) {
                for (String name : entrypoints.getOrDefault("main", List.of())) {
                    ModInitializer initializer = (ModInitializer) Class.forName(name).getDeclaredConstructor().newInstance();
                    INITIALIZERS.add(initializer);
                    initializer.onInitialize();
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException("Failed to load mods", e);
        }
    }

    /** Entrypoint class names of one kind ("main", "fabric-datagen", ...) of one mod. */
    public static List<String> entrypoints(String modId, String kind) {
        return MODS.getOrDefault(modId, Map.of()).getOrDefault(kind, List.of());
    }

    public static List<ModInitializer> initializers() { return INITIALIZERS; }
}
