// Stand-in of Minecraft's dedicated server: an overworld and a nether in a world folder, the player list, the
// command dispatcher filled through CommandRegistrationCallback, the fishing loot list, joining, leaving,
// ticking and saving. The mods on the class path are loaded (once per JVM) when the first server starts.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.ModLoader;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7157;

public class MinecraftServer {
    private final class_3218 overworld;
    private final class_3218 nether;
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    /** The fishing loot a catch is drawn from (fish, junk and treasure), as a data pack would set it. */
    public final List<class_1799> fishingLoot = new ArrayList<>();
    /** When true, every chat line a player receives is printed as "[name] text". */
    public boolean echo;

    public MinecraftServer(Path worldDirectory) {
        ModLoader.initialize();
        overworld = new class_3218(this, class_1937.field_25179, 1L, worldDirectory.resolve("data"));
        nether = new class_3218(this, class_1937.field_25180, 2L, worldDirectory.resolve("DIM-1").resolve("data"));
        overworld.setBlockState(new class_2338(0, 63, 0), class_2246.STONE.getDefaultState());
        for (String id : ("cod cod cod cod cod cod salmon salmon salmon pufferfish tropical_fish bowl leather_boots"
                + " rotten_flesh stick string bone ink_sac tripwire_hook lily_pad bow fishing_rod name_tag nautilus_shell saddle").split(" ")) {
            fishingLoot.add(new class_1799(class_1802.get("minecraft:" + id)));
        }
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            callback.register(commandManager.getDispatcher(), new class_7157(), class_2170.class_5364.DEDICATED);
        }
    }

    public class_3324 method_3760() { return playerManager; }

    /**
     * Any other key gives null here; a Minecraft server also has the End.
     */
    public class_3218 method_3847(class_5321 key) {
        return key == class_1937.field_25179 ? overworld : key == class_1937.field_25180 ? nether : null;
    }

    public class_2170 getCommandManager() { return commandManager; }

    public class_1799 drawFishingLoot(class_5819 random) {
        return fishingLoot.get(random.method_43048(fishingLoot.size())).method_7972();
    }

    /** A player joins at the world spawn: added to the player list, then to the overworld (ENTITY_LOAD). */
    public class_3222 join(String name, boolean op) {
        class_3222 player = new class_3222(overworld, name, op ? 4 : 0);
        player.method_5814(0.5, 64, 0.5);
        playerManager.method_14571().add(player);
        overworld.method_8649(player);
        return player;
    }

    public void leave(class_3222 player) {
        playerManager.method_14571().remove(player);
        player.method_37908().removeEntity(player);
        for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners()) {
            listener.onPlayDisconnect(player.field_13987, this);
        }
    }

    /** The player types a command line. */
    public int command(class_3222 player, String line) {
        return commandManager.execute(player.getCommandSource(), line);
    }

    public void onChat(class_3222 player, class_2561 message) {
        if (echo) System.out.println("[" + player.method_5477().getString() + "] " + message.getString());
    }

    public void tick() {
        overworld.tick();
        nether.tick();
    }

    /** Every player leaves, then the worlds' persistent state is saved. */
    public void stop() {
        for (class_3222 player : new ArrayList<>(playerManager.method_14571())) leave(player);
        overworld.method_17983().method_125();
        nether.method_17983().method_125();
    }
}
