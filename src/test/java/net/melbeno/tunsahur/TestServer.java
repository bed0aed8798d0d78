/*
 * Runs a MinecraftServer over a new temporary world folder and gives tests short ways to join
 * players, run their commands, place and read blocks, put items in hand, tick the server and read
 * back chat, books and achievements. restart stops the server and builds a new TestServer on the
 * same folder, so a test can check what carries over, and must then use the returned object.
 * Helpers that take a player work on that player's own inventory and received-chat list.
 */
package net.melbeno.tunsahur;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

/** Starts the stand-in server, with the mod loaded as the loader does, in a temporary world folder. */
final class TestServer implements AutoCloseable {
    final Path dir;
    final MinecraftServer server;

    private TestServer(Path dir) {
        this.dir = dir;
        this.server = new MinecraftServer(dir);
    }

    static TestServer start() {
        try {
            // Each call makes a new empty folder with this prefix, so every start begins without
            // an earlier world; an IOException is rethrown unchecked so tests need no throws
            // clause.
            return new TestServer(Files.createTempDirectory("tunsahur-world"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops this server and starts a new one on the same world folder. */
    TestServer restart() {
        server.stop();
        return new TestServer(dir);
    }

    /** A player who has chosen a language, in a world whose difficulty is chosen. */
    class_3222 ready(String name, String lang, String difficulty) {
        class_3222 p = server.join(name, true);
        server.command(p, "/modlang " + lang);
        server.command(p, "/moddiff " + difficulty);
        // Drops the replies to the two setup commands, so chat(p) shows only what arrives after
        // ready returns.
        p.received().clear();
        return p;
    }

    AchievementState state() { return AchievementState.get(server); }

    boolean has(class_3222 p, String id) { return state().hasAchievement(p.method_5845(), id); }

    class_3218 world() { return server.method_3847(class_1937.field_25179); }

    void set(class_3218 world, int x, int y, int z, String block) {
        world.setBlockState(new class_2338(x, y, z), class_2246.get(block).getDefaultState());
    }

    String block(int x, int y, int z) {
        return world().method_8320(new class_2338(x, y, z)).method_26204().toString();
    }

    /**
     * Overwrites the selected slot and returns the same stack object that was stored, so a test
     * can change its NBT or read its damage afterwards.
     */
    static class_1799 hold(class_3222 p, String item, int count) {
        class_1799 stack = new class_1799(class_1802.get(item), count);
        p.method_31548().setStack(p.method_31548().selectedSlot, stack);
        return stack;
    }

    /** An {id, lvl} enchantment list, as stacks keep it in their NBT. */
    static class_2499 enchantments(String id, int level) {
        // Each call gives a list with exactly one entry; lvl is cast to short, so 40000 would be
        // stored as -25536.
        class_2499 list = new class_2499();
        class_2487 e = new class_2487();
        e.method_10582("id", id);
        e.method_10575("lvl", (short) level);
        list.add(e);
        return list;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    static List<class_1799> books(class_3222 p) {
        List<class_1799> books = new ArrayList<>();
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            if (p.method_31548().method_5438(i).method_31574(class_1802.field_8360)) books.add(p.method_31548().method_5438(i));
        }
        return books;
    }

    /** A page of the player's quest book as plain text. */
    static String bookPage(class_3222 p, int index) {
        // Reads the lowest-slot book; with no book get(0) throws IndexOutOfBoundsException.
        return Main.pageText(books(p).get(0).method_7969().method_10554("pages", 8).method_10608(index));
    }

    static String chat(class_3222 p) {
        return p.received().stream().map(class_2561::getString).collect(Collectors.joining("\n"));
    }

    @Override
    public void close() {
        // Only stops the server; after restart, close the returned object, since this one's server
        // is already stopped.
        server.stop();
    }
}
