/*
 * Reacts to a successful return from class_1536's method_6957 on the server. It takes the item
 * entity with the smallest field_6012 near the hook as the catch, and in lava it lifts that item
 * to the lava surface and throws it toward the player. It then grades the catch with getRarity,
 * spawns particles for that grade and advances the sea and lava fishing tiers kept in
 * AchievementState. Tier blocks run in a fixed order, so one catch can both grant a tier and count
 * toward the next one. Every grant calls forceSave, broadcasts to all players and updates counters
 * keyed by the player's uuid string.
 */
package net.melbeno.tunsahur.mixin;

import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1536;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.melbeno.tunsahur.AchievementState;
import net.melbeno.tunsahur.RarityLevel;
import net.melbeno.tunsahur.TunSahur;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1536.class)
public abstract class FishingMixin {
    /**
     * Shadows the target's method_6947; its result is used as the player for messages, counters
     * and the lava throw.
     */
    @Shadow public abstract class_1657 method_6947();

    /**
     * Injects at RETURN, so items spawned by the original call already exist for the search below,
     * and the int result can be read from cir.
     */
    @Inject(method = "method_6957", at = @At("RETURN"))
    private void tunsahur$onCatch(class_1799 usedItem, CallbackInfoReturnable<Integer> cir) {
        class_1536 bobber = (class_1536) (Object) this;
        // Runs only when field_9236 is false and the world is a class_3218 with a class_3222
        // player; every other case returns before any state changes.
        if (bobber.method_37908().field_9236) return;
        if (!(bobber.method_37908() instanceof class_3218 serverWorld)) return;
        class_1657 player = this.method_6947();
        if (!(player instanceof class_3222 sp)) return;

        // Only a return value of 1 is treated as a catch; any other value skips rarity, particles
        // and achievements.
        if (cir.getReturnValue() != 1) return;
        class_243 hookPos = bobber.method_19538();
        // Searches the hook's box grown by 4 horizontally and 2 vertically for class_1542 entities
        // that are not removed and have field_6012 below 40.
        List<class_1542> nearby = serverWorld.method_8390(
                class_1542.class,
                bobber.method_5829().method_1009(4.0, 2.0, 4.0),
                item -> !item.method_31481() && item.field_6012 < 40
        );
        if (nearby.isEmpty()) return;
        // The candidate with the smallest field_6012 is taken as the caught item.
        class_1542 caught = nearby.stream()
                .min((a, b) -> Integer.compare(a.field_6012, b.field_6012)).orElse(null);
        if (caught == null) return;

        // === Лавовая рыбалка: улов всплывает на поверхность лавы и летит к игроку ===
        if (bobber.method_5771()) {
            // Finds the top of the lava column above the hook. If no top is found, the hook's own
            // Y is kept.
            double lavaTopY = findLavaSurfaceY(serverWorld, bobber.method_24515(), hookPos.field_1351);
            // Moves the item 0.1 above that surface at the hook's X and Z; spawnPos repeats this
            // point so the throw is aimed from there.
            caught.method_5814(hookPos.field_1352, lavaTopY + 0.1, hookPos.field_1350);
            class_243 spawnPos = new class_243(hookPos.field_1352, lavaTopY + 0.1, hookPos.field_1350);
            // Aims at the player's position raised by half of method_18381, so the item flies
            // toward the body rather than the feet.
            class_243 toPlayer = player.method_19538()
                    .method_1031(0.0, player.method_18381(player.method_18376()) * 0.5, 0.0)
                    .method_1020(spawnPos);
            double hDist = Math.sqrt(toPlayer.field_1352 * toPlayer.field_1352 + toPlayer.field_1350 * toPlayer.field_1350);
            // The velocity is 10% of the offset, plus a lift that grows with the root of the
            // horizontal distance. Example: 16 blocks away and 2 up gives a horizontal speed of
            // 1.6 and a vertical speed of 0.2 + 0.08*4 = 0.52.
            caught.method_18800(toPlayer.field_1352 * 0.1, toPlayer.field_1351 * 0.1 + Math.sqrt(hDist) * 0.08, toPlayer.field_1350 * 0.1);
        }

        class_1799 stack = caught.method_6983();
        // The enchantment level of class_1893.field_9114 on the used item; getRarity treats 0 and
        // 1 as penalties.
        int luck = class_1890.method_8225(class_1893.field_9114, usedItem);
        RarityLevel rarity = getRarity(stack, luck);
        spawnParticles(serverWorld, hookPos, rarity);

        // === Достижения рыбалки ===
        AchievementState achState = AchievementState.get(serverWorld.method_8503());
        // Achievements and all counters are keyed by this uuid string.
        String uuid = sp.method_5845();

        // Определяем — это морская рыбалка или лавовая
        boolean isLavaFish = bobber.method_5771() || serverWorld.method_27983().equals(class_1937.field_25180);

        // Tier 1: Поймай любую рыбу
        if (!isLavaFish && !achState.hasAchievement(uuid, "fisher_1")) {
            achState.grantAchievement(uuid, "fisher_1");
            AchievementState.forceSave(serverWorld.method_8503());
            int total = achState.countUnlocked(uuid, TunSahur.ALL_ACHIEVEMENTS);
            serverWorld.method_8503().method_3760().method_43514(
                    class_2561.method_43470(sp.method_5477().getString() + " открыл ветку 'Рыбак' — тир 1! "
                            + total + "/" + TunSahur.MAX_MECHANICS + " Механик разблокировано")
                            .method_27692(class_124.field_1060), false);
            int needed = achState.getFisherTier2FishCount();
            sp.method_7353(class_2561.method_43470(
                    "Поймай суммарно " + needed + " рыб чтобы получить следующий тир").method_27692(class_124.field_1054), false);
        }

        // Tier 2: Поймай нужное число рыб суммарно (зависит от сложности)
        if (!isLavaFish && !achState.hasAchievement(uuid, "fisher_2")) {
            // The fish counter grows only while fisher_2 is missing. The progress message fires
            // exactly once, at max(1, needed/2): a target of 10 reports at 5, and a target of 1
            // reports at 1.
            achState.incrementFishCount(uuid);
            int fishCount = achState.getFishCount(uuid);
            int needed = achState.getFisherTier2FishCount();
            if (fishCount == Math.max(1, needed / 2)) {
                sp.method_7353(class_2561.method_43470(
                        "Прогресс рыбака: " + fishCount + "/" + needed + " рыб!").method_27692(class_124.field_1080), false);
            }
            // Uses >= so a count already above a smaller target still grants on the next catch.
            if (fishCount >= needed) {
                achState.grantAchievement(uuid, "fisher_2");
                AchievementState.forceSave(serverWorld.method_8503());
                int total = achState.countUnlocked(uuid, TunSahur.ALL_ACHIEVEMENTS);
                serverWorld.method_8503().method_3760().method_43514(
                        class_2561.method_43470(sp.method_5477().getString() + " открыл 'Рыбак' — тир 2! "
                                + total + "/" + TunSahur.MAX_MECHANICS + " Механик разблокировано")
                                .method_27692(class_124.field_1054), false);
                int brownNeeded = achState.getFisherTier3BrownCount();
                // The hint follows the same setting that the tier 3 check reads, so the text
                // matches the rule applied.
                String hint = achState.fisherTier3RequiresLegendaryOnly()
                        ? "Поймай легендарный предмет (жёлтый) для следующего тира"
                        : "Поймай " + brownNeeded + " необычных предметов ИЛИ редкий/легендарный предмет для следующего тира";
                sp.method_7353(class_2561.method_43470(hint).method_27692(class_124.field_1054), false);
                TunSahur.giveOrUpdateQuestBook(sp);
            }
        }

        // Tier 3: Поймай редкий предмет или набери необычные (зависит от настроек)
        if (!isLavaFish && !achState.hasAchievement(uuid, "fisher_3") && achState.hasAchievement(uuid, "fisher_2")) {
            boolean unlockedT3 = false;
            // In legendary-only mode only YELLOW unlocks, and BROWN catches are not counted.
            // Otherwise BLUE or YELLOW unlocks at once, and BROWN adds to a separate counter with
            // its own midpoint message.
            if (achState.fisherTier3RequiresLegendaryOnly()) {
                if (rarity == RarityLevel.YELLOW) unlockedT3 = true;
            } else {
                if (rarity == RarityLevel.BLUE || rarity == RarityLevel.YELLOW) unlockedT3 = true;
                if (!unlockedT3 && rarity == RarityLevel.BROWN) {
                    achState.incrementBrownFishCount(uuid);
                    int brownCount = achState.getBrownFishCount(uuid);
                    int brownNeeded = achState.getFisherTier3BrownCount();
                    if (brownCount == Math.max(1, brownNeeded / 2)) {
                        sp.method_7353(class_2561.method_43470(
                                "Прогресс рыбака: " + brownCount + "/" + brownNeeded + " необычных предметов поймано!").method_27692(class_124.field_1080), false);
                    }
                    // GREY catches never change this counter or unlock the tier.
                    if (brownCount >= brownNeeded) unlockedT3 = true;
                }
            }
            if (unlockedT3) {
                achState.grantAchievement(uuid, "fisher_3");
                AchievementState.forceSave(serverWorld.method_8503());
                int total = achState.countUnlocked(uuid, TunSahur.ALL_ACHIEVEMENTS);
                serverWorld.method_8503().method_3760().method_43514(
                        class_2561.method_43470(sp.method_5477().getString() + " открыл 'Рыбак' — тир 3! "
                                + total + "/" + TunSahur.MAX_MECHANICS + " Механик разблокировано")
                                .method_27692(class_124.field_1065), false);
                sp.method_7353(class_2561.method_43470(
                        "Вы получили способность! Коснись поверхности воды с зажатым шифтом. "
                        + "Сделай водо-отскок с высоты 75 блоков для следующего тира").method_27692(class_124.field_1054), false);
                TunSahur.giveOrUpdateQuestBook(sp);
            }
        }

        // === Достижения лавовой рыбалки ("Лавовый рыбак") ===
        if (isLavaFish) {
            // Once any lava tier is granted on this catch, the later lava blocks are skipped, so
            // one catch grants at most one lava tier.
            boolean lavaTierGrantedThisCatch = false;

            // Tier 1: Поймай любую рыбу в лаве
            if (!achState.hasAchievement(uuid, "lava_fisher_1")) {
                lavaTierGrantedThisCatch = true;
                // The first lava catch is counted here too. With the tier 2 block skipped on this
                // catch, tier 2 arrives on the tenth lava catch overall.
                achState.incrementLavaFishCount(uuid);
                achState.grantAchievement(uuid, "lava_fisher_1");
                AchievementState.forceSave(serverWorld.method_8503());
                int total = achState.countUnlocked(uuid, TunSahur.ALL_ACHIEVEMENTS);
                serverWorld.method_8503().method_3760().method_43514(
                        class_2561.method_43470(sp.method_5477().getString() + " открыл 'Лавовый рыбак' — тир 1! "
                                + total + "/" + TunSahur.MAX_MECHANICS + " Механик разблокировано")
                                .method_27692(class_124.field_1060), false);
                sp.method_7353(class_2561.method_43470(
                        "Поймай суммарно 10 предметов в лаве для следующего тира").method_27692(class_124.field_1054), false);
            }

            // Tier 2: Поймай 10 предметов в лаве
            if (!lavaTierGrantedThisCatch && !achState.hasAchievement(uuid, "lava_fisher_2") && achState.hasAchievement(uuid, "lava_fisher_1")) {
                achState.incrementLavaFishCount(uuid);
                int lavaCount = achState.getLavaFishCount(uuid);
                // Example: after tier 1 the count is 1, and nine more lava catches reach 10 and
                // grant tier 2.
                if (lavaCount >= 10) {
                    lavaTierGrantedThisCatch = true;
                    achState.grantAchievement(uuid, "lava_fisher_2");
                    AchievementState.forceSave(serverWorld.method_8503());
                    int total = achState.countUnlocked(uuid, TunSahur.ALL_ACHIEVEMENTS);
                    serverWorld.method_8503().method_3760().method_43514(
                            class_2561.method_43470(sp.method_5477().getString() + " открыл 'Лавовый рыбак' — тир 2! "
                                    + total + "/" + TunSahur.MAX_MECHANICS + " Механик разблокировано")
                                    .method_27692(class_124.field_1054), false);
                    sp.method_7353(class_2561.method_43470(
                            "Поймай редкие предметы в лаве для следующего тира").method_27692(class_124.field_1054), false);
                    TunSahur.giveOrUpdateQuestBook(sp);
                }
            }

            // Tier 3: Поймай редкие предметы в лаве (зависит от сложности)
            if (!lavaTierGrantedThisCatch && !achState.hasAchievement(uuid, "lava_fisher_3") && achState.hasAchievement(uuid, "lava_fisher_2")) {
                // The target depends on difficulty: easy needs 3, hard needs 4, and any other
                // value needs 6. The midpoint message fires at 1, 2 or 3 respectively.
                int needed = switch (achState.getDifficulty()) {
                    case "easy" -> 3;
                    case "hard" -> 4;
                    default -> 6;
                };
                // On hard only YELLOW counts; on other difficulties BLUE or YELLOW counts.
                // Non-rare catches leave the counter unchanged.
                boolean countsAsRare = "hard".equals(achState.getDifficulty())
                        ? rarity == RarityLevel.YELLOW
                        : rarity == RarityLevel.BLUE || rarity == RarityLevel.YELLOW;
                if (countsAsRare) {
                    achState.incrementRareLavaFishCount(uuid);
                    int rareCount = achState.getRareLavaFishCount(uuid);
                    if (rareCount == Math.max(1, needed / 2)) {
                        sp.method_7353(class_2561.method_43470(
                                "Прогресс лавового рыбака: " + rareCount + "/" + needed + " редких предметов!").method_27692(class_124.field_1080), false);
                    }
                    if (rareCount >= needed) {
                        lavaTierGrantedThisCatch = true;
                        achState.grantAchievement(uuid, "lava_fisher_3");
                        AchievementState.forceSave(serverWorld.method_8503());
                        int total = achState.countUnlocked(uuid, TunSahur.ALL_ACHIEVEMENTS);
                        serverWorld.method_8503().method_3760().method_43514(
                                class_2561.method_43470(sp.method_5477().getString() + " открыл 'Лавовый рыбак' — тир 3! Отскок от лавы разблокирован! "
                                        + total + "/" + TunSahur.MAX_MECHANICS + " Механик разблокировано")
                                        .method_27692(class_124.field_1065), false);
                        sp.method_7353(class_2561.method_43470(
                                "Способность разблокирована! Коснись лавы с зажатым шифтом для отскока. "
                                        + "Поймай больше предметов в Незере для тира 4.").method_27692(class_124.field_1054), false);
                        TunSahur.giveOrUpdateQuestBook(sp);
                    }
                }
            }

            // Tier 4: Поймай 20 предметов в Незере
            if (!lavaTierGrantedThisCatch && !achState.hasAchievement(uuid, "lava_fisher_4")
                    && achState.hasAchievement(uuid, "lava_fisher_3")
                    && serverWorld.method_27983().equals(class_1937.field_25180)) {
                achState.incrementNetherLavaFishCount(uuid);
                int netherCount = achState.getNetherLavaFishCount(uuid);
                int netherNeeded = 20;
                if (netherCount == netherNeeded / 2) {
                    sp.method_7353(class_2561.method_43470(
                            "Прогресс лавового рыбака: " + netherCount + "/" + netherNeeded + " предметов в Незере!").method_27692(class_124.field_1080), false);
                }
                if (netherCount >= netherNeeded) {
                    achState.grantAchievement(uuid, "lava_fisher_4");
                    AchievementState.forceSave(serverWorld.method_8503());
                    int total = achState.countUnlocked(uuid, TunSahur.ALL_ACHIEVEMENTS);
                    serverWorld.method_8503().method_3760().method_43514(
                            class_2561.method_43470(sp.method_5477().getString() + " открыл 'Лавовый рыбак' — тир 4! Отскок от лавы усилен! "
                                    + total + "/" + TunSahur.MAX_MECHANICS + " Механик разблокировано")
                                    .method_27692(class_124.field_1065), false);
                    TunSahur.giveOrUpdateQuestBook(sp);
                }
            }
        }
    }

