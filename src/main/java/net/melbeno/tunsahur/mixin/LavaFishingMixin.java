/*
 * Adds lava fishing for players who hold the fisher_4 achievement. The server tick hook keeps an
 * armed, waiting or biting state for the bobber while it sits in lava and pins it to the lava
 * surface. The reel-in hook reads that state: early pulls yield nothing, a pull during the bite
 * window rolls loot from a per-dimension table and flings it at the player. It then advances the
 * four lava_fisher tiers through AchievementState counters. The roll tables, the chance lookup and
 * the particle tiers share one set of percentages.
 */
package net.melbeno.tunsahur.mixin;

import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1536;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.melbeno.tunsahur.AchievementState;
import net.melbeno.tunsahur.Lang;
import net.melbeno.tunsahur.TunSahur;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Рыбалка в лаве.
 * Доступна только после получения "fisher_4".
 *
 * Механика:
 *  - Баббер удерживается на поверхности лавы, ванильные счётчики рыбалки подавляются.
 *  - Укусы: случайно от 100 до 500 тиков после заброса.
 *  - Вытащить лут можно только в окне укуса (60 тиков).
 *    Если окно пропущено — таймер перезапускается.
 *  - Частицы: при приближении к наживке и при активном укусе.
 */
@Mixin(class_1536.class)
public abstract class LavaFishingMixin {

    @Shadow private int field_7173;  // ванильный счётчик рыбалки
    @Shadow private int field_7174;  // ванильный счётчик рыбалки

    // ─────────────── Состояние лавы ───────────────

    @Unique private int tunsahur$lavaTimer = -1;   // тики до следующего укуса
    /**
     * True once a bite timer has been rolled for the current stay in lava. The pull hook ignores
     * the bobber until this is set.
     */
    @Unique private boolean tunsahur$lavaArmed = false;
    /**
     * True while a bite is active and a pull would succeed. It is false while the timer counts
     * down.
     */
    @Unique private boolean tunsahur$lavaReady = false;
    // Окно в котором можно успеть вытащить активного "укушенного" лута
    @Unique private int tunsahur$catchWindow = -1;

    /**
     * Shared static generator used by every bobber and by all the loot and particle helpers.
     */
    private static final Random RNG = new Random();

    @Shadow public abstract class_1657 method_6947();

    // ─────────────── Тик ───────────────

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void tunsahur$lavaTick(CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not the target type at
        // compile time.
        class_1536 bobber = (class_1536) (Object) this;
        // Client-side copies return here, so all lava state changes only on the server.
        if (bobber.method_37908().field_9236) return;
        if (!(bobber.method_37908() instanceof class_3218 sw)) return;
        if (!(method_6947() instanceof class_3222 sp)) return;

        AchievementState ach = AchievementState.get(sp.method_5682());
        if (!ach.hasAchievement(sp.method_5845(), "fisher_4")) return;

        // Leaving lava clears all four fields, so re-entering lava starts with a fresh random
        // delay and no carried-over bite.
        if (!isInLava(sw, bobber)) {
            // Полный сброс если выплыл из лавы
            tunsahur$lavaArmed  = false;
            tunsahur$lavaTimer  = -1;
            tunsahur$lavaReady  = false;
            tunsahur$catchWindow = -1;
            return;
        }

        // 1) Подавляем vanilla-механику рыбалки
        field_7173 = 10;
        // This runs at TAIL, after the vanilla tick body, so both counters are overwritten with 10
        // on every tick spent in lava.
        field_7174 = 10;

        // 2) Удерживаем баббер на поверхности лавы
        double surfaceY = getLavaSurfaceY(sw, bobber);
        // The bobber is placed on the computed surface every tick. Zeroing its velocity keeps it
        // from drifting or sinking before the next tick.
        bobber.method_20620(bobber.method_23317(), surfaceY, bobber.method_23321());
        bobber.method_18800(0, 0, 0);

        // 3) Запускаем таймер укуса (100 – 500 тиков)
        if (!tunsahur$lavaArmed) {
            // nextInt(401) yields 0–400, so the delay is 100–500 ticks inclusive.
            tunsahur$lavaTimer = 100 + RNG.nextInt(401);
            tunsahur$lavaArmed = true;
        }

        // The position is read after the snap above, so the particles appear at surface height.
        class_243 pos = bobber.method_19538();

        if (!tunsahur$lavaReady) {
            // Фаза ожидания: рыба приближается
            if (sw.method_8510() % 6L == 0L) spawnApproachParticle(sw, pos);
            // The counter is pre-decremented in the same tick it is armed. A timer of 100
            // therefore reaches 0 on the 100th tick in lava.
            if (--tunsahur$lavaTimer <= 0) {
                // Укус! Открываем окно в 3 секунды чтобы поймать
                tunsahur$lavaReady   = true;
                // The window is counted in ticks by the same pre-decrement pattern below.
                tunsahur$catchWindow = 60;   // 3 сек
            }
        } else {
            // Активное окно: лут пришёл, нужно успеть вытащить
            if (sw.method_8510() % 15L == 0L) spawnBitePulse(sw, pos);
            // A missed window rerolls the timer here directly. Armed stays true, so the arming
            // branch does not run again.
            if (--tunsahur$catchWindow <= 0) {
                // Лут уплыл обратно — ждём следующего
                tunsahur$lavaReady  = false;
                tunsahur$lavaTimer  = 100 + RNG.nextInt(401);
                tunsahur$catchWindow = -1;
            }
        }
    }

