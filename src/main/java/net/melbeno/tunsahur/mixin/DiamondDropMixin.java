package net.melbeno.tunsahur.mixin;

import net.melbeno.tunsahur.AchievementState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Отслеживает добытые блоки руды для прогресса 3-го уровня шахтёра.
 */
@Mixin(net.minecraft.class_2248.class)
public abstract class DiamondDropMixin {

    @Inject(method = "method_9576", at = @At("HEAD"))
    private void tunsahur$trackOreProgress(
            net.minecraft.class_1937 world,
            net.minecraft.class_2338 pos,
            net.minecraft.class_2680 state,
            net.minecraft.class_1657 player,
            CallbackInfo ci) {

        if (world.field_9236) return;                                                    // Только сервер
        if (!(world instanceof net.minecraft.class_3218)) return;                        // Только серверный мир
        if (!(player instanceof net.minecraft.class_3222 sp)) return;                    // По игроку
        if (player.method_7337()) return;                                                // Только Survival (не Creative)

        AchievementState ach = AchievementState.get(sp.method_5682());
        String uuid = sp.method_5845();

        // Tier 3 шахтёра уже выдан — руда больше не отслеживается
        if (ach.hasAchievement(uuid, "miner_3")) return;

        boolean isDiamond = state.method_26164(net.minecraft.class_3481.field_28989);   // тег алмазной руды
        boolean isIron    = state.method_26164(net.minecraft.class_3481.field_28988);   // тег железной руды
        boolean isAncientDebris = state.method_26204() == net.minecraft.class_2246.field_22109; // Ancient Debris

        if (!isDiamond && !isIron && !isAncientDebris) return;                           // Только целевые руды

        // Считаем только ту руду, которую требует 3-й уровень
        if (ach.minerTier3RequiresAncientDebris()) {
            if (!isAncientDebris) return;                                                // только Ancient Debris
            ach.incrementAncientDebrisCount(uuid);
        } else if (ach.minerTier3RequiresIron()) {
            if (!isIron) return;                                                         // только железо
            ach.incrementIronCount(uuid, 1);

            // Сообщение о прогрессе на половине пути
            int total = ach.getIronCount(uuid);
            int needed = ach.getMinerTier3IronCount();
            if (total == needed / 2) {
                sp.method_7353(
                    net.minecraft.class_2561.method_43470(
                        "Прогресс шахтёра: " + total + "/" + needed + " железных руд добыто!")
                        .method_27692(net.minecraft.class_124.field_1075),
                    false);
            }
        } else {
            if (!isDiamond) return;                                                      // только алмазы для счётчика
            ach.incrementDiamondCount(uuid, 1);

            // Сообщение о прогрессе на половине пути
            int total = ach.getDiamondCount(uuid);
            int needed = ach.getMinerTier3DiamondCount();
            if (total == needed / 2) {
                sp.method_7353(
                    net.minecraft.class_2561.method_43470(
                        "Прогресс шахтёра: " + total + "/" + needed + " алмазов добыто!")
                        .method_27692(net.minecraft.class_124.field_1075),
                    false);
            }
        }
    }
}