    /**
     * Steps up at most 16 blocks while the block above holds fluid matching
     * class_3486.field_15518. It returns the top such block's Y plus its fluid height. Example:
     * lava from 30 to 32 with no match at 33 returns 32 plus the height at 32. A column taller
     * than 16 blocks returns fallbackY.
     */
    private double findLavaSurfaceY(class_3218 world, class_2338 bobberBlockPos, double fallbackY) {
        class_2338 pos = bobberBlockPos;
        for (int i = 0; i < 16; i++) {
            class_2338 above = pos.method_10084();
            if (!world.method_8316(above).method_15767(class_3486.field_15518)) {
                return pos.method_10264() + world.method_8316(pos).method_15763(world, pos);
            }
            pos = above;
        }
        return fallbackY;
    }

    /**
     * Caps the base grade by the enchantment level. At 0, YELLOW drops to BLUE and BLUE drops to
     * GREY; at 1, only YELLOW drops to BLUE; at 2 or more, the base grade is kept. Example: a BLUE
     * item with level 0 becomes GREY.
     */
    private RarityLevel getRarity(class_1799 stack, int luckOfSea) {
        RarityLevel base = getBaseRarity(stack);
        if (luckOfSea == 0) {
            if (base == RarityLevel.YELLOW) return RarityLevel.BLUE;
            if (base == RarityLevel.BLUE) return RarityLevel.GREY;
            return base;
        } else if (luckOfSea == 1) {
            if (base == RarityLevel.YELLOW) return RarityLevel.BLUE;
            return base;
        }
        return base;
    }