    // ─────────────── Вытаскивание ───────────────

    @Inject(method = "method_6957", at = @At("HEAD"), cancellable = true)
    private void tunsahur$lavaPull(class_1799 usedItem, CallbackInfoReturnable<Integer> cir) {
        class_1536 bobber = (class_1536) (Object) this;
        if (bobber.method_37908().field_9236) return;
        if (!(bobber.method_37908() instanceof class_3218 sw)) return;
        if (!(method_6947() instanceof class_3222 sp)) return;

        AchievementState ach = AchievementState.get(sp.method_5682());
        if (!ach.hasAchievement(sp.method_5845(), "fisher_4")) return;
        // Before the first lava tick has armed the bobber, the pull falls through to vanilla
        // behaviour.
        if (!tunsahur$lavaArmed) return;   // Ещё не инициализировались — не трогаем

        // Удочка не проверяется
        // Если не готово ещё — блокируем vanilla и отменяем рывок
        if (!tunsahur$lavaReady) {
            // Setting a return value on this cancellable hook skips the vanilla body, so an early
            // pull yields nothing and 0 is returned.
            cir.setReturnValue(0);
            return;
        }

        // ─── Поймали! Блокируем vanilla-механику ───
        double surfaceY = getLavaSurfaceY(sw, bobber);
        // The dimension decides both the loot table and whether the Tier 4 counter and check
        // apply.
        boolean isNether = sw.method_27983().equals(class_1937.field_25180);

        // Таблица лута зависит от измерения
        class_1799 loot = isNether ? rollNetherLoot() : rollOverworldLoot();

        // The loot spawns 1.5 blocks above the lava surface, not at the bobber's raw height.
        class_1542 lootEntity = new class_1542(sw,
                bobber.method_23317(), surfaceY + 1.5, bobber.method_23321(), loot);
        lootEntity.method_20803(0);
        lootEntity.method_6975();

        // Отправляем в сторону игрока
        double dx = sp.method_23317() - bobber.method_23317();
        double dy = sp.method_23318() - surfaceY;
        double dz = sp.method_23321() - bobber.method_23321();
        double d  = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Example: the player is 10 blocks away horizontally at surface height, so dx=10, dy=0,
        // d=10. The velocity is then (1.0, 0.8, 0), and the upward part grows with distance.
        lootEntity.method_18800(dx * 0.1, dy * 0.1 + d * 0.08, dz * 0.1);

        sw.method_8649(lootEntity);
        // The chance is looked up from the rolled stack, so the particle burst matches the loot's
        // rarity.
        spawnCatchParticles(sw, bobber.method_19538(), getLootChance(loot, isNether));

        // Сброс — следующий заброс начнётся с нового тайминга
        tunsahur$lavaArmed   = false;
        // Clearing armed means the next lava tick rolls a fresh 100–500 delay, even if the bobber
        // stays in lava.
        tunsahur$lavaTimer   = -1;
        tunsahur$lavaReady   = false;
        tunsahur$catchWindow = -1;

        // ─── Ачивки ───
        String uuid = sp.method_5845();

        // The flags are captured before any grant, so at most one tier can be granted per catch.
        boolean alreadyHadT1 = ach.hasAchievement(uuid, "lava_fisher_1");
        boolean alreadyHadT2 = ach.hasAchievement(uuid, "lava_fisher_2");
        boolean alreadyHadT3 = ach.hasAchievement(uuid, "lava_fisher_3");

        // Счётчики — до проверки порогов
        if (alreadyHadT1) ach.incrementLavaFishCount(uuid);
        // The general counter only grows once Tier 1 is held, so the catch that grants Tier 1 is
        // not counted. The Nether counter likewise starts only after Tier 2.
        if (alreadyHadT2 && isNether) ach.incrementNetherLavaFishCount(uuid);

        // ── Tier 1: первая рыба в лаве
        if (!alreadyHadT1) {
            // Each grant is followed by a forced save, a broadcast, a hint for the next tier and a
            // quest book refresh.
            ach.grantAchievement(uuid, "lava_fisher_1");
            AchievementState.forceSave(sw.method_8503());
            TunSahur.broadcastAch(sw.method_8503(), sp,
                    "lava_fisher.tier1.unlock", ach, class_124.field_1060);
            sp.method_7353(class_2561.method_43470(Lang.get(sp, "lava_fisher.tier2.hint"))
                    .method_27692(class_124.field_1054), false);
            TunSahur.giveOrUpdateQuestBook(sp);

        // ── Tier 2: 10 уловов
        } else if (!alreadyHadT2) {
            // This count already includes the current catch, because it was incremented above.
            int lavaCount = ach.getLavaFishCount(uuid);
            if (lavaCount >= 10) {
                ach.grantAchievement(uuid, "lava_fisher_2");
                AchievementState.forceSave(sw.method_8503());
                TunSahur.broadcastAch(sw.method_8503(), sp,
                        "lava_fisher.tier2.unlock", ach, class_124.field_1054);
                sp.method_7353(class_2561.method_43470(
                        Lang.get(sp, "lava_fisher.tier3.hint." + ach.getDifficulty()))
                        .method_27692(class_124.field_1054), false);
                TunSahur.giveOrUpdateQuestBook(sp);
            }

        // ── Tier 3: редкие лоты (easy 3 / hard 4 / иначе 6)
        } else if (!alreadyHadT3) {
            double chance = getLootChance(loot, isNether);
            // Outside hard mode, overworld books, golden items and the 10% item count as rare. In
            // the Nether, every entry at 10% or below counts.
            boolean isRare = chance <= 10.0;
            // Hard: редким считается только лут с шансом ниже 7.4%
            if (ach.getDifficulty().equals("hard") && chance >= 7.4) isRare = false;

            // On hard, chance >= 7.4 drops the 10% and 7.5% entries, so only the 2.5% and 5%
            // results count.
            if (isRare) {
                ach.incrementRareLavaFishCount(uuid);
                int rareCount = ach.getRareLavaFishCount(uuid);
                // This threshold applies to the rare counter, which is only incremented while Tier
                // 3 is missing.
                int neededT3 = switch (ach.getDifficulty()) {
                    case "easy"   -> 3;
                    case "hard"   -> 4;
                    default       -> 6;
                };
                if (rareCount >= neededT3) {
                    ach.grantAchievement(uuid, "lava_fisher_3");
                    AchievementState.forceSave(sw.method_8503());
                    TunSahur.broadcastAch(sw.method_8503(), sp,
                            "lava_fisher.tier3.unlock", ach, class_124.field_1065);
                    sp.method_7353(class_2561.method_43470(
                            Lang.get(sp, "lava_fisher.tier4.hint"))
                            .method_27692(class_124.field_1054), false);
                    TunSahur.giveOrUpdateQuestBook(sp);
                }
            }

        // ── Tier 4: уловы в Нижнем мире
        } else if (!ach.hasAchievement(uuid, "lava_fisher_4") && isNether) {
            // This is reached only on Nether catches, and the Nether counter has been growing
            // since Tier 2 was granted.
            int netherCount = ach.getNetherLavaFishCount(uuid);
            int neededT4 = switch (ach.getDifficulty()) {
                case "easy" -> 15;
                case "hard" -> 50;
                default     -> 25;
            };
            if (netherCount >= neededT4) {
                ach.grantAchievement(uuid, "lava_fisher_4");
                AchievementState.forceSave(sw.method_8503());
                TunSahur.broadcastAch(sw.method_8503(), sp,
                        "lava_fisher.tier4.unlock", ach, class_124.field_1065);
                sp.method_7353(class_2561.method_43470(
                        Lang.get(sp, "lava_fisher.tier4.unlock"))
                        .method_27692(class_124.field_1065), false);
                TunSahur.giveOrUpdateQuestBook(sp);
            }
        }

        // Every path past the readiness check ends here, cancelling vanilla reel-in and returning
        // 1 instead of the 0 used for early pulls.
        cir.setReturnValue(1);
    }

