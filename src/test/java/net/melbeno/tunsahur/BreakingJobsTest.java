/*
 * Covers block breaking: ore counts that depend on the chosen mod difficulty, felling a whole tree
 * with an axe, and breaking a whole ore vein with a pickaxe. Each test builds blocks with
 * TestServer.set, breaks one block as the player, and then checks which blocks turned to air, how
 * much damage the tool took, the counters in the saved state, and the tiers and chat that
 * followed. Felling needs leaves touching the logs, and both felling and vein mining stop at fixed
 * block limits.
 */
package net.melbeno.tunsahur;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2743;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** Ore counting (DiamondDropMixin), tree felling and vein mining. */
class BreakingJobsTest {

    private static void breakAt(class_3222 p, int x, int y, int z) {
        p.breakBlock(new class_2338(x, y, z));
    }

    /** A log column with leaves on top, at x, z. */
    private static void tree(TestServer s, String wood, int x, int z, int logs) {
        // For example, tree(s, "oak", 5, 5, 5) places logs at y 64 to 68, a leaf beside the top
        // log at (6, 68) and a leaf above it at (5, 69).
        for (int y = 64; y < 64 + logs; y++) s.set(s.world(), x, y, z, "minecraft:" + wood + "_log");
        s.set(s.world(), x + 1, 63 + logs, z, "minecraft:" + wood + "_leaves");
        s.set(s.world(), x, 64 + logs, z, "minecraft:" + wood + "_leaves");
    }