    /**
     * field_8598 items are graded by their enchantments. field_8378 items with method_7942 are
     * graded by their enchantments, and those without it are BROWN. Because && binds tighter than
     * ||, method_7942 is required only for field_8102 in the BLUE list.
     */
    private RarityLevel getBaseRarity(class_1799 stack) {
        if (stack.method_31574(class_1802.field_8598)) return getBookRarity(stack);
        if (stack.method_31574(class_1802.field_8378)) {
            if (stack.method_7942()) return getRodRarity(stack);
            return RarityLevel.BROWN;
        }
        if (stack.method_31574(class_1802.field_8175) || stack.method_31574(class_1802.field_8448)
                || stack.method_31574(class_1802.field_8864) || stack.method_31574(class_1802.field_8102) && stack.method_7942())
            return RarityLevel.BLUE;
        if (stack.method_31574(class_1802.field_8323) || stack.method_31574(class_1802.field_8846) || isJunk(stack))
            return RarityLevel.BROWN;
        return RarityLevel.GREY;
    }

    /**
     * Returns YELLOW for the first enchantment that is within one level of its maximum when that
     * maximum is 4 or more, or at its maximum when the maximum is exactly 3. Enchantments whose
     * maximum is 1 or 2 never give YELLOW, and an empty map gives BLUE. Example: level 4 of 5
     * gives YELLOW, and level 2 of 3 gives BLUE.
     */
    private RarityLevel getBookRarity(class_1799 book) {
        for (Map.Entry<class_1887, Integer> e : class_1890.method_8222(book).entrySet()) {
            int max = e.getKey().method_8183();
            int lvl = e.getValue();
            if (max >= 4 && lvl >= max - 1) return RarityLevel.YELLOW;
            if (max == 3 && lvl == max) return RarityLevel.YELLOW;
        }
        return RarityLevel.BLUE;
    }