    // ─────────────── Таблицы луата ───────────────

    @Unique private static final class_1792[] COOKED_FISH  = {
            class_1802.field_8373, class_1802.field_8509
    };
    /**
     * The array is used both to roll a golden item and to recognise one in getLootChance, so an
     * entry added here affects both.
     */
    @Unique private static final class_1792[] GOLDEN_ITEMS  = {
            class_1802.field_8845,  class_1802.field_8335,  class_1802.field_8825,
            class_1802.field_8322,  class_1802.field_8303,  class_1802.field_8862,
            class_1802.field_8678,  class_1802.field_8416,  class_1802.field_8753,
            class_1802.field_8463,  class_1802.field_8560
    };

    /** Overworld: 4 исхода по таблице шансов */
    @Unique
    private static class_1799 rollOverworldLoot() {
        // r is 0–999, so each band width divided by 10 is its percent. For example, r=925 falls in
        // the 900–949 band.
        int r = RNG.nextInt(1000);
        if (r <  800) return new class_1799(COOKED_FISH[RNG.nextInt(COOKED_FISH.length)], 1); // 80% Приготовленная рыба
        if (r <  900) return new class_1799(class_1802.field_8695, 1 + RNG.nextInt(3));       // 10% (1–3)
        if (r <  950) return new class_1799(GOLDEN_ITEMS[RNG.nextInt(GOLDEN_ITEMS.length)], 1); // 5% Золотой предмет
        // 5% — зачарованная книга
        return makeFireEnchantBook();
    }

