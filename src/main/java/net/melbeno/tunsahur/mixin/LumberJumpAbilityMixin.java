/*
 * Adds a step to the start of class_1657.method_6043 for class_3222 players whose method_6047
 * stack carries the class_3489.field_15539 tag and who hold lumber_3. The step consumes three
 * items from that stack and sets vertical velocity to a fixed value. Each paid use bumps a
 * per-UUID counter in AchievementState, and the twentieth use grants lumber_4, saves it and
 * broadcasts it. The new velocity is sent to the client, and two sounds play at the player's
 * block.
 */
package net.melbeno.tunsahur.mixin;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2743;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3489;
import net.melbeno.tunsahur.AchievementState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class LumberJumpAbilityMixin {

    @Inject(method = "method_6043", at = @At("HEAD"))
    private void onJump(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        // Skips worlds with field_9236 set, so AchievementState and the class_3222 checks below
        // run only when it is false.
        if (player.method_37908().field_9236) return;
        if (!(player instanceof class_3222 sp)) return;

        // Only when holding a log
        class_1799 stack = player.method_6047();
        if (!stack.method_31573(class_3489.field_15539)) return;

        AchievementState ach = AchievementState.get(player.method_5682());
        String uuid = sp.method_5845();
        // lumber_3 gates the whole ability; without it the method returns before any item is
        // taken.
        if (!ach.hasAchievement(uuid, "lumber_3")) return;

        // Costs 3 logs per jump
        if (stack.method_7947() < 3) {
            // With fewer than three items nothing is consumed and only a message is shown; the
            // injection never cancels, so the body of method_6043 still runs.
            sp.method_7353(class_2561.method_43470("Недостаточно бревен (нужно 3)!").method_27692(class_124.field_1061), false);
            return;
        }
        stack.method_7934(3);

        // Track total jumps and grant lumber_4 at 20
        ach.incrementLumberJumpCount(uuid);
        // The count is read after incrementing, so the 20th paid use is the first to reach the
        // threshold; the hasAchievement test keeps later uses from granting and broadcasting
        // again.
        int jumpCount = ach.getLumberJumpCount(uuid);
        if (jumpCount >= 20 && !ach.hasAchievement(uuid, "lumber_4")) {
            ach.grantAchievement(uuid, "lumber_4");
            AchievementState.forceSave(player.method_5682());
            player.method_5682().method_3760().method_43514(
                    class_2561.method_43470(sp.method_5477().getString() + " открыл 'Лесоруб' — тир 4! Максимальный тир достигнут.")
                            .method_27692(class_124.field_1065),
                    false);
            sp.method_7353(class_2561.method_43470("Вы достигли максимального тира лесоруба и получили баффы для вашей способности (высота прыжка 14 блоков вместо 9)").method_27692(class_124.field_1065), false);
        }

        // Jump height: 9 at tier 3, 14 at tier 4
        double jumpPower = ach.hasAchievement(uuid, "lumber_4") ? 1.4 : 0.9;
        // jumpPower is chosen after the possible grant above, so the 20th use already gets 1.4
        // instead of 0.9.
        class_243 vel = player.method_18798();
        // Only Y is replaced; X and Z keep their current values.
        player.method_18800(vel.field_1352, jumpPower, vel.field_1350);
        sp.field_13987.method_14364(new class_2743(sp));

        class_1937 world = player.method_37908();
        world.method_8396(null, player.method_24515(), class_3417.field_14600,
                class_3419.field_15248, 1.0f, 1.2f);
        world.method_8396(null, player.method_24515(), class_3417.field_15215,
                class_3419.field_15248, 0.8f, 1.2f);
    }
}