    @Test
    void handBrokenDiamondOreCountsOnNormalOnly() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "ru_ru", "normal");
            // The ores are placed 3 blocks apart, so each break counts as a single ore.
            for (int i = 0; i < 5; i++) {
                s.set(s.world(), i * 3, 60, 0, "minecraft:diamond_ore");
                breakAt(p, i * 3, 60, 0);
            }
            // On normal, iron ore still breaks but is not counted.
            s.set(s.world(), 0, 61, 0, "minecraft:iron_ore");
            breakAt(p, 0, 61, 0);
            assertEquals("minecraft:air", s.block(0, 61, 0));
            assertEquals(5, s.state().getDiamondCount(p.method_5845()));
            assertEquals(0, s.state().getIronCount(p.method_5845()));
            assertTrue(TestServer.chat(p).contains("Прогресс шахтёра: 5/10 алмазов добыто!"));
            // Neither a creative break nor a break after Miner tier 3 raises the diamond count,
            // which stays at 5.
            p.setGameMode("creative");
            s.set(s.world(), 0, 62, 0, "minecraft:diamond_ore");
            breakAt(p, 0, 62, 0);
            p.setGameMode("survival");
            s.server.command(p, "/tier Steve miner 3");
            s.set(s.world(), 0, 62, 0, "minecraft:deepslate_diamond_ore");
            breakAt(p, 0, 62, 0);
            assertEquals(5, s.state().getDiamondCount(p.method_5845()));
        }
    }

    @Test
    void easyCountsIronAndHardCountsAncientDebris() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "ru_ru", "easy");
            for (int i = 0; i < 10; i++) {
                // Even values of i place iron and odd values place diamond, so easy counts 5 iron
                // and ignores the 5 diamonds.
                s.set(s.world(), i * 3, 60, 0, i % 2 == 0 ? "minecraft:iron_ore" : "minecraft:diamond_ore");
                breakAt(p, i * 3, 60, 0);
            }
            assertEquals(5, s.state().getIronCount(p.method_5845()));
            assertEquals(0, s.state().getDiamondCount(p.method_5845()));
        }
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "en_us", "hard");
            s.set(s.world(), 0, 60, 0, "minecraft:ancient_debris");
            breakAt(p, 0, 60, 0);
            // Reusing one position shows that on hard a diamond ore breaks uncounted while ancient
            // debris is counted.
            s.set(s.world(), 0, 60, 0, "minecraft:diamond_ore");
            breakAt(p, 0, 60, 0);
            assertEquals(1, s.state().getAncientDebrisCount(p.method_5845()));
            assertEquals(0, s.state().getDiamondCount(p.method_5845()));
        }
    }

    @Test
    void axeFellsATreeWithLeavesAndGivesLumberjackTierOne() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "en_us", "normal");
            class_3222 alex = s.ready("Alex", "en_us", "normal");
            class_1799 axe = TestServer.hold(p, "minecraft:diamond_axe", 1);
            tree(s, "oak", 5, 5, 5);
            // This log stands 7 blocks from the tree and touches none of its blocks, so felling
            // must leave it and its leaf alone.
            s.set(s.world(), 12, 64, 5, "minecraft:oak_log");
            s.set(s.world(), 11, 65, 5, "minecraft:oak_leaves");
            breakAt(p, 5, 64, 5);
            // The column runs up to y 69 to include the leaf on top, and the side leaf is checked
            // next. Felling removes the leaves as well as the logs.
            for (int y = 64; y <= 69; y++) assertEquals("minecraft:air", s.block(5, y, 5));
            assertEquals("minecraft:air", s.block(6, 68, 5));
            assertEquals("minecraft:oak_log", s.block(12, 64, 5));
            assertEquals("minecraft:oak_leaves", s.block(11, 65, 5));
            // The 5 felled logs cost one point of axe damage each.
            assertEquals(5, axe.getDamage());
            assertTrue(p.field_13987.sentPackets().stream().anyMatch(packet -> packet instanceof class_2743));
            assertTrue(s.world().sounds().contains("minecraft:entity.generic.explode"));
            assertTrue(s.has(p, "lumber_1"));
            assertTrue(TestServer.chat(p).contains("Chop 10 trees per minute for the next tier!"));
            assertTrue(TestServer.chat(alex).contains("Steve unlocked 'Lumberjack' — Tier 1!"));
        }
    }

    @Test
    void logBreaksAloneWithoutLeavesOrWithoutAxeAndFellingKeepsTheWoodLimits() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "en_us", "normal");
            for (int y = 64; y < 67; y++) s.set(s.world(), 0, y, 0, "minecraft:oak_log");
            TestServer.hold(p, "minecraft:iron_axe", 1);
            // The column has no leaves, so only the broken log goes even with an axe in hand.
            breakAt(p, 0, 64, 0);
            assertEquals("minecraft:oak_log", s.block(0, 65, 0));
            tree(s, "oak", 20, 0, 3);
            TestServer.hold(p, "minecraft:stick", 1);
            // A stick breaks just the one log and gives no Lumberjack tier.
            breakAt(p, 20, 64, 0);
            assertEquals("minecraft:oak_log", s.block(20, 65, 0));
            assertFalse(s.has(p, "lumber_1"));
            class_1799 axe = TestServer.hold(p, "minecraft:iron_axe", 1);
            axe.method_7948().method_10566("Enchantments", TestServer.enchantments("minecraft:unbreaking", 3));
            tree(s, "oak", 40, 0, 40);
            s.set(s.world(), 41, 66, 0, "minecraft:oak_leaves");
            breakAt(p, 40, 64, 0);
            // Oak felling stops at 35 logs, y 64 to 98, so the log at y 99 stays. The extra leaf
            // is at y 66 because this tree's own leaves are placed far above that limit.
            assertEquals("minecraft:air", s.block(40, 98, 0));
            assertEquals("minecraft:oak_log", s.block(40, 99, 0));
            assertTrue(axe.getDamage() >= 5 && axe.getDamage() < 15, "Unbreaking III, rolled once, spares 3 in 4 of the 35 logs: " + axe.getDamage());
            tree(s, "birch", 60, 0, 30);
            s.set(s.world(), 61, 66, 0, "minecraft:birch_leaves");
            breakAt(p, 60, 64, 0);
            // Birch stops sooner: y 64 to 89 is 26 logs, and the log at y 90 remains.
            assertEquals("minecraft:air", s.block(60, 89, 0));
            assertEquals("minecraft:birch_log", s.block(60, 90, 0));
        }
    }

    @Test
    void treeCountsGiveLumberjackTiersTwoAndThreeOnEasy() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "en_us", "easy");
            TestServer.hold(p, "minecraft:netherite_axe", 1);
            for (int i = 1; i <= 50; i++) {
                // Two-log trees 20 blocks apart stay separate. No ticks pass between them, so all
                // 50 fall within any per-minute window.
                tree(s, "spruce", i * 20, 0, 2);
                breakAt(p, i * 20, 64, 0);
                // On easy, Lumberjack tier 2 comes at the 6th tree and tier 3 at the 50th.
                assertEquals(i >= 6, s.has(p, "lumber_2"), "after " + i);
                assertEquals(i >= 50, s.has(p, "lumber_3"), "after " + i);
            }
            assertTrue(TestServer.chat(p).contains("Lumberjack progress: 12/50 trees!"));
            assertTrue(TestServer.chat(p).contains("Lumberjack progress: 25/50 trees!"));
        }
    }

    @Test
    void pickaxeBreaksAVeinAndGivesMinerTiers() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "en_us", "normal");
            class_1799 pickaxe = TestServer.hold(p, "minecraft:iron_pickaxe", 1);
            s.set(s.world(), 0, 40, 0, "minecraft:coal_ore");
            // A lone ore breaks normally but is not a vein, so it gives no Miner tier.
            breakAt(p, 0, 40, 0);
            assertFalse(s.has(p, "miner_1"));
            assertEquals("minecraft:air", s.block(0, 40, 0));
            s.set(s.world(), 0, 40, 0, "minecraft:coal_ore");
            // This ore touches the first only at a corner and is still taken as part of the vein,
            // while the stone beside it is not.
            s.set(s.world(), 1, 41, 1, "minecraft:coal_ore");
            s.set(s.world(), 2, 41, 1, "minecraft:stone");
            breakAt(p, 0, 40, 0);
            assertEquals("minecraft:air", s.block(1, 41, 1));
            assertEquals("minecraft:stone", s.block(2, 41, 1));
            assertEquals(2, pickaxe.getDamage());
            assertTrue(s.has(p, "miner_1") && !s.has(p, "miner_2"));
            pickaxe.method_7948().method_10566("Enchantments", TestServer.enchantments("minecraft:unbreaking", 3));
            // The row has 70 ores but the vein stops at 64, x 0 to 63. The damage bounds add those
            // 64 ores, as thinned by Unbreaking, to the earlier 2.
            for (int x = 0; x < 70; x++) s.set(s.world(), x, 30, 0, "minecraft:nether_quartz_ore");
            breakAt(p, 0, 30, 0);
            assertTrue(pickaxe.getDamage() >= 2 + 9 && pickaxe.getDamage() < 2 + 25, "Unbreaking III, rolled once, spares 3 in 4 of the 64 ores: " + pickaxe.getDamage());
            assertEquals("minecraft:air", s.block(63, 30, 0));
            assertEquals("minecraft:nether_quartz_ore", s.block(64, 30, 0));
            assertTrue(s.has(p, "miner_2") && !s.has(p, "miner_3"));
            assertTrue(TestServer.chat(p).contains(Lang.get("en_us", "miner.tier2.hint.diamonds", 10)));
            // Topping up the diamond count to 10 meets the hint's goal, and the next vein, two
            // gold ores, unlocks tier 3.
            s.state().incrementDiamondCount(p.method_5845(), 10);
            s.set(s.world(), 0, 20, 0, "minecraft:gold_ore");
            s.set(s.world(), 0, 21, 0, "minecraft:gold_ore");
            breakAt(p, 0, 20, 0);
            assertTrue(s.has(p, "miner_3"));
        }
    }
}