    /** Nether: 8 видов */
    @Unique
    private static class_1799 rollNetherLoot() {
        // Example: r=400 lands in the 375–624 band, which is the third entry.
        int r = RNG.nextInt(1000);
        if (r <  125) return new class_1799(class_1802.field_8135,  1);                  // 12.5%
        if (r <  375) return new class_1799(class_1802.field_8695,  1 + RNG.nextInt(3)); // 25% (1–3)
        if (r <  625) return new class_1799(class_1802.field_8261,  1 + RNG.nextInt(3)); // 25% (1–3)
        if (r <  750) return new class_1799(class_1802.field_8894,  1);                  // 12.5%
        if (r <  850) return new class_1799(class_1802.field_8634,  1 + RNG.nextInt(2)); // 10% (1–2)
        if (r <  900) return new class_1799(class_1802.field_22019, 1);                  // 5%
        if (r <  925) return new class_1799(class_1802.field_8560,  1);                  // 2.5%
        // The remaining 925–999 range is 75 values, which gives 7.5%.
        return new class_1799(class_1802.field_8745, 1 + RNG.nextInt(2));               // 7.5% (1–2)
    }

    /** Зачарованная книга с огненным зачарованием */
    @Unique
    private static class_1799 makeFireEnchantBook() {
        // A single random enchantment is written into a new book stack.
        class_1799 book = new class_1799(class_1802.field_8598);
        class_2499 enchants = new class_2499();
        class_2487 e = new class_2487();
        // Три равно вероятных варианта на Огненной книге
        switch (RNG.nextInt(3)) {
            // Levels come out as 1–2 for the first option, always 1 for the second and 1–4 for the
            // third.
            case 0 -> { e.method_10582("id", "minecraft:fire_aspect");      e.method_10575("lvl", (short)(1 + RNG.nextInt(2))); }
            case 1 -> { e.method_10582("id", "minecraft:flame");            e.method_10575("lvl", (short)1); }
            default -> { e.method_10582("id", "minecraft:fire_protection"); e.method_10575("lvl", (short)(1 + RNG.nextInt(4))); }
        }
        enchants.add(e);
        // The one-entry list is stored on the stack's tag under StoredEnchantments.
        book.method_7948().method_10566("StoredEnchantments", enchants);
        return book;
    }

