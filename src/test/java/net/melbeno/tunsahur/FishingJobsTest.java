/*
 * Tests Fisher and Lava Fisher progress on a test server whose fishing loot the test sets before
 * each cast. fish fills the loot list, casts into a small pool, waits for a bite and reels in. The
 * tests then check counters, tiers, chat, particles and the dropped item. Lava fishing is driven
 * by lavaCatch, which polls a ready flag on the bobber through reflection until a bite window
 * opens. Fisher tiers come from catch counts and from a rarity that Luck of the Sea and the mod
 * difficulty change, while Lava Fisher tiers come from lava catches.
 */
package net.melbeno.tunsahur;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import net.minecraft.class_1536;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** Fishing tiers by count and rarity, and lava fishing. */
class FishingJobsTest {

    /** A 4 x 4 pool of a fluid, y 58 to 61, at x 3 to 6 (beside the spawn). */
    private static void pool(TestServer s, class_3218 world, String fluid) {
        // The cast point (4.5, 62.5, 0.5) used below lies just above this pool's top layer at y
        // 61.
        for (int x = 3; x <= 6; x++) for (int z = -2; z <= 1; z++) for (int y = 58; y <= 61; y++) s.set(world, x, y, z, fluid);
    }

    private static class_1799 rod(class_3222 p, int luck) {
        class_1799 rod = TestServer.hold(p, "minecraft:fishing_rod", 1);
        // With luck 0 the rod stays unenchanted. The tests call this again to hold a rod with
        // another Luck of the Sea level.
        if (luck > 0) rod.method_7948().method_10566("Enchantments", TestServer.enchantments("minecraft:luck_of_the_sea", luck));
        return rod;
    }

    /** A player with Fisher tier 2 and a rod, beside a water pool. */
    private static class_3222 fisherTwo(TestServer s, String lang, String difficulty) {
        class_3222 p = s.ready("Steve", lang, difficulty);
        pool(s, s.world(), "minecraft:water");
        s.server.command(p, "/tier Steve fisher 2");
        rod(p, 0);
        return p;
    }

    /** Casts into the pool, waits for a bite and reels in: 1 on a catch. */
    private static int fish(TestServer s, class_3222 p, class_1799 loot) {
        // Clearing first makes the given stack the only possible catch.
        s.server.fishingLoot.clear();
        s.server.fishingLoot.add(loot);
        class_1536 bobber = p.cast(4.5, 62.5, 0.5);
        // The wait stops after 1000 ticks, and the player reels in whether or not a bite came. The
        // return value is what the callers check.
        for (int i = 0; i < 1000 && !bobber.hasBite(); i++) s.tick(1);
        return p.reel();
    }

    private static boolean lavaReady(class_1536 bobber) throws ReflectiveOperationException {
        // The flag is a private field named tunsahur$lavaReady on the bobber class, so it has to
        // be opened with setAccessible before it can be read.
        Field ready = class_1536.class.getDeclaredField("tunsahur$lavaReady");
        ready.setAccessible(true);
        return ready.getBoolean(bobber);
    }

    /** Waits for the lava bite (ticks counted) and reels in during it. */
    private static int lavaCatch(TestServer s, class_3222 p) throws ReflectiveOperationException {
        int ticks = 0;
        // This does not cast. It relies on the player's current hook, and after 1000 ticks without
        // a bite the reel must still yield one catch, or the assert fails.
        while (!lavaReady(p.fishHook) && ticks < 1000) {
            s.tick(1);
            ticks++;
        }
        assertEquals(1, p.reel());
        return ticks;
    }

