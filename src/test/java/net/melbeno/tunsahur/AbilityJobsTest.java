/*
 * Exercises the mod's movement abilities on a test server: the lumber jump that spends held logs,
 * the sneaking miner push along the look direction, Fisher bounces off water and Lava Fisher
 * bounces off lava. Each test grants tiers with /tier, acts, and then reads the resulting
 * velocity. It reads that velocity either from the newest packet the player was sent, through
 * lastPacket, or from the player itself after fall or reenter has ticked the world. Tier 4 in each
 * branch is reached by repeating the action until its count is met, and is then confirmed by a
 * stronger launch.
 */
package net.melbeno.tunsahur;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** Lumber jump, miner push, water and lava bounces, and Fisher tier 4. */
class AbilityJobsTest {

    /**
     * Takes the newest entry in the player's sent-packet list as the velocity update under test
     * and returns its velocity. A null result means nothing was sent, which the tests use to show
     * that an ability did not fire.
     */
    private static class_243 lastPacket(class_3222 p) {
        var packets = p.field_13987.sentPackets();
        return packets.isEmpty() ? null : ((class_2743) packets.get(packets.size() - 1)).getVelocity();
    }

    /** A pool of a fluid, 6 deep (y 56 to 61) over stone, around x = 100, z = 0. */
    private static void pool(TestServer s, class_3218 world, String fluid) {
        // The stone floor sits at y 55 under the fluid, and the pool spans 17 by 17 blocks, x 92
        // to 108 and z -8 to 8, so a drop at x 100.5, z 0.5 lands near its centre.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                s.set(world, 100 + x, 55, z, "minecraft:stone");
                for (int y = 56; y <= 61; y++) s.set(world, 100 + x, y, z, fluid);
            }
        }
    }

    /** Drops the sneaking player from a height; ticks until it touches the fluid, then returns its velocity. */
    private static class_243 fall(TestServer s, class_3222 p, class_3218 world, double fromY) {
        // The teleport and the zeroed velocity make every drop start from rest at the same column.
        // The forced sneak matters because the bounce tested here is the sneaking one.
        p.changeWorld(world);
        p.method_5814(100.5, fromY, 0.5);
        p.method_18800(0, 0, 0);
        p.setSneaking(true);
        s.tick(1);
        // The 200-tick cap ends the wait even if the player never touches either fluid. In that
        // case the velocity returned is simply the one after the last tick.
        for (int i = 0; i < 200 && !p.method_5799() && !p.method_5771(); i++) s.tick(1);
        return p.method_18798();
    }

    /** Ticks until the player has left the water and touched it again. */
    private static class_243 reenter(TestServer s, class_3222 p) {
        // The first loop waits until the bounce has carried the player out of the water, and the
        // second waits until the player falls back in. The velocity returned is therefore the one
        // taken at the second touch.
        for (int i = 0; i < 200 && p.method_5799(); i++) s.tick(1);
        for (int i = 0; i < 200 && !p.method_5799(); i++) s.tick(1);
        return p.method_18798();
    }

    @Test
    void lumberJumpSpendsThreeLogsAndGivesTierFourAtTwenty() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "ru_ru", "normal");
            TestServer.hold(p, "minecraft:oak_log", 2);
            // Holding only 2 logs without the tier sends nothing. After tier 3 is granted, the
            // same 2 logs fall short of the 3 needed, so the not-enough-logs message appears and
            // still nothing is sent.
            p.method_6043();
            assertNull(lastPacket(p));
            s.server.command(p, "/tier Steve lumber 3");
            p.method_6043();
            assertTrue(TestServer.chat(p).contains("Недостаточно бревен (нужно 3)!"));
            assertNull(lastPacket(p));
            class_1799 logs = TestServer.hold(p, "minecraft:oak_log", 64);
            s.tick(20);
            p.method_6043();
            // The successful jump takes 3 of the 64 held logs: 64 - 3 = 61.
            assertEquals(61, logs.method_7947());
            assertEquals(0.9, lastPacket(p).field_1351);
            assertTrue(s.world().sounds().containsAll(java.util.List.of("minecraft:entity.arrow.shoot", "minecraft:block.wood.break")));
            s.tick(1);
            // This expects the whole 0.9 launch to be applied in a single tick, which means the
            // player starts that tick at y 64.
            assertEquals(64.9, p.method_23318(), 1e-9);
            // Together with the first successful jump these make 20 jumps, spending 60 of the 64
            // logs. The 4 left still cover the 3 needed for the tier-4 jump, which launches at 1.4
            // instead of 0.9.
            for (int i = 2; i <= 20; i++) p.method_6043();
            assertTrue(s.has(p, "lumber_4"));
            assertTrue(TestServer.chat(p).contains("Steve открыл 'Лесоруб' — тир 4!"));
            p.method_6043();
            assertEquals(1.4, lastPacket(p).field_1351);
        }
    }

    @Test
    void minerPushLaunchesSneakingPlayerAlongTheLookAndGivesTierFourAtTen() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "en_us", "normal");
            s.server.command(p, "/tier Steve miner 3");
            TestServer.hold(p, "minecraft:diamond_pickaxe", 1);
            p.setRotation(0, 0);
            // At tier 3 and holding a pickaxe, a jump without sneaking does not push.
            p.method_6043();
            assertNull(lastPacket(p));
            p.setSneaking(true);
            p.method_6043();
            // With rotation (0, 0) the whole push goes along z: 15 at tier 3. After the tenth push
            // unlocks tier 4, the push rises to 20.
            assertEquals(15.0, lastPacket(p).field_1350, 1e-9);
            assertEquals(100, p.getStatusEffect(class_1294.field_5906).getDuration());
            for (int i = 2; i <= 10; i++) p.method_6043();
            assertTrue(s.has(p, "miner_4"));
            assertTrue(TestServer.chat(p).contains("Steve открыл 'Шахтёр' — тир 4!"));
            p.method_6043();
            assertEquals(20.0, lastPacket(p).field_1350, 1e-9);
        }
    }

    @Test
    void sneakingFallIntoWaterBouncesTwiceWithFisherTierThree() throws InterruptedException {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "en_us", "normal");
            pool(s, s.world(), "minecraft:water");
            fall(s, p, s.world(), 70);
            // Without the Fisher tier, a sneaking fall into water sends no velocity update.
            assertNull(lastPacket(p), "no bounce without the tier");
            s.server.command(p, "/tier Steve fisher 3");
            class_1799 boots = new class_1799(net.minecraft.class_1802.field_8370);
            p.method_31548().setStack(36, boots);
            class_243 first = fall(s, p, s.world(), 70);
            // Comparing by identity confirms that the velocity at the moment of contact is the one
            // just sent as the bounce.
            assertTrue(first.field_1351 >= 0.4 && first == lastPacket(p), "first bounce");
            assertTrue(boots.getDamage() > 0);
            assertTrue(s.world().sounds().contains("minecraft:item.totem.use"));
            // This wears the boots down so that the second bounce breaks them, which the
            // brokenSlots check confirms.
            boots.method_7970(64 - boots.getDamage(), s.world().field_9229, p);
            // The sleeps let wall-clock time pass between entries, while the world itself advances
            // only through explicit ticks.
            Thread.sleep(400);
            assertTrue(reenter(s, p).field_1351 > 0, "second bounce");
            assertEquals(java.util.List.of(class_1304.field_6166), p.brokenSlots(), "the boots break, shown as the feet slot");
            Thread.sleep(400);
            // After two bounces, a third entry into the water keeps the player falling until the
            // ground has been touched.
            assertTrue(reenter(s, p).field_1351 < 0, "no third bounce before touching ground");
            assertFalse(s.has(p, "fisher_4"));
            // The player is moved onto dry ground outside the pool, which spans x 92 to 108, and
            // ticked twice before the creative drop.
            p.setGameMode("creative");
            p.method_5814(0.5, 64, 0.5);
            s.tick(2);
            assertTrue(fall(s, p, s.world(), 70).field_1351 < 0, "creative players don't bounce");
        }
    }

    @Test
    void lavaBounceNeedsLavaFisherThreePutsOutFireAndIsCappedInTheNether() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "en_us", "normal");
            class_3218 nether = s.server.method_3847(class_1937.field_25180);
            pool(s, nether, "minecraft:lava");
            s.server.command(p, "/tier Steve fisher 3");
            fall(s, p, nether, 70);
            // Fisher tier 3 alone gives no bounce in lava. Only Lava Fisher tier 3 does.
            assertNull(lastPacket(p));
            s.server.command(p, "/tier Steve lava_fisher 3");
            p.method_5814(0.5, 63, 0.5);
            s.tick(1);
            // The sideways look gives the bounce a horizontal part. In the Nether its x and z
            // components combine to exactly 1.6, the cap this test checks.
            p.setRotation(-45, 90);
            class_243 v = fall(s, p, nether, 90);
            assertTrue(v.field_1351 >= 0.4);
            assertEquals(1.6, Math.hypot(v.field_1352, v.field_1350), 1e-6);
            assertTrue(p.getFireTicks() <= 0);
        }
    }

    @Test
    void waterBounceAfterAFallOfSeventyFiveBlocksGivesFisherTierFour() throws InterruptedException {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "en_us", "normal");
            class_3222 alex = s.ready("Alex", "en_us", "normal");
            pool(s, s.world(), "minecraft:water");
            s.server.command(p, "/tier Steve fisher 3");
            // The fluid tops out at y 61, so a drop from 125 falls about 64 blocks, which bounces
            // but is short of the 75 needed for tier 4.
            assertTrue(fall(s, p, s.world(), 125).field_1351 > 0);
            assertFalse(s.has(p, "fisher_4"));
            Thread.sleep(400);
            p.method_5814(0.5, 63, 0.5);
            s.tick(1);
            // A drop from 140 falls about 79 blocks, which clears 75 and unlocks tier 4. That
            // unlock is announced to the other player and adds Lava Fisher to page 3 of the quest
            // book.
            fall(s, p, s.world(), 140);
            assertTrue(s.has(p, "fisher_4"));
            assertTrue(TestServer.chat(alex).contains("Steve unlocked 'Fisher' — Tier 4! Bounce enhanced."));
            assertTrue(TestServer.bookPage(p, 3).contains("Lava Fisher"));
        }
    }
}