    /** Шанс (в %) получения данного луата — для редкости и частиц */
    @Unique
    private static double getLootChance(class_1799 stack, boolean isNether) {
        // These values mirror the bands in the two roll methods and must change with them, or the
        // rarity and particle tiers will drift.
        if (!isNether) {
            // Overworld
            if (stack.method_31574(class_1802.field_8598))  return 5.0;   // Зачарованная книга
            if (stack.method_31574(class_1802.field_8695))  return 10.0;
            // Any stack not matched above is treated as the 80% band.
            for (class_1792 gi : GOLDEN_ITEMS) if (stack.method_31574(gi)) return 5.0; // Золотой предмет
            return 80.0;                                                   // Приг. рыба
        } else {
            // Nether
            if (stack.method_31574(class_1802.field_8560))  return 2.5;
            if (stack.method_31574(class_1802.field_22019)) return 5.0;
            if (stack.method_31574(class_1802.field_8634))  return 10.0;
            if (stack.method_31574(class_1802.field_8745))  return 7.5;
            if (stack.method_31574(class_1802.field_8135))  return 12.5;
            if (stack.method_31574(class_1802.field_8894))  return 12.5;
            // The 25% default covers both 25% Nether bands.
            return 25.0;
        }
    }

    // ─────────────── Вспомогательные ───────────────

    @Unique
    private static boolean isInLava(class_3218 world, class_1536 bobber) {
        // The bobber's own block and the block below are both checked, so a bobber resting just
        // above lava still counts as in lava.
        class_2338 bp = bobber.method_24515();
        return isLavaAt(world, bp) || isLavaAt(world, bp.method_10074());
    }

    @Unique
    private static boolean isLavaAt(class_3218 world, class_2338 pos) {
        class_3611 f = world.method_8316(pos).method_15772();
        // Either of two fluid types counts as lava for every check in this class.
        return f == class_3612.field_15908 || f == class_3612.field_15907;
    }