    /**
     * Applies the same thresholds as getBookRarity, so a rod with method_7942 is either YELLOW or
     * BLUE.
     */
    private RarityLevel getRodRarity(class_1799 rod) {
        for (Map.Entry<class_1887, Integer> e : class_1890.method_8222(rod).entrySet()) {
            int max = e.getKey().method_8183();
            int lvl = e.getValue();
            if (max >= 4 && lvl >= max - 1) return RarityLevel.YELLOW;
            if (max == 3 && lvl == max) return RarityLevel.YELLOW;
        }
        return RarityLevel.BLUE;
    }

    /**
     * True for the listed items; field_8378 counts only when method_7942 is false.
     */
    private boolean isJunk(class_1799 stack) {
        return stack.method_31574(class_1802.field_17524) || stack.method_31574(class_1802.field_8428)
                || stack.method_31574(class_1802.field_8378) && !stack.method_7942()
                || stack.method_31574(class_1802.field_8745) || stack.method_31574(class_1802.field_8370)
                || stack.method_31574(class_1802.field_8511) || stack.method_31574(class_1802.field_8600)
                || stack.method_31574(class_1802.field_8276) || stack.method_31574(class_1802.field_8705)
                || stack.method_31574(class_1802.field_8606) || stack.method_31574(class_1802.field_8794)
                || stack.method_31574(class_1802.field_8366);
    }