    @Test
    void catchesGiveFisherTiersOneAndTwoAndNetherCatchesCountForLavaFisher() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "ru_ru", "normal");
            pool(s, s.world(), "minecraft:water");
            rod(p, 0);
            // The first cod drops as an item near the player, unlocks Fisher tier 1 with its
            // next-tier hint, and shows a poof particle.
            assertEquals(1, fish(s, p, new class_1799(class_1802.COD)));
            assertFalse(s.world().method_8390(class_1542.class, p.method_5829().method_1009(10, 10, 10), e -> true).isEmpty());
            assertTrue(s.has(p, "fisher_1"));
            assertTrue(TestServer.chat(p).contains("Поймай суммарно 20 рыб чтобы получить следующий тир"));
            assertTrue(s.world().particles().contains("minecraft:poof"));
            // This brings the total to 20 cod, which unlocks Fisher tier 2 after a 10/20 progress
            // message.
            for (int i = 2; i <= 20; i++) fish(s, p, new class_1799(class_1802.COD));
            assertTrue(TestServer.chat(p).contains("Прогресс рыбака: 10/20 рыб!"));
            assertTrue(s.has(p, "fisher_2"));
            p.changeWorld(s.server.method_3847(class_1937.field_25180));
            pool(s, s.server.method_3847(class_1937.field_25180), "minecraft:water");
            // A catch made in the Nether counts toward Lava Fisher tier 1 even though the pool
            // there is water.
            fish(s, p, new class_1799(class_1802.COD));
            assertTrue(s.has(p, "lava_fisher_1"));
        }
    }

    @Test
    void rarityAfterLuckOfTheSeaDecidesFisherTierThree() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = fisherTwo(s, "en_us", "normal");
            fish(s, p, new class_1799(class_1802.field_8175));
            assertFalse(s.has(p, "fisher_3"), "a saddle without Luck of the Sea is grey");
            fish(s, p, new class_1799(class_1802.field_8323));
            assertEquals(1, s.state().getBrownFishCount(p.method_5845()));
            rod(p, 1);
            // The same saddle that fell short with a plain rod reaches the rarity for tier 3 once
            // the rod has Luck of the Sea I. The unlock shows the checked dust particle.
            fish(s, p, new class_1799(class_1802.field_8175));
            assertTrue(s.has(p, "fisher_3"));
            assertTrue(s.world().particles().contains("minecraft:dust 0.10 0.40 1.00 2.00"));
        }
        try (TestServer s = TestServer.start()) {
            class_3222 p = fisherTwo(s, "en_us", "hard");
            class_1799 book = new class_1799(class_1802.field_8598);
            book.method_7948().method_10566("StoredEnchantments", TestServer.enchantments("minecraft:sharpness", 4));
            rod(p, 3);
            fish(s, p, new class_1799(class_1802.field_8175));
            rod(p, 1);
            fish(s, p, book);
            assertFalse(s.has(p, "fisher_3"), "hard wants a legendary catch");
            rod(p, 3);
            fish(s, p, book);
            assertTrue(s.has(p, "fisher_3"));
        }
    }

    @Test
    void tenUnusualCatchesGiveFisherTierThreeOnEasy() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = fisherTwo(s, "ru_ru", "easy");
            // The check before each catch shows that tier 3 arrives with the 10th unusual catch
            // and not before.
            for (int i = 1; i <= 10; i++) {
                assertFalse(s.has(p, "fisher_3"));
                fish(s, p, new class_1799(class_1802.field_8511));
            }
            assertTrue(TestServer.chat(p).contains("Прогресс рыбака: 5/10 необычных предметов поймано!"));
            assertTrue(s.has(p, "fisher_3"));
        }
    }

    @Test
    void lavaBitesComeInAWindowOnlyWithFisherTierFour() throws ReflectiveOperationException {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "en_us", "normal");
            pool(s, s.world(), "minecraft:lava");
            rod(p, 0);
            p.cast(4.5, 62.5, 0.5);
            s.tick(600);
            // Without Fisher tier 4, a lava cast brings nothing even after 600 ticks, and the hook
            // is gone afterward.
            assertEquals(0, p.reel());
            assertNull(p.fishHook);
            s.server.command(p, "/tier Steve fisher 4");
            class_1536 bobber = p.cast(4.5, 62.5, 0.5);
            s.tick(1);
            // With tier 4, reeling before a bite catches nothing but keeps the same hook in the
            // lava.
            assertEquals(0, p.reel());
            assertSame(bobber, p.fishHook);
            // The counter starts at 1 to count the tick already run after the cast, so the bite
            // must come 100 to 501 ticks after casting.
            int wait = 1;
            for (; wait < 1000 && !lavaReady(bobber); wait++) s.tick(1);
            assertTrue(wait >= 100 && wait <= 501, "bite after " + wait);
            s.tick(60);
            assertFalse(lavaReady(bobber), "the bite lasts 60 ticks");
            // After the window closes, this waits for the next bite and catches it.
            lavaCatch(s, p);
            assertTrue(s.has(p, "lava_fisher_1"));
            assertTrue(TestServer.bookPage(p, 3).contains("Lava Fisher [ I ]"));
            // The item is looked up within 4 blocks of the bobber.
            class_1542 loot = s.world().method_8390(class_1542.class, bobber.method_5829().method_1009(4, 4, 4), e -> true).get(0);
            assertTrue(loot.method_18798().field_1352 < 0, "flies toward the player");
            // Tier 2 is not held before the 10th extra catch but is held after it, so it comes
            // with the 11th lava catch in all.
            for (int i = 1; i <= 10; i++) {
                assertFalse(s.has(p, "lava_fisher_2"));
                lavaCatch(s, p);
            }
            assertTrue(s.has(p, "lava_fisher_2"));
        }
    }

    @Test
    void rareLavaCatchesGiveTierThreeAndNetherCatchesTierFour() throws ReflectiveOperationException {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "en_us", "normal");
            class_3218 nether = s.server.method_3847(class_1937.field_25180);
            pool(s, nether, "minecraft:lava");
            p.changeWorld(nether);
            rod(p, 0);
            s.server.command(p, "/tier Steve lava_fisher 2");
            s.server.command(p, "/tier Steve fisher 4");
            p.cast(4.5, 62.5, 0.5);
            // Each loop is capped at 300 catches and runs until the tier appears. Tier 3 is
            // expected at exactly 6 rare lava catches, and tier 4 after at least 25 Nether lava
            // catches.
            for (int i = 0; i < 300 && !s.has(p, "lava_fisher_3"); i++) lavaCatch(s, p);
            assertEquals(6, s.state().getRareLavaFishCount(p.method_5845()));
            for (int i = 0; i < 300 && !s.has(p, "lava_fisher_4"); i++) lavaCatch(s, p);
            assertTrue(s.state().getNetherLavaFishCount(p.method_5845()) >= 25);
            assertTrue(TestServer.chat(p).contains("Steve unlocked 'Lava Fisher' — Tier 4!"), TestServer.chat(p));
        }
    }
}