    @Unique
    private static double getLavaSurfaceY(class_3218 world, class_1536 bobber) {
        // Math.floor is needed because an int cast truncates toward zero. For example, x=-0.5 must
        // map to block -1, not 0.
        class_2338 bp = new class_2338(
                (int) Math.floor(bobber.method_23317()),
                (int) Math.floor(bobber.method_23318()),
                (int) Math.floor(bobber.method_23321()));
        // The search goes down at most 4 blocks. If none is lava, bp ends 4 blocks below the start
        // and is used as-is.
        if (!isLavaAt(world, bp)) {
            for (int i = 0; i < 4; i++) {
                bp = bp.method_10074();
                if (isLavaAt(world, bp)) break;
            }
        }
        while (isLavaAt(world, bp.method_10084())) bp = bp.method_10084();
        // The climb stops at the topmost connected lava block. The result is its integer Y plus
        // the fluid height the fluid state reports there.
        return bp.method_10264() + world.method_8316(bp).method_15763(world, bp);
    }

    // ─────────────── Частицы ───────────────

    /** Подход рыбы — частицы по кругу вокруг баббера */
    @Unique
    private static void spawnApproachParticle(class_3218 world, class_243 bobPos) {
        // Each particle lands on a ring 2–5 blocks from the bobber at a random angle, just above
        // the surface.
        double angle = RNG.nextDouble() * Math.PI * 2;
        double dist  = 2.0 + RNG.nextDouble() * 3.0;
        double sx = bobPos.field_1352 + Math.cos(angle) * dist;
        double sz = bobPos.field_1350 + Math.sin(angle) * dist;
        world.method_14199(class_2398.field_11240,
                sx, bobPos.field_1351 + 0.05, sz, 1, 0, 0, 0, 0);
        // One call in three adds a second particle at the same spot.
        if (RNG.nextInt(3) == 0)
            world.method_14199(class_2398.field_11239,
                    sx, bobPos.field_1351 + 0.05, sz, 1, 0, 0, 0, 0);
    }

    /** Активный укус — вспышка частиц пока лут ждёт */
    @Unique
    private static void spawnBitePulse(class_3218 world, class_243 pos) {
        // Both bursts are centred on the bobber with small spreads, and they repeat every 15 ticks
        // during the bite window.
        world.method_14199(class_2398.field_11240,
                pos.field_1352, pos.field_1351 + 0.05, pos.field_1350, 6, 0.2, 0.05, 0.2, 0.04);
        world.method_14199(class_2398.field_11239,
                pos.field_1352, pos.field_1351,        pos.field_1350, 4, 0.15, 0.05, 0.15, 0);
    }

    /** Вылет добычи — частицы, зависящие от редкости */
    @Unique
    private static void spawnCatchParticles(class_3218 world, class_243 pos, double chance) {
        // Example: 5.0 takes the large fountain, 7.5 and 10.0 take the middle branch, and 12.5 or
        // more takes the small one.
        if (chance < 7.0) {
            // ТОП (ниже 7%) — большой фонтан
            world.method_14199(class_2398.field_22246,
                    pos.field_1352, pos.field_1351 + 0.2, pos.field_1350, 50, 0.5, 0.4, 0.5, 0.25);
            world.method_14199(class_2398.field_23114,
                    pos.field_1352, pos.field_1351 + 0.4, pos.field_1350, 20, 0.3, 0.3, 0.3, 0.2);
        } else if (chance <= 10.5) {
            // Редкий (7–10.5%)
            world.method_14199(class_2398.field_11240,
                    pos.field_1352, pos.field_1351 + 0.2, pos.field_1350, 50, 0.5, 0.4, 0.5, 0.25);
            world.method_14199(class_2398.field_11239,
                    pos.field_1352, pos.field_1351 + 0.3, pos.field_1350, 20, 0.3, 0.2, 0.3, 0);
        } else {
            // Обычный (выше 10.5%) — небольшой фонтан
            world.method_14199(class_2398.field_11237,
                    pos.field_1352, pos.field_1351 + 0.3, pos.field_1350, 30, 0.4, 0.3, 0.4, 0.04);
            world.method_14199(class_2398.field_11240,
                    pos.field_1352, pos.field_1351 + 0.2, pos.field_1350, 15, 0.3, 0.1, 0.3, 0.05);
        }
    }
}
