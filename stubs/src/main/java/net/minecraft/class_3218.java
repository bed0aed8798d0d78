// Stand-in of Minecraft's ServerWorld: a world of the server, with particles and persistent state.
package net.minecraft;

import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321 key, long seed, Path dataDirectory) {
        super(server, key, seed);
        this.persistentStateManager = new class_26(dataDirectory);
    }

    public class_26 method_17983() { return persistentStateManager; }

    /**
     * Logs, not sends; returns count, not Minecraft's number of players reached.
     */
    public int method_14199(class_2394 particle, double x, double y, double z, int count,
                            double dx, double dy, double dz, double speed) {
        logParticles(particle.asString(), x, y, z, count);
        return count;
    }
}