    /**
     * Each grade spawns a different burst at the hook. GREY uses 50 field_11203 particles. BROWN
     * uses 50 class_2390 particles built with (0.55, 0.35, 0.1) and size 1.5. BLUE and YELLOW each
     * use 80 class_2390 particles of size 2.0 with their own vector, then 40 extra particles at
     * speeds 0.5 and 1.5.
     */
    private void spawnParticles(class_3218 world, class_243 pos, RarityLevel rarity) {
        switch (rarity) {
            case GREY -> world.method_14199(net.minecraft.class_2398.field_11203,
                    pos.field_1352, pos.field_1351 + 0.6, pos.field_1350,
                    50, 0.4, 0.4, 0.4, 0.08);
            case BROWN -> {
                class_2390 brownDust = new class_2390(new org.joml.Vector3f(0.55f, 0.35f, 0.1f), 1.5f);
                world.method_14199(brownDust, pos.field_1352, pos.field_1351 + 0.6, pos.field_1350,
                        50, 0.4, 0.4, 0.4, 0.06);
            }
            case BLUE -> {
                class_2390 blueDust = new class_2390(new org.joml.Vector3f(0.1f, 0.4f, 1.0f), 2.0f);
                world.method_14199(blueDust, pos.field_1352, pos.field_1351 + 0.8, pos.field_1350,
                        80, 0.5, 0.5, 0.5, 0.08);
                world.method_14199(net.minecraft.class_2398.field_11245,
                        pos.field_1352, pos.field_1351 + 0.5, pos.field_1350,
                        40, 0.4, 0.4, 0.4, 0.5);
            }
            case YELLOW -> {
                class_2390 goldDust = new class_2390(new org.joml.Vector3f(1.0f, 0.9f, 0.2f), 2.0f);
                world.method_14199(goldDust, pos.field_1352, pos.field_1351 + 0.8, pos.field_1350,
                        80, 0.5, 0.5, 0.5, 0.08);
                world.method_14199(net.minecraft.class_2398.field_11220,
                        pos.field_1352, pos.field_1351 + 0.5, pos.field_1350,
                        40, 0.4, 0.4, 0.4, 1.5);
            }
        }
    }
}
