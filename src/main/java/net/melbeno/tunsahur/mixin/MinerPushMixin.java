/*
 * Hooks the start of method_6043 on class_1657 and, for a class_3222 that holds miner_3, is
 * sneaking and has a tool matching tag field_42614 in hand, launches it along its look direction.
 * Each launch increments a per-UUID counter in AchievementState, and reaching 10 grants miner_4
 * once, saves, broadcasts the unlocked total and refreshes the quest book.
 */
package net.melbeno.tunsahur.mixin;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2743;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3489;
import net.melbeno.tunsahur.AchievementState;
import net.melbeno.tunsahur.TunSahur;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class MinerPushMixin {

    @Inject(method = "method_6043", at = @At("HEAD"))
    private void onJump(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        // Returns when the world's field_9236 flag is set, so the counter and achievements are
        // only changed when it is clear.
        if (player.method_37908().field_9236) return;
        if (!(player instanceof class_3222 sp)) return;

        AchievementState ach = AchievementState.get(player.method_5682());
        String uuid = sp.method_5845();
        if (!ach.hasAchievement(uuid, "miner_3")) return;

        // Everything below requires holding a mining tool
        class_1799 tool = player.method_6047();
        if (!tool.method_31573(class_3489.field_42614)) return;

        // Only active while sneaking (shift)
        if (!player.method_5715()) return;

        // Track total teleports, grant miner_4 at 10
        ach.incrementMinerTeleportCount(uuid);
        // The count is read after the increment, so the tenth launch yields 10 and grants miner_4;
        // the hasAchievement check stops later launches from announcing it again.
        int teleportCount = ach.getMinerTeleportCount(uuid);
        if (teleportCount >= 10 && !ach.hasAchievement(uuid, "miner_4")) {
            ach.grantAchievement(uuid, "miner_4");
            AchievementState.forceSave(player.method_5682());
            int total = ach.countUnlocked(uuid, TunSahur.ALL_ACHIEVEMENTS);
            player.method_5682().method_3760().method_43514(
                    class_2561.method_43470(sp.method_5477().getString() + " открыл 'Шахтёр' — тир 4! "
                            + total + "/" + TunSahur.MAX_MECHANICS + " Механик разблокировано")
                            .method_27692(class_124.field_1065),
                    false);
            sp.method_7353(class_2561.method_43470("Вы получили ещё одну способность! Теперь вы сможете ходить по лаве с зажатым шифтом.").method_27692(class_124.field_1065), false);
            TunSahur.giveOrUpdateQuestBook(sp);
        }

        // Launch speed along the look direction: 15 at tier 3, 20 at tier 4
        double horizSpeed = ach.hasAchievement(uuid, "miner_4") ? 20.0 : 15.0;
        // Normalizing makes the speed equal horizSpeed whatever the vector's length; the vertical
        // component is scaled too.
        class_243 look = player.method_5720().method_1029();
        class_243 newVel = new class_243(look.field_1352 * horizSpeed, look.field_1351 * horizSpeed, look.field_1350 * horizSpeed);

        player.method_18799(newVel);
        // Sends a class_2743 built from the player so the client receives the new velocity.
        sp.field_13987.method_14364(new class_2743(sp));
        // Duration is 100 ticks at amplifier 0.
        sp.method_6092(new class_1293(class_1294.field_5906, 100, 0, false, false));
        player.method_37908().method_8396(null, player.method_24515(),
                class_3417.field_14600, class_3419.field_15248, 1.0f, 1.2f);
    }
}
