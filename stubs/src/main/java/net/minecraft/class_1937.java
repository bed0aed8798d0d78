// Stand-in of Minecraft's World: blocks by position (air by default), entities, time, a seedable random,
// and sounds and particles written to the log.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class class_1937 implements class_1922 {
    private static final Logger LOGGER = LoggerFactory.getLogger("World");
    public static final class_5321 field_25179 = new class_5321("minecraft:overworld");
    public static final class_5321 field_25180 = new class_5321("minecraft:the_nether");
    public final boolean field_9236;
    public final class_5819 field_9229;
    private final class_5321 key;
    private final MinecraftServer server;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final List<String> sounds = new ArrayList<>();
    private final List<String> particles = new ArrayList<>();
    private long time;

    protected class_1937(MinecraftServer server, class_5321 key, long seed) {
        this.server = server;
        this.key = key;
        this.field_9236 = false;
        this.field_9229 = class_5819.create(seed);
    }

    public class_5321 method_27983() { return key; }

    public MinecraftServer method_8503() { return server; }

    public long method_8510() { return time; }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.AIR.getDefaultState());
    }

    @Override
    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).getFluidState(); }

    public void setBlockState(class_2338 pos, class_2680 state) {
        if (state.method_26204() == class_2246.AIR) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    public boolean method_22352(class_2338 pos, boolean drop) { return method_8651(pos, drop, null); }

    /** The block becomes air (no drops here: there are no loot tables). */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        if (method_8320(pos).method_26204() == class_2246.AIR) return false;
        setBlockState(pos, class_2246.AIR.getDefaultState());
        return true;
    }

    /**
     * Always true, even for an entity already added; Minecraft refuses an entity whose UUID is
     * already loaded.
     */
    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        entities.add(entity);
        if (this instanceof class_3218 serverWorld) {
            for (ServerEntityEvents.Load listener : ServerEntityEvents.ENTITY_LOAD.listeners()) listener.onLoad(entity, serverWorld);
        }
        return true;
    }

    public void removeEntity(class_1297 entity) { entities.remove(entity); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && box.intersects(entity.method_5829()) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * Players never hear the sound; it is only recorded and logged.
     */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound.id());
        LOGGER.debug("sound {} at {}", sound.id(), pos);
    }

    public void logParticles(String particle, double x, double y, double z, int count) {
        particles.add(particle);
        LOGGER.debug("{} x{} at ({}, {}, {})", particle, count, x, y, z);
    }

    /** Ids of the sounds played so far. */
    public List<String> sounds() { return sounds; }

    /** Ids of the particles spawned so far. */
    public List<String> particles() { return particles; }

    public void tick() {
        time++;
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481() && entity.method_37908() == this) entity.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
    }
}
